/*
 * Extends NestedScrollView to report two things: a tap near the left edge, passed to an
 * OnMyScrollViewClickListener, and crossings of the top scroll position, posted as ScrollEvent on
 * the default EventBus. dispatchTouchEvent watches each gesture and then passes it on unchanged.
 * It marks the gesture as a drag once the finger moves past the system touch slop on either axis,
 * and an UP that never became a drag is checked against a left-hand zone. onScrollChanged keeps
 * mIsTop, so an event is posted only when the view reaches or leaves the top, not on every scroll
 * step.
 */
package co.lorsalin.hookup.widgets.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import co.lorsalin.hookup.entity.event.ScrollEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLog;
import app.util.ScreenUtils;

public class MyScrollView extends NestedScrollView
{
    public interface OnMyScrollViewClickListener {
        public void onTopClick();
    }

    private OnMyScrollViewClickListener listener;
    private Context context;
    private int touchSlop;
    private int scrollRange;
    float downX = 0;
    float moveX = 0;

    float downY = 0;
    float moveY = 0;
    boolean isDragging = false;

    private int activePointer = MotionEvent.INVALID_POINTER_ID;

    private boolean mIsTop = true;

    private void initTouchSlop(Context context) {
        this.context = context;
        // Touch slop is the platform's scaled distance a finger may wander before a touch counts
        // as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }

    public void setOnMyScrollViewClickListener(OnMyScrollViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This method only observes: every branch falls through to super, so scrolling and child
        // touches behave as in NestedScrollView.
        AppLog.logInfo("[TOUCH]SSCdispatchTouchEvent=" + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时候的坐标
                isDragging = false;
                downX = event.getX();
                downY = event.getY();
                activePointer = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动距离超过 touchSlop 即视为滑动
                moveX = event.getX();
                moveY = event.getY();

                // Either axis alone is enough; with a slop of 24 px, a move of 30 px sideways and
                // 0 px down marks a drag. Once set, isDragging stays true until the next DOWN.
                if(Math.abs(downX-moveX)>touchSlop || Math.abs(downY-moveY)>touchSlop) {
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // UP and CANCEL both reset the pointer. Only an UP whose gesture never passed
            // touchSlop is treated as a tap.
            case MotionEvent.ACTION_UP:
                activePointer = MotionEvent.INVALID_POINTER_ID;
                if(!isDragging && event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    try {
                        // The tap zone is a third of the real screen width minus 100 px, never
                        // less than 200 px. A 1080 px wide screen gives 360 - 100 = 260, while 720
                        // px gives 140, which is raised to 200. The context must be an Activity;
                        // otherwise the cast throws, the catch swallows the exception, and no tap
                        // is reported.
                        float hs = ScreenUtils.getRealScreenInfo((Activity) context).getWidthPixels() / 3.0f - 100;
                        if(hs<200) {
                            hs = 200;
                        }

                        AppLog.logInfo("[SSS]点击~~~~x=" + x + ",hs=" + hs);
                        // getX is relative to this view, so the zone is measured from the view's
                        // own left edge.
                        if(x<hs) {
                            AppLog.logInfo("[SSS]点击~~~~");
                            if(listener!=null) {
                                listener.onTopClick();
                            }
                        }

                    }catch (Exception e){ e.printStackTrace(); }
                }
                break;
        }

        if(isDragging) {
            AppLog.logInfo("[SSS]滑动~~~~");
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View child = getChildAt(0);
        scrollRange = (child.getMeasuredHeight() - getMeasuredHeight());
    }

    /**
     * 滑到顶部或离开顶部时发送 ScrollEvent
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // mIsTop starts true, so the first scroll away from 0 posts top=false, and returning to 0
        // posts top=true once.
        if(getScrollY() == 0){
            //滑到顶端
            Log.i("kkk","滑到头了!触顶事件 mIsTop="+mIsTop);
            if(!mIsTop) {
                ScrollEvent sev = new ScrollEvent();
                sev.setTop(true);
                EventBus.getDefault().post(sev);
                mIsTop = true;
            }
        }else{
            //滑动中
            Log.i("kkk","滑动！mIsTop="+mIsTop);
            if(mIsTop) {
                ScrollEvent sev = new ScrollEvent();
                sev.setTop(false);
                EventBus.getDefault().post(sev);
                mIsTop = false;
            }
        }
        super.onScrollChanged(x, y, oldx, oldy);
    }
}
