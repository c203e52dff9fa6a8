/*
 * Tip view showing how many extra turns remain. setData writes the count and picks one of two
 * message strings. An upward swipe of more than 25 pixels on the content reports a dismissal
 * through OnTipDismissListener. Unlike the help popups, canCollapse starts true here, so swipes
 * work until setCanCollapse(false) is called.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import app.util.ResourceUtils;

/**
 * 提示帮助弹窗
 */
public class TipExtraTurnPopWindow extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private View contentView;
    private FontMuse700TextView timeView;
    private FontMuse700TextView infoView;
    private OnTipDismissListener listener;

    /**
     * 记录用于滑动的值
     */
    private float moveX, moveY, downX, downY;
    private boolean expanded = false;

    private boolean canCollapse = true;

    public TipExtraTurnPopWindow(Context context) {
        this(context, null);
    }

    public TipExtraTurnPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipExtraTurnPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_tip_extra_turn, null);

        timeView = contentView.findViewById(R.id.tv_extra_turn_time);
        infoView = contentView.findViewById(R.id.tv_info);

        initTouchListener();

        addView(contentView);
    }

    public void setData(int extraTurnLeft) {
        if (timeView != null) {
            // Shown as the raw number, including zero or negative values.
            timeView.setText(String.valueOf(extraTurnLeft));
        }

        if (infoView != null) {
            // Counts above 1 use tip_extra_turn_left, while 1, 0 and negatives all use
            // tip_0_extra_turn_left; for example, 3 picks the first and 1 picks the second.
            if (extraTurnLeft > 1) {
                infoView.setText(ResourceUtils.getString2(R.string.tip_extra_turn_left));
            } else {
                infoView.setText(ResourceUtils.getString2(R.string.tip_0_extra_turn_left));
            }
        }

        requestLayout();
    }

    private void initTouchListener() {
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://用户按下
                        // The press point also seeds the latest position, so a plain tap gives
                        // zero travel and no action.
                        moveX = downX = event.getX();
                        moveY = downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE://用户移动
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP://用户抬起
                        // Travel is the last move minus the press y: going from 200 to 150 gives
                        // -50, past the threshold, so dismiss runs; going from 200 to 190 gives
                        // -10 and nothing happens.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > 25.0F) {
                            onSwipeDown();

                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > 25.0F) {
                            dismiss();
                        }
                        break;


                    default:
                        break;
                }

                // Consumes every event so the release reaches this listener after the press.
                return true;
            }
        });
    }

    /**
     * 向下滑动
     */
    public void onSwipeDown() {
        if (!canCollapse) {//如果不允许收起，就不用了
            return;
        }
    }

    /**
     * 向上滑动
     */
    public void dismiss() {
        // The method is public, so callers can also invoke it directly; with canCollapse false,
        // neither swipes nor callers trigger the callback.
        if (!canCollapse) {//如果不允许收起，就不用了
            return;
        }

        // Only notifies; removing or hiding the view is left to the listener.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * 设置是否可以滑动收起
     */
    public void setCanCollapse(boolean canCollapse) {
        this.canCollapse = canCollapse;
    }

    public void setTipExtraTurnPopWindowListener(OnTipDismissListener listener) {
        this.listener = listener;
    }

    public interface OnTipDismissListener {
        void onDismiss();
    }
}
