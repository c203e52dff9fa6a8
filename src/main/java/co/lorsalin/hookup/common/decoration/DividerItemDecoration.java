/*
 * Draws a separator after each attached child of a RecyclerView and reserves room for it.
 * getItemOffsets adds dividerSize pixels below each item in a vertical list or to its right in a
 * horizontal one, and onDraw picks drawVertical or drawHorizontal to paint into that gap. The line
 * can come from two sources: the theme's list divider drawable, read once in the constructor, and
 * a solid Paint that only the four-argument constructor creates. When both exist both are drawn,
 * the paint last.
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

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    /**
     * Single attribute looked up in the context theme; index 0 of the resulting TypedArray is the
     * divider drawable.
     */
    private static final int[] ATTRS = {
        android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    private int inset;
    private Paint paint;

    /**
     * Thickness in pixels of both the reserved gap and the drawn line; it stays 2 unless the
     * four-argument constructor sets it.
     */
    private int dividerSize = 2;

    public DividerItemDecoration(Context context, int orientation)
    {
        this.inset = 0;
        // The drawable is fetched before the TypedArray is recycled; it is null when the theme
        // defines no list divider, and drawing then skips it.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // Goes through setOrientation, so any value other than HORIZONTAL or VERTICAL throws
        // IllegalArgumentException during construction.
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color)
    {
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color is a color resource id, resolved to an ARGB value through the context resources.
        paint.setColor(context.getResources().getColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView)
    {
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's right margin and spans the parent's height
            // inside its padding; for example, right edge 300, margin 8 and size 2 cover x 308 to
            // 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null)
            {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null)
            {
                canvas.drawRect(left, top, right, bottom, paint);
            }

        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView)
    {
        // The inset narrows the line equally at both ends, inside the parent's padding;
        // drawHorizontal ignores it.
        final int left = recyclerView.getPaddingLeft() + inset;
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight() - inset;
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = recyclerView.getChildAt(i);
            RecyclerView recyclerView1 = new RecyclerView(recyclerView.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child bottom 100, bottomMargin 4 and dividerSize 2 give a line from y 104
            // to 106, inside the gap getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null)
            {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null)
            {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Older overload; RecyclerView's default four-argument getItemOffsets calls it with the item's
     * layout position, which this method does not read. Every item, including the last, gets the
     * gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
    {
        if (orientation == LinearLayoutManager.VERTICAL)
        {
            outRect.set(0, 0, 0, dividerSize);
        } else
        {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    /**
     * The default implementation forwards to the two-argument onDraw below, which does the
     * drawing.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state)
    {
        super.onDraw(canvas, recyclerView, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent)
    {
        if (orientation == LinearLayoutManager.VERTICAL)
        {
            drawVertical(c, parent);
        } else
        {
            drawHorizontal(c, parent);
        }
    }

    public void setOrientation(int orientation)
    {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * drawVertical reads this on every call, so a new value shows from the next redraw.
     */
    public void setInset(final int inset)
    {
        this.inset = inset;
    }
}
