/*
 * Arranges child views in rows that wrap when the next child, margins included, would run past the
 * padded width, and takes those children from an adapter. setAdapter links the adapter back to
 * this layout, so the adapter's notifyDataChanged reaches rebuild. rebuild replaces every child
 * with fresh views from the adapter. onMeasure and onLayout walk the visible children with the
 * same wrapping test, so the rows counted while measuring match where the children are placed.
 * Child params are always MarginLayoutParams, because both passes cast to that type to read
 * margins.
 */
package co.lorsalin.hookup.widgets.custom.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit. The
 * children come from an {@link Adapter}; notifyDataChanged rebuilds them.
 */
public class XFlowLayout extends ViewGroup {

    /**
     * flowLayout is set and cleared only by XFlowLayout.setAdapter, so an adapter that is not
     * attached makes notifyDataChanged do nothing.
     */
    public abstract static class Adapter {
        private XFlowLayout flowLayout;

        public abstract int getCount();

        public abstract View getView(int position);

        public void notifyDataChanged() {
            if (flowLayout != null) {
                flowLayout.rebuild();
            }
        }
    }

    private Adapter adapter;

    public XFlowLayout(Context context) {
        super(context);
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The old adapter is detached first so its notifications stop reaching this layout; passing
     * null leaves the layout with no children.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.flowLayout = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.flowLayout = this;
        }
        rebuild();
    }

    /**
     * Views are never reused between rebuilds, since every child is removed and each position asks
     * the adapter again; a null view leaves that position out.
     */
    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View child = adapter.getView(i);
            if (child != null) {
                addView(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row; otherwise a row gets the width left
        // after horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test keeps a child wider than the row alone on its own row, with
            // no empty row before it. Example: maxLineWidth 100 and children 60 and 50 wide: 60
            // fits, 60 + 50 > 100, so the second child starts row two.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The loop never closes the last row, so it is added here.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // EXACTLY keeps the given width; otherwise the widest row plus padding is asked for, and
        // resolveSize caps it under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure: x past the left padding means the row already holds a
            // child.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // x advances by the width including margins, but the child is placed inside its
            // margins at its measured size.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Other params are turned into MarginLayoutParams by generateLayoutParams, because
        // measuring and layout cast to that type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
