package drag;

/**
 * Listener of a {@code VerticalDraggableView}: the page that is dragged down to close it.
 */
public interface OnDraggableListener {
    /**
     * @return true while the content must not be dragged (e.g. an inner list is scrolled)
     */
    boolean isLocked();

    void onDragStart();

    void onDragEnd();

    /**
     * @param needMoveY how far (px) the content is now dragged down from its place
     */
    void onDragMove(int needMoveY);

    /**
     * The content has left the screen; the page should close.
     */
    void onDismiss();
}
