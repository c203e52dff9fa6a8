/*
 * A ScrollView whose touch scrolling can be switched off at runtime with setCanScrolling.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SpScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public SpScrollView(Context context) {
        super(context);
    }

    public SpScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SpScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled the view never intercepts, so touches go to the children instead of
        // starting a scroll. Events that reach onTouchEvent are still handled by ScrollView.
        if (scrollingEnabled)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setCanScrolling(boolean scrolling) {
        scrollingEnabled = scrolling;
    }
}
