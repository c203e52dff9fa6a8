/*
 * Shows a TaskBean as a row with an icon, title, description and a trailing arrow or check mark,
 * and reports taps on tasks that are not yet achieved. init inflates the layout and applies dark-
 * or light-theme colors and drawables from AppCache. setData then picks the icon, trailing image
 * and background from the task's achieved flag and the theme. The click handler reads the task
 * stored by setData when the tap happens, so taps before setData, or on achieved tasks, produce no
 * callback.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.util.ClickGuard;
import app.util.ResourceUtils;

public class TaskView extends FrameLayout {
    private LinearLayout rootLayout;
    private FontSemiBoldTextView titleView;
    private FontMediueTextView descView;
    private ImageView iconView;
    private ImageView arrowView;

    private TaskBean task;

    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // In the layout editor nothing is inflated and the view fields stay null.
        if (isInEditMode()) {
            return;
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_task, this);
            rootLayout = (LinearLayout) findViewById(R.id.layout_root);
            titleView = (FontSemiBoldTextView) findViewById(R.id.tv_task_title);
            descView = (FontMediueTextView) findViewById(R.id.tv_task_desc);
            iconView = (ImageView) findViewById(R.id.iv_icon);
            arrowView = (ImageView) findViewById(R.id.iv_arrow);

            // Title and description colors are set only here, so they follow the theme active at
            // construction. Background and arrow are set again by each setData call.
            if (AppCache.isDarkTheme()) {
                rootLayout.setBackgroundResource(R.drawable.bg_task_dark);
                titleView.setTextColor(ResourceUtils.getColor2(R.color.white));
                descView.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                arrowView.setImageResource(R.drawable.arrow_right_gray_dark);
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_task);
                titleView.setTextColor(ResourceUtils.getColor2(R.color.black));
                descView.setTextColor(ResourceUtils.getColor2(R.color.black));
                arrowView.setImageResource(R.drawable.arrow_right_gray);
            }

            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // For an achieved task the row still receives the tap, but nothing is
                    // forwarded to the listener.
                    if (task != null && !task.isAchieved()) {
                        if (listener != null) {
                            listener.onTaskClick(task);
                        }
                    }
                }
            });
        }
    }

    /**
     * task must not be null, since its getters are called directly. getResIdForAchieved supplies
     * the icon once the task is achieved and getResId supplies it before. For example, an achieved
     * task under the dark theme gets the dark check-box image and the dark completed background.
     */
    public void setData(TaskBean task) {
        this.task = task;

        String title = task.getTitle();
        String desc = task.getDesc();
        boolean isAchieved = task.isAchieved();
        int icLeft = task.getResId();
        int icRight = task.getResIdForAchieved();

        if (isAchieved) {
            iconView.setImageResource(icRight);
            if (AppCache.isDarkTheme()) {
                arrowView.setImageResource(R.drawable.ic_task_check_box_dark);
                rootLayout.setBackgroundResource(R.drawable.bg_task_complete_dark);
            } else {
                arrowView.setImageResource(R.drawable.ic_task_check_box);
                rootLayout.setBackgroundResource(R.drawable.bg_task_complete);
            }

        } else {
            iconView.setImageResource(icLeft);
            if (AppCache.isDarkTheme()) {
                arrowView.setImageResource(R.drawable.arrow_right_gray_dark);
                rootLayout.setBackgroundResource(R.drawable.bg_task_dark);
            } else {
                arrowView.setImageResource(R.drawable.arrow_right_gray);
                rootLayout.setBackgroundResource(R.drawable.bg_task);
            }

        }
        // The texts are set after the branch and are the same in both states; a null title or desc
        // leaves that view empty.
        titleView.setText(title);
        descView.setText(desc);
    }

    private TaskClickListener listener;

    public void setOnTaskClickListener(TaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bean that setData stored, and only for tasks that are not achieved.
     */
    public interface TaskClickListener {
        void onTaskClick(TaskBean task);
    }

}
