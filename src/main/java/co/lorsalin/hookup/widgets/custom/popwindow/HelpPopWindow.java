/*
 * Help popup view with two alternate text pairs: a main title with its info, and a second title
 * with its info. Vertical swipes on the content switch between them. The touch listener records
 * where the finger went down and where it last was. On release, vertical travel over 25 pixels
 * counts as a swipe: down shows the main pair, and up shows the second pair or, once that pair is
 * already showing, reports a dismissal to OnHelpDismissListener. Both swipes do nothing until
 * setCanCollapse(true) is called, because canCollapse starts false.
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
public class HelpPopWindow extends RelativeLayout {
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

    public HelpPopWindow(Context context) {
        this(context, null);
    }

    public HelpPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent and added as the only child at the end of initView.
        contentView = inflater.inflate(R.layout.pop_help, null);

        titleView = contentView.findViewById(R.id.tv_title);
        infoView = contentView.findViewById(R.id.tv_info);

        subtitleView = contentView.findViewById(R.id.tv_title_2);
        subtitleInfoView = contentView.findViewById(R.id.tv_info_2);

        // The listener goes on the inflated content, not on this layout, and is set before the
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

        // Lays the view out again so the new texts are measured.
        requestLayout();
    }

    /**
     * 设置标题2
     */
    public void setTitle2(String title) {
        if (subtitleView != null) {
            subtitleView.setText(title);

            // Lays the view out again only when the second title view exists.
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
                        // Seeding the latest position with the press point means a tap with no
                        // move events gives zero travel, so its release triggers nothing.
                        moveX = downX;
                        moveY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE://用户移动
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP://用户抬起
                        // For example, a press at y=100 released after moving to y=140 gives +40,
                        // a swipe down; moving to y=80 gives -20, under the threshold, so nothing
                        // happens.
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > 25.0F) {
                            onSwipeDown();

                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > 25.0F) {
                            onSwipeUp();
                        }
                        break;


                    default:
                        break;
                }

                // Consuming every event, the press included, keeps the move and release events
                // coming to this listener.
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

        // Restores the main pair only when the title is hidden, so swiping down while it is
        // already visible changes nothing.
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
            // The first swipe up while the second title is hidden switches to the second pair and
            // returns without dismissing.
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

        // Reached when the second pair is already visible or a main view is missing, so a second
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
     * Called when an upward swipe closes the popup; this view does not remove or hide itself.
     */
    public interface OnHelpDismissListener {
        void onDismiss();
    }
}
