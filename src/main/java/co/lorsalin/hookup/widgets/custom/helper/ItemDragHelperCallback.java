/*
 * Sets up an ItemTouchHelper for reordering by drag alone. getMovementFlags allows all four drag
 * directions while dragging is on. onMove passes the from and to adapter positions to the adapter
 * when it implements ItemDragListener, and the selection and clear callbacks notify holders that
 * implement ItemDragState. Adapters or holders without those interfaces are passed over.
 */
package co.lorsalin.hookup.widgets.custom.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.ItemDragListener;
import itemtouch.ItemDragState;

/**
 * Drag (no swipe) in any direction for a list or grid: the adapter moves the item
 * ({@link ItemDragListener}), the view holder shows that it is picked up ({@link ItemDragState}).
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Both start true: dragEnabled gates every drag, longPressDragEnabled only whether a long
     * press starts one.
     */
    private boolean dragEnabled = true;
    private boolean longPressDragEnabled = true;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags keep a drag from starting on any holder while dragging is off.
        if (!dragEnabled) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof ItemDragListener) {
            // The listener's result is returned as is, and ItemTouchHelper treats true as the item
            // having moved; an adapter without the interface always refuses the move.
            return ((ItemDragListener) adapter).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state marks the holder as picked up; the end of the drag is handled in
        // clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemDragState) {
            ((ItemDragState) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super resets the item view first, then the holder runs its own clear step.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemDragState) {
            ((ItemDragState) viewHolder).onItemClear();
        }
    }
}
