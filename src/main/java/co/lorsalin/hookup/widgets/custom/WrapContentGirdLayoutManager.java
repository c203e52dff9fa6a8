package co.lorsalin.hookup.widgets.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;

/**
 * GridLayoutManager for lists whose data is replaced while a layout is pending: RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException is logged and the layout is skipped instead of
 * crashing the screen.
 */
public class WrapContentGirdLayoutManager extends GridLayoutManager {

    public WrapContentGirdLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog.logError("WrapContentGirdLayoutManager", String.valueOf(e.getMessage()));
        }
    }
}
