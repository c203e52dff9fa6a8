package co.lorsalin.hookup.widgets.custom.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view of a profile page. It reports how far it is scrolled (percent of its range), each
 * move, and when it reaches or leaves the top. In full-screen mode, or while the listener locks
 * it, it does not scroll.
 */
public class DraggableScrollView extends NestedScrollView {

    public interface OnScrollListener {
        /**
         * @return true while an inner view handles the scrolling
         */
        boolean isLocked();

        void onScrollProgress(int progress);

        void onScrollToTop(boolean atTop);

        void onScrollMove(int needMoveY);
    }

    private OnScrollListener onScrollListener;
    private boolean fullScreen;
    private boolean atTop = true;

    public DraggableScrollView(Context context) {
        super(context);
    }

    public DraggableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private boolean isScrollBlocked() {
        return fullScreen || (onScrollListener != null && onScrollListener.isLocked());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollBlocked()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollBlocked()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        View child = getChildAt(0);
        int range = child == null ? 0 : child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
        int progress = range > 0 ? Math.min(100, Math.max(0, t * 100 / range)) : 0;
        onScrollListener.onScrollMove(t - oldt);
        onScrollListener.onScrollProgress(progress);
        boolean top = t <= 0;
        if (top != atTop) {
            atTop = top;
            onScrollListener.onScrollToTop(top);
        }
    }
}
