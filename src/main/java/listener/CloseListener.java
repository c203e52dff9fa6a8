/*
 * Callback interface with a single no-argument notification, onClose.
 */
package listener;

public interface CloseListener {
    void onClose();
}
