/*
 * Help popup view built from the pop_help_2 layout, holding a main title with its info and a
 * second title with its info. Vertical swipes on the content switch between the two pairs. The
 * touch listener keeps the press point and the latest finger position and acts on release once
 * vertical travel passes 25 pixels. A swipe down brings back the main pair. A swipe up shows the
 * second pair, or, if that pair already shows, tells OnHelpDismissListener to dismiss. Because
 * canCollapse starts false, swipes are ignored until setCanCollapse(true).
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import app.util.AppLog;

/**
 * 提示帮助弹窗
 */
public class HelpPopWindow2 extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private View contentView;

    private FontMuse700TextView titleView;
    private FontMuse500TextView infoView;

    private FontMuse500TextView subtitleView;
    private FontMuse500TextView subtitleInfoView;
    private OnHelpDismissListener listener;

    /**
     * 记录用于滑动的值
     */
    private float moveX, moveY, downX, downY;
    private boolean expanded = false;

    private boolean canCollapse = false;

    public HelpPopWindow2(Context context) {
        this(context, null);
    }

    public HelpPopWindow2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpPopWindow2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent and attached as the only child at the end of initView.
        contentView = inflater.inflate(R.layout.pop_help_2, null);

        titleView = contentView.findViewById(R.id.tv_title);
        infoView = contentView.findViewById(R.id.tv_info);

        subtitleView = contentView.findViewById(R.id.tv_title_2);
        subtitleInfoView = contentView.findViewById(R.id.tv_info_2);

        // The listener is set on the inflated content rather than on this layout, before the
        // content is added.
        initTouchListener();

        addView(contentView);
    }

    public void setData(String title, String info) {
        if (titleView != null) {
            titleView.setText(title);
        }

        if (infoView != null) {
            infoView.setText(info);
        }

        // Lays the view out again so both new texts are measured.
        requestLayout();
    }

    /**
     * 设置标题2
     */
    public void setTitle2(String title) {
        if (subtitleView != null) {
            subtitleView.setText(title);

            // Lays the view out again only if the second title view was found.
            requestLayout();
        }
    }

    private void initTouchListener() {
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://用户按下
                        downX = event.getX();
                        downY = event.getY();
                        moveX = downX;
                        // Starting the latest position at the press point makes a plain tap give
                        // zero travel, so nothing fires on release.
                        moveY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE://用户移动
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP://用户抬起
                        // For example, pressing at y=300 and releasing after a move to y=260 gives
                        // -40, a swipe up; a move to y=310 gives +10 and is ignored.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > 25.0F) {
                            onSwipeDown();

                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > 25.0F) {
                            onSwipeUp();
                        }
                        break;


                    default:
                        break;
                }

                // Returning true for every event, the press included, makes the move and release
                // events keep arriving here.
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

        // Swaps back to the main pair only while the title is hidden; a swipe down with it already
        // visible does nothing.
        if (titleView != null && infoView != null && subtitleView != null) {
            if (titleView.getVisibility() != View.VISIBLE) {
                AppLog.logInfo("\u5411\u4e0b\u6ed1\u52a8\uff1a\u5c55\u793a\u4e3b\u6807\u9898");

                titleView.setVisibility(View.VISIBLE);
                infoView.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.GONE);
                subtitleInfoView.setVisibility(View.GONE);

                requestLayout();
            }
        }
    }

    /**
     * 向上滑动
     */
    public void onSwipeUp() {
        if (!canCollapse) {//如果不允许收起，就不用了
            return;
        }

        if (titleView != null && infoView != null) {
            // While the second title is hidden, a swipe up only reveals the second pair and
            // returns early.
            if (subtitleView != null && subtitleView.getVisibility() != View.VISIBLE) {
                AppLog.logInfo("\u5411\u4e0a\u6ed1\u52a8\uff1a\u5c55\u793a\u5b50\u6807\u9898");

                titleView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleInfoView.setVisibility(View.VISIBLE);

                requestLayout();
                return;
            }
        }

        // Reached when the second pair is already showing or a main view is missing, so the next
        // swipe up reports a dismissal.
        AppLog.logInfo("\u5411\u4e0a\u6ed1\u52a8\uff1a\u5173\u95ed");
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

    public void setHelpPopWindowListener(OnHelpDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Invoked on the closing swipe up; hiding or removing the view is left to the implementer.
     */
    public interface OnHelpDismissListener {
        void onDismiss();
    }
}
