/*
 * Uses the same separator scheme as DividerItemDecoration, but the drawing loops stop one child
 * short, so no line is painted after the last attached child. That child is the last one on
 * screen, which is the last adapter item only when the list is scrolled to its end. getItemOffsets
 * still reserves dividerSize for every item, so there is space below the last item with no line in
 * it. There is no inset and no orientation check.
 */
package co.lorsalin.hookup.common.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemLastNoLineDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = {
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    private Paint paint;

    private int dividerSize = 2;

    /**
     * Reads the theme's list divider through ATTRS, as DividerItemDecoration does.
     */
    public DividerItemLastNoLineDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // Stored without validation: any value other than LinearLayoutManager.VERTICAL takes the
        // horizontal path in both getItemOffsets and onDraw.
        this.orientation = orientation;
    }

    public DividerItemLastNoLineDecoration(Context context, int orientation, int dividerSize, int color) {
        this(context, orientation);
        // Overrides the 2-pixel default; color is a color resource id, and the resulting paint is
        // drawn over the theme drawable when both exist.
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        final int childCount = recyclerView.getChildCount();
        // childCount - 1 leaves out the last child; with zero or one child the loop does not run.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        // The line is full width inside the parent's padding; unlike DividerItemDecoration, no
        // inset is applied.
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = recyclerView.getChildAt(i);
            RecyclerView recyclerView1 = new RecyclerView(recyclerView.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line fills the gap below the child's bottom margin; for example, bottom 100,
            // margin 0 and size 2 give y 100 to 102.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // RecyclerView's default implementation forwards to the two-argument onDraw.
        super.onDraw(canvas, recyclerView, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
