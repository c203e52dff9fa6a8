/*
 * Turns raw touches into a click callback in a ViewGroup that lays out no children. onTouchEvent
 * records where a gesture starts and marks it moved once the pointer strays beyond the touch slop
 * on either axis. An UP that never moved calls the listener. Touch events are logged at each
 * stage, and interception is refused. The target scroll view is stored by setTargetView.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.util.AppLog;

public class EmptyView extends ViewGroup {
    private MyScrollView targetView;
    private EmptyViewClickListener clickListener;

    /**
     * Reset on each DOWN, and once set it stays true for the rest of the gesture.
     */
    boolean moved = false;
    private int pointerId = -1;


    float downX = 0;
    float moveX = 0;
    float downY = 0;
    float moveY = 0;
    /**
     * Initialised after the ViewGroup constructor has run, so getContext is already available.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public void setTargetView(MyScrollView targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLog.logInfo("[TOUCH]dispatchTouchEvent=" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLog.logInfo("[TOUCH]onInterceptTouchEvent=" + ev.getAction());
        // Returning false lets events go on to the children before this view's own onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppLog.logInfo("[TOUCH]onTouchEvent=" + ev.getAction());

        // Actions are compared unmasked, so pointer-down and pointer-up events from extra fingers
        // match no case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = ev.getX();
                downY = ev.getY();
                pointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // With a slop of 16 px, a move of 10 px across and 20 px down exceeds it
                // vertically and counts as moved.
                boolean justGoOn = Math.abs(downX - moveX) > touchSlop || Math.abs(downY - moveY) > touchSlop;
                if(justGoOn) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Only an UP that did not move counts as a click; a cancel just resets the pointer.
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                if(!moved && ev.getAction() == MotionEvent.ACTION_UP) {
                    AppLog.logInfo("[SSS]点击~~~~");
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
                break;
        }

        if (moved) {
            AppLog.logInfo("[SSS]滑动~~~~");
        }

        // View's default handling consumes DOWN only when the view is clickable or long-clickable.
        // Otherwise the later MOVE and UP events of that gesture never reach this method.
        return super.onTouchEvent(ev);
    }

    public void setOnEmptyViewClickListener(EmptyViewClickListener listener) {
        this.clickListener = listener;
    }

    public interface EmptyViewClickListener {
        void onClick();
    }
}
