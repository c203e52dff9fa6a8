package itemtouch;

/**
 * An adapter whose items can be dragged to a new place (ItemDragHelperCallback reports each step).
 */
public interface ItemDragListener {
    /**
     * @return true if the item was moved from fromPosition to toPosition
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
