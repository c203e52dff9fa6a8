/*
 * Spaces the items of a four-column grid: each item gets spacing below it and half of spacing on
 * each inner side, with none on the outer edges.
 */
package co.lorsalin.hookup.common.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridMarginDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount = 4;

    public GridMarginDecoration(Context context, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // The column comes from layout position modulo spanCount; with spacing 10, positions 0 to
        // 3 get left/right of 0/5, 5/5, 5/5 and 5/0.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {//left

            outRect.left = 0;
            outRect.right = spacing / 2;
        } else if ((parent.getChildLayoutPosition(view) + 1) % spanCount == 0) {//right
            outRect.left = spacing / 2;
            outRect.right = 0;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;

        }
    }
}
