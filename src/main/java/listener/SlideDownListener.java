/*
 * Callback with one no-argument notification, onSlideDown, returning nothing.
 */
package listener;

public interface SlideDownListener {
    void onSlideDown();
}
