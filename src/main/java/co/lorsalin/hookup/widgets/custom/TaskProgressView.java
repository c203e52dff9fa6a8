/*
 * Shows a profile-strength row with a numeric progress bar and an arrow, and reports taps to a
 * TaskProgressClickListener. init inflates the layout, applies the dark or light background and
 * text color from AppCache, and passes the current theme mode to the progress bar. setTheme
 * reapplies the same choices later for a given theme value, and setData passes a progress number
 * to the bar. Nothing is inflated in the layout editor.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.progress.number.NumberProgressBar;

import app.util.ClickGuard;
import app.util.ResourceUtils;

public class TaskProgressView extends FrameLayout {

    private FrameLayout rootLayout;
    private FontSemiBoldTextView strengthText;
    private NumberProgressBar progressBar;
    private ImageView arrowView;

    /**
     * This constructor inflates the layout without attributes.
     */
    public TaskProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor every child field stays null; hideArrow and showArrow check for
        // that before use.
        if (isInEditMode()) {
            return;
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_task_progress, this);
            rootLayout = (FrameLayout) findViewById(R.id.layout_root);
            strengthText = (FontSemiBoldTextView) findViewById(R.id.tv_profile_strength);
            progressBar = (NumberProgressBar) findViewById(R.id.num_progress_bar);
            arrowView = (ImageView) findViewById(R.id.iv_arrow);

            if (AppCache.isDarkTheme()) {
                rootLayout.setBackgroundResource(R.drawable.bg_task_progress_dark);
                strengthText.setTextColor(ResourceUtils.getColor2(R.color.color_dcb));
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_task_progress);
                strengthText.setTextColor(ResourceUtils.getColor2(R.color.black));
            }

            // The bar receives the integer theme mode, the same kind of value that setTheme
            // forwards to it.
            progressBar.setTheme(AppCache.getThemeMode());
            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped. The listener is read when the tap happens, so
                    // it may be registered after construction.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onProgressClick();
                    }
                }
            });
        }
    }

    public void hideArrow() {
        if(arrowView != null){
            arrowView.setVisibility(GONE);
        }
    }

    public void showArrow(){
        if(arrowView != null){
            arrowView.setVisibility(VISIBLE);
        }
    }

    /**
     * Theme value 1 selects the dark background and color_dcb text, matching the dark branch of
     * init; any other value uses the light ones. It relies on the inflated views, so it is meant
     * for use after construction outside the editor.
     */
    public void setTheme(int theme) {
        if (theme == 1) {
            rootLayout.setBackgroundResource(R.drawable.bg_task_progress_dark);
            strengthText.setTextColor(ResourceUtils.getColor2(R.color.color_dcb));
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_task_progress);
            strengthText.setTextColor(ResourceUtils.getColor2(R.color.black));
        }

        progressBar.setTheme(theme);
    }

    /**
     * Passes the value to the bar unchanged.
     */
    public void setData(int progress) {
        progressBar.setProgress(progress);
    }

    private TaskProgressClickListener listener;

    public void setOnTaskProgressClickListener(TaskProgressClickListener listener) {
        this.listener = listener;
    }

    public interface TaskProgressClickListener {
        void onProgressClick();
    }

}
