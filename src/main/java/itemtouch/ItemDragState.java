package itemtouch;

/**
 * A view holder that shows when it is picked up for a drag and when it is put down.
 */
public interface ItemDragState {
    void onItemSelected();

    void onItemClear();
}
