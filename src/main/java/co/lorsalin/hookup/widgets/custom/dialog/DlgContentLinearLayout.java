/*
 * Lets the user close a dialog by swiping down on its content. onInterceptTouchEvent records where
 * a touch starts and takes the gesture from child views once it moves past the system touch slop,
 * so taps still reach the children while drags come here. onTouchEvent then judges the gesture on
 * release and calls the registered CloseListener for a mostly vertical downward swipe.
 */
package co.lorsalin.hookup.widgets.custom.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.AppLog;

import listener.CloseListener;

public class DlgContentLinearLayout extends LinearLayout {
    
    private float downX;
    private float downY;

    private CloseListener closeListener;
    
    /**
     * True once the current gesture has moved at least the touch slop. Returning it from
     * onInterceptTouchEvent takes the rest of the stream away from the children.
     */
    private boolean swiping;

    public DlgContentLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) { 
            case MotionEvent.ACTION_DOWN:
                // onTouchEvent measures the release against this start point.
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE: 
                
                ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
                final int touchSlop = viewConfiguration.getScaledTouchSlop();
                
                // Movement on either axis counts, so a sideways drag is intercepted too, even
                // though only a downward swipe closes.
                if ((Math.abs(downX - ev.getX()) >= touchSlop || Math.abs(downY - ev.getY()) >= touchSlop)) {
                    swiping = true;
                } else {
                    swiping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                swiping = false;
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() ;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            
                // Claiming DOWN keeps the rest of the gesture, including UP, coming to this layout
                // when no child takes it.
                return true;
            case MotionEvent.ACTION_UP:
                int differentX= (int) (ev.getX()-downX);
                int differentY= (int) (ev.getY()-downY);

                ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
                final int touchSlop = viewConfiguration.getScaledTouchSlop();

                // a mostly vertical downward swipe closes the dialog
                if (differentY > 0) {
                    
                    // Vertical travel must exceed both twice the horizontal travel and the touch
                    // slop. For example, dx 30 with dy 70 closes (70 > 60), while dx 30 with dy 50
                    // does not.
                    if (Math.abs(differentY)>Math.abs(differentX)*2&&Math.abs(differentY) > touchSlop){
                        AppLog.logInfo("下滑动");
                        if (closeListener != null) {
                            closeListener.onClose();
                        }
                    }
                }
                break;
        }


        return super.onTouchEvent(ev);
    }

    public DlgContentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DlgContentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * With no listener set, a qualifying swipe only logs.
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
