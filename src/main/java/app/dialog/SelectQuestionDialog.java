/*
 * Lists questions to pick from in a full-screen dialog whose content is a bottom sheet. The caller
 * passes a QuestionView.QuestionClickListener at construction, fills the list with setQuestions,
 * may apply a theme, and calls showSheet, which shows the dialog and expands the sheet 100 ms
 * later. Question taps go straight from each QuestionView to that shared listener. The dialog
 * itself reacts only to the close icon, which hides the sheet, and reaching the hidden state
 * dismisses the dialog.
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

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import co.lorsalin.hookup.R;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.QuestionView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

/**
 * @ClassName: SelectQuestionDialog
 */
public class SelectQuestionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private CoordinatorLayout rootLayout;
    private RelativeLayout contentLayout;
    private BottomSheetBehavior sheetBehavior;
    private ImageView closeIcon;
    private LinearLayout questionsLayout;
    private FontSemiBoldTextView titleText;

    /**
     * Given to every QuestionView that setQuestions creates, so all rows report to the same
     * listener.
     */
    private QuestionView.QuestionClickListener questionClickListener;

    private Handler handler = new Handler();
    private int stateValue = 0;

    public SelectQuestionDialog(Context context, QuestionView.QuestionClickListener questionClickListener) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_select_a_question);
        try {
            rootLayout = (CoordinatorLayout) findViewById(R.id.layout_root);
            if (rootLayout != null) {
                // The empty listener makes the full-screen root consume taps, so tapping around
                // the sheet does nothing.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        titleText = (FontSemiBoldTextView) findViewById(R.id.tv_select_a_question);
        questionsLayout = (LinearLayout) findViewById(R.id.layout_questions);

        this.questionClickListener = questionClickListener;

        closeIcon.setOnClickListener(this);

        this.context = context;
        setupWindow();
        // Starts hidden so that showSheet's later switch to expanded brings the sheet up from
        // below.
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Builds the behavior lazily and attaches the state callback once; moving to hidden, whether
     * from the close icon or hideSheet, dismisses the dialog.
     */
    private BottomSheetBehavior getSheetBehavior() {
        if (sheetBehavior == null) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }
            });
        }

        return sheetBehavior;
    }

    private void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();

        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.7F;
        window.setAttributes(params);
        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back-key cancel goes through Dialog's cancel and dismiss without passing through the
        // hidden sheet state.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * A null list leaves the current rows in place. Otherwise all rows are rebuilt: for a list of
     * three beans with one null, two QuestionViews are added.
     */
    public void setQuestions(List<QABean> questionBeans) {
        if (questionBeans != null) {
            questionsLayout.removeAllViews();
            for (QABean questionBean : questionBeans) {
                if (questionBean != null) {
                    QuestionView questionView = new QuestionView(context);
                    questionView.setOnQuestionClickListener(questionClickListener);
                    questionView.setData(questionBean);
                    questionsLayout.addView(questionView);
                }
            }
            // A blank View is appended after the rows, even when the list is empty.
            View spaceView = new View(context);
            questionsLayout.addView(spaceView);
        }
    }

    /**
     * Only 1 selects the dark resources, including the divider between rows; any other value
     * restores the normal ones.
     */
    public void applyTheme(int theme) { //0 normal,1 dark
        if (theme == 1) {
            contentLayout.setBackgroundResource(R.drawable.bg_common_white_rc_tl_tr_dark);
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            closeIcon.setImageResource(R.drawable.edit_close_dark);
            questionsLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_common_white_rc_tl_tr);
            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            closeIcon.setImageResource(R.drawable.ic_close_gray);
            questionsLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
        }
    }

    /**
     * Shows the dialog first, then expands the sheet 100 ms later so the window is up before the
     * sheet moves.
     */
    public void showSheet() {
        show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the request when the sheet is already expanded, for example after a second
                // showSheet call.
                if (getSheetBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                // Close hides the sheet instead of dismissing directly; the dismiss follows from
                // the hidden-state callback.
                hideSheet();
                break;
        }
    }

    public void hideSheet() {
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
