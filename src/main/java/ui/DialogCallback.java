package ui;

/**
 * Answer of a confirm dialog: the confirm button, or the cancel button.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
