/*
 * Adds a fixed bottom gap under each grid item, with no side or top spacing.
 */
package co.lorsalin.hookup.common.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

public class GridMarginForProfileDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private int spanCount;

    public GridMarginForProfileDecoration(Context context) {
        // 6 dp is turned into whole pixels by ScreenUtils, so the gap keeps its physical size
        // across screen densities.
        margin = ScreenUtils.dpToPixelsRounded(context, 6.0F);
        spanCount = 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = margin;
    }
}
