/*
 * Extends ViewPager with a second touch mode that applies while scrollable is false. In that mode,
 * horizontal moves toward a forbidden side are refused in both onInterceptTouchEvent and
 * onTouchEvent. A vertical drag longer than the system touch slop posts a CardPageSwipeUpDownEvent
 * on the default EventBus when the finger lifts. The two handlers share lastX and lastMoveY as the
 * reference point for each move, and otherwise defer to ViewPager. With scrollable true, both
 * handlers behave exactly as ViewPager does.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import co.lorsalin.hookup.entity.event.CardPageSwipeUpDownEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLog;

public class ControlViewpager extends ViewPager {

    private Context context;

    private float lastX;
    private float lastY;
    private float lastMoveY;
    private int touchSlop;

    private boolean forbidGoLeft = false;
    private boolean forbidGoRight = false;

    /**
     * Defaults to false, so the custom mode is active until setScrollble(true) is called.
     */
    private boolean scrollable = false;
    private int activePointer = -1;

    private void initTouchSlop(Context context) {
        this.context = context;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The scaled touch slop is in pixels for this device; it is the minimum vertical travel
        // that counts as a swipe below.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public ControlViewpager(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public ControlViewpager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initTouchSlop(context);
    }

    public void setScrollble(boolean isScrollable) {
        this.scrollable = isScrollable;
    }

    public void setForbidGoLeft(boolean enable) {
        this.forbidGoLeft = enable;
    }

    public void setForbidGoRight(boolean enable) {
        this.forbidGoRight = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        if(this.scrollable)
            return super.onInterceptTouchEvent(motionevent);

        final float x;
        final float y;
        x = motionevent.getX();
        y = motionevent.getY();

        // getAction keeps the pointer index bits, so secondary-pointer actions fall through to the
        // default case.
        int action = motionevent.getAction();
        boolean processed = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastX = x;
                lastY = y;
                lastMoveY = y;

                processed =  super.onInterceptTouchEvent(motionevent);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float dx = x - lastX;
                float dy = y - lastMoveY;
                // Direction is judged per step. Example with forbidGoLeft: a move from x 300 to
                // 280 with y unchanged gives dx -20. The method then returns false without passing
                // the event to ViewPager, which therefore cannot start a leftward drag.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (forbidGoLeft && dx < 0) {
                        processed = false;
                        return processed;
                    }

                    if (forbidGoRight && dx > 0) {
                        processed = false;
                        return processed;
                    }

                    // lastX and lastMoveY advance on every horizontal move, so dx and dy are per
                    // step. lastY is never updated after DOWN, so distanceY below is the total
                    // vertical travel.
                    lastX = x;
                    lastMoveY = y;
                }

                processed =  super.onInterceptTouchEvent(motionevent);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // This handler only sees the UP while a child still owns the gesture. Example:
                // DOWN at y 500 and UP at y 400 with a slop of 24 px gives distanceY -100, so an
                // upward swipe is posted and the UP is intercepted. A drag no longer than the slop
                // falls through to ViewPager.
                float distanceY = y - lastY;
                if (Math.abs(distanceY) > touchSlop) {
                    // event type 0 is swipe up, 1 is swipe down
                    if (distanceY < 0) {
                        AppLog.logDebug("[CC]", "上滑！！");
                        CardPageSwipeUpDownEvent cardPageSwipeUpEvent = new CardPageSwipeUpDownEvent(0);
                        EventBus.getDefault().post(cardPageSwipeUpEvent);
                        processed =  true;
                        return processed;
                    } else if (distanceY > 0) {
                        AppLog.logDebug("[CC]", "下滑！！");
                        CardPageSwipeUpDownEvent cardPageSwipeUpEvent = new CardPageSwipeUpDownEvent(1);
                        EventBus.getDefault().post(cardPageSwipeUpEvent);
                        processed =  true;
                        return processed;
                    }
                }

                processed =  super.onInterceptTouchEvent(motionevent);
                break;
            }
            default:
                processed =  super.onInterceptTouchEvent(motionevent);
                break;
        }

        return processed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once the pager has taken the gesture, moves arrive here rather than in
        // onInterceptTouchEvent. Consuming a move toward a forbidden side keeps ViewPager from
        // scrolling there. The reference point is not advanced in that case, so dx keeps growing
        // from the last accepted position.
        if (!this.scrollable && ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - lastX;
            float dy = ev.getY() - lastMoveY;
            if (Math.abs(dx) > Math.abs(dy)) {
                if ((forbidGoLeft && dx < 0) || (forbidGoRight && dx > 0)) {
                    return true;
                }
                lastX = ev.getX();
                lastMoveY = ev.getY();
            }
        }
        return super.onTouchEvent(ev);
    }
}
