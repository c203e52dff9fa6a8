package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * LinearLayoutManager whose vertical scroll offset is the real distance in pixels from the top of
 * the first item, from the heights of the items it has laid out (items of different heights, such
 * as chat messages, make the default estimate jump).
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private final Map<Integer, Integer> itemHeights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                itemHeights.put(getPosition(child), child.getHeight());
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                itemHeights.put(getPosition(child), child.getHeight());
            }
        }
        return scrolled;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int firstPosition = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(firstPosition);
        if (firstView == null) {
            return 0;
        }
        int offset = -(int) firstView.getY();
        for (int i = 0; i < firstPosition; i++) {
            Integer height = itemHeights.get(i);
            offset += height == null ? 0 : height;
        }
        return offset;
    }
}
