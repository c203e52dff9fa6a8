/*
 * Shows a list of profile tasks in a bottom sheet inside a full-screen dialog, with unfinished
 * tasks in one section and achieved tasks under their own title. showTasks clears and rebuilds
 * both sections, hides whichever is empty, shows the dialog and expands the sheet after 100 ms.
 * Tapping a task posts a TaskClickEvent on the default EventBus carrying the task's type and the
 * page value given to the latest showTasks call, then hides the sheet. Hiding is always animated:
 * the sheet callback dismisses the dialog once the sheet reaches the hidden state.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import co.lorsalin.hookup.R;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.entity.event.TaskClickEvent;
import co.lorsalin.hookup.widgets.custom.TaskView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ProfileCompleteDialog extends Dialog implements View.OnClickListener {

    private Handler handler = new Handler();

    private CoordinatorLayout rootLayout;

    private RelativeLayout contentLayout;

    private ImageView closeButton;

    private View dividerBar;

    private FontBoldTextView titleText;
    private FontSemiBoldTextView achievedTitle;
    private LinearLayout unfinishedLayout;
    private LinearLayout achievedLayout;

    private TaskView.TaskClickListener taskClickListener;

    private BottomSheetBehavior sheetBehavior;

    private Context context;

    /**
     * Written by every showTasks call and read only when a task is tapped, so the event carries
     * the most recent caller's page.
     */
    private int fromPage = 0;

    public ProfileCompleteDialog(Context context) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_profile_complete);

        // The root view is optional in the layout; when present, an empty click listener makes it
        // clickable, so taps on it are consumed and do nothing.
        try {
            rootLayout = findViewById(R.id.layout_root);

            if (rootLayout != null) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentLayout = findViewById(R.id.layout_content);
        closeButton = findViewById(R.id.iv_close);

        dividerBar = findViewById(R.id.view_bar);

        titleText = findViewById(R.id.tv_complete_profile);
        achievedTitle = findViewById(R.id.tv_achieved);
        unfinishedLayout = findViewById(R.id.layout_unfinished_task);
        achievedLayout = findViewById(R.id.layout_achieved_task);

        closeButton.setOnClickListener(this);

        this.context = context;

        setupWindow();

        // The sheet stays hidden until showTasks expands it.
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    /**
     * Lazily binds the behavior to contentLayout, which must sit in a CoordinatorLayout or
     * BottomSheetBehavior.from throws, and attaches the dismiss-on-hidden callback once.
     */
    private BottomSheetBehavior getSheetBehavior() {
        if (sheetBehavior == null) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        ProfileCompleteDialog.this.dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        return sheetBehavior;
    }


    private void setupWindow() {
        Window window = getWindow();

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A heavier dim than the other dialogs in this package, which use 0.2.
        params.dimAmount = 0.7f;
        window.setAttributes(params);

        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Theme 1 swaps the sheet background, close icon and divider to their dark drawables and uses
     * white titles; any other value uses black titles and the light drawables.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            contentLayout.setBackgroundResource(R.drawable.bg_common_white_rc_tl_tr_dark);
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            achievedTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            closeButton.setImageResource(R.drawable.edit_close_dark);
            dividerBar.setBackgroundResource(R.drawable.bg_common_cross_bar_dark);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_common_white_rc_tl_tr);
            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            achievedTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            closeButton.setImageResource(R.drawable.ic_close_gray);
            dividerBar.setBackgroundResource(R.drawable.bg_common_cross_bar);
        }
    }

    /**
     * Example: for tasks [achieved A, null, unfinished B, unfinished C], the null entry is
     * skipped, B and C go into the unfinished section, A goes under the achieved title, and both
     * sections become visible.
     */
    public void showTasks(List<TaskBean> tasks, int fromPage) {
        this.fromPage = fromPage;

        // Built once and shared by every TaskView. It reads fromPage through the outer instance,
        // so later calls need no new listener.
        if (taskClickListener == null) {
            taskClickListener = new TaskView.TaskClickListener() {
                @Override
                public void onTaskClick(TaskBean task) {
                    try {
                        if (task != null) {
                            int type = task.getType();
                            TaskClickEvent event = new TaskClickEvent();
                            event.setType(type);
                            event.setFrom(ProfileCompleteDialog.this.fromPage);
                            EventBus.getDefault().post(event);
                        }

                        // Runs even for a null task, so any tap closes the sheet. Exceptions here
                        // are printed and swallowed, so a failure never reaches the TaskView.
                        hideSheet();
                    } catch (Exception e) {
                       e.printStackTrace();
                    }
                }
            };
        }

        boolean hasUnfinished = false;
        boolean hasAchieved = false;

        // With a null list, the old rows are not removed, but both flags stay false and both
        // sections are hidden below.
        if (tasks != null) {

            // Clearing first keeps repeated showTasks calls from stacking duplicate rows.
            achievedLayout.removeAllViews();
            unfinishedLayout.removeAllViews();

            for (int i = 0, size = tasks.size(); i < size; i++) {
                TaskBean task = tasks.get(i);

                if (task != null) {

                    boolean isAchieved = task.isAchieved();

                    // Built in code with no attribute set and a zero default style, so it takes
                    // the context's plain defaults.
                    TaskView taskView = new TaskView(context, null, 0);
                    taskView.setData(task);
                    taskView.setOnTaskClickListener(taskClickListener);

                    if (isAchieved) {
                        hasAchieved = true;
                        achievedLayout.addView(taskView);
                    } else {
                        hasUnfinished = true;
                        unfinishedLayout.addView(taskView);
                    }
                }
            }
        }

        if (hasUnfinished) {
            unfinishedLayout.setVisibility(View.VISIBLE);
        } else {
            unfinishedLayout.setVisibility(View.GONE);
        }

        // The achieved title is shown or hidden together with its section, so an empty section
        // never leaves a title above nothing.
        if (hasAchieved) {
            achievedTitle.setVisibility(View.VISIBLE);
            achievedLayout.setVisibility(View.VISIBLE);
        } else {
            achievedTitle.setVisibility(View.GONE);
            achievedLayout.setVisibility(View.GONE);
        }

        show();

        // Posted 100 ms after show() so the expand follows the window's first layout; it is
        // skipped if the sheet is already expanded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getSheetBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        },100);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Unlike an immediate dismiss, this slides the sheet down and lets the hidden-state
        // callback dismiss the dialog.
        if (v.getId() == R.id.iv_close) {
            hideSheet();
        }
    }

    public void hideSheet() {
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
