/*
 * Edits the answer text of one QABean in a full-screen dialog with a 500-character counter, a
 * cancel action and a save action. The caller sets the bean with setQaBean, which fills the
 * question title and the current answer, then shows the dialog with showWithPadding. It may also
 * call focusAnswer and updateBottomMargin to place the bottom bar. Save copies the edit text into
 * the bean through commitAnswer and passes that same bean to onSave. Cancel only reports
 * onCancelClick, leaving closing to the caller, while every dismiss reports onDismiss after the
 * window closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import app.util.AppLog;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediumEditText;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * @ClassName: TypeAnswerDialog
 */
public class TypeAnswerDialog extends Dialog implements View.OnClickListener {

    /**
     * Used only to build and clamp the counter text; this class adds no length filter of its own.
     */
    private static final int MAX_COMPOSE_LEN = 500;

    private Context context;
    private RelativeLayout rootLayout;
    private FrameLayout contentLayout;
    private ImageView closeIcon;
    private FontSemiBoldTextView titleText;
    private FontMediumEditText answerEdit;
    private LinearLayout opBottomLayout;
    private FontRegularTextView cancelText;
    private FontBoldTextView saveText;
    private FontRegularTextView remainWordText;
    private View space1, space2;

    private TypeAnswerCallback callback;

    private QABean qaBean;

    /**
     * Removes newline characters from text as it is typed or pasted, for example "a\nb" becomes
     * "ab". The loop runs from the end so that each deletion does not shift characters not yet
     * checked. Returning null tells the framework to accept the input unchanged.
     */
    private InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            SpannableStringBuilder stopStr = new SpannableStringBuilder(source, start, end);
            boolean changed = false;
            for (int i = stopStr.length() - 1; i >= 0; i--) {
                if (stopStr.charAt(i) == '\n') {
                    stopStr.delete(i, i + 1);
                    changed = true;
                }
            }
            return changed ? stopStr : null;
        }
    };

    private Handler handler = new Handler();

    private int bottomPadding = 0;

    public TypeAnswerDialog(Context context, TypeAnswerCallback callback) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_type_your_answer);
        try {
            rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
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
        contentLayout = (FrameLayout) findViewById(R.id.layout_content);

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        titleText = (FontSemiBoldTextView) findViewById(R.id.tv_type_your_answer_tip);
        answerEdit = (FontMediumEditText) findViewById(R.id.et_answer);
        opBottomLayout = (LinearLayout) findViewById(R.id.layout_op_bottom);
        cancelText = (FontRegularTextView) findViewById(R.id.tv_cancel);
        saveText = (FontBoldTextView) findViewById(R.id.tv_save);
        remainWordText = (FontRegularTextView) findViewById(R.id.tv_remain_word);
        space1 = findViewById(R.id.space_1);
        space2 = findViewById(R.id.space_2);

        this.callback = callback;

        closeIcon.setOnClickListener(this);
        this.context = context;
        // Keeps the field's first existing filter and appends the newline filter, so the field
        // must already have at least one filter, or index 0 throws. Any filters after the first
        // are dropped.
        answerEdit.setFilters(new InputFilter[]{answerEdit.getFilters()[0], newlineFilter});

        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every change, including the setText in setQaBean, so the counter always
            // matches the field.
            @Override
            public void afterTextChanged(Editable s) {
                String answer = s.toString();
                int count = answer.length();
                updateRemainWords(count);
            }
        });

        // Only notifies the callback; the dialog stays open unless the caller dismisses it.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick();
                }
            }
        });

        // With no callback, nothing happens: commitAnswer is not called, so the bean keeps its old
        // answer.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    QABean qaBean = commitAnswer();
                    callback.onSave(qaBean);
                }
            }
        });

        setupWindow();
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
        // Uses the bottom_in_out animation style, with full-screen layout under a transparent
        // status bar and a 0.7 dim.
        window.setWindowAnimations(R.style.bottom_in_out);
        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Back-key cancel goes through Dialog's cancel, which calls dismiss, so onDismiss still
        // fires.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the length against 500, clamped at 500: 612 characters show "500/500". The colour for
     * a non-zero count follows AppCache.isDarkTheme, not applyTheme; an empty field uses the grey
     * colour.
     */
    private void updateRemainWords(int count) {
        if (count > MAX_COMPOSE_LEN) {
            count = MAX_COMPOSE_LEN;
        }
        String wordInfo = count + "/" + MAX_COMPOSE_LEN;
        remainWordText.setText(wordInfo);
        if (count > 0) {
            if (AppCache.isDarkTheme()) {
                remainWordText.setTextColor(ResourceUtils.getColor2(R.color.white));
            } else {
                remainWordText.setTextColor(ResourceUtils.getColor2(R.color.black));
            }

        } else {
            remainWordText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
        }
    }

    /**
     * Writes the current field text into the stored bean and returns that same object. With no
     * bean set, it returns null without reading the field, and onSave receives null.
     */
    public QABean commitAnswer() {
        String answer;
        if (qaBean != null) {
            answer = answerEdit.getText().toString();
            qaBean.setAnswer(answer);
        }
        return qaBean;
    }

    /**
     * The callback runs after super.dismiss, the opposite order to the other bottom dialogs. It
     * fires for the close icon, the back key and any dismiss from the caller.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public interface TypeAnswerCallback {
        void onCancelClick(); //回调事件的监听

        void onSave(QABean qaBean);

        void onDismiss();
    }


    /**
     * A null bean leaves the previous title and text on screen. setText also triggers the watcher,
     * so the counter updates.
     */
    public void setQaBean(QABean qaBean) {
        this.qaBean = qaBean;

        if (qaBean != null) {
            String answer = qaBean.getAnswer();
            answerEdit.setText(answer);

            String question = this.qaBean.getQuestion();
            titleText.setText(question);
        }
    }

    /**
     * Puts the cursor after the last character and requests focus; any exception is printed rather
     * than thrown.
     */
    public void focusAnswer() {
        try {
            if (answerEdit != null) {
                answerEdit.setSelection(answerEdit.getText().toString().length());
                answerEdit.setFocusable(true);
                answerEdit.setFocusableInTouchMode(true);
                answerEdit.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 1 selects the dark resources; any other value restores the normal ones. The counter
     * colour is not set here; updateRemainWords picks it.
     */
    public void applyTheme(int theme) { //0 normal,1 dark
        if (theme == 1) {
            contentLayout.setBackgroundResource(R.drawable.bg_common_white_rc_tl_tr_dark);
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            closeIcon.setImageResource(R.drawable.edit_close_dark);
            opBottomLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_462));
            space1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            space2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            saveText.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_common_white_rc_tl_tr);
            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            closeIcon.setImageResource(R.drawable.ic_close_gray);
            opBottomLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.color_f2));
            space1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            space2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            saveText.setTextColor(ResourceUtils.getColor2(R.color.black));
        }
    }

    /**
     * Padding is applied only when it is positive, so a later call with 0 keeps padding set
     * earlier.
     */
    public void showWithPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        if (bottomPadding > 0) {
            contentLayout.setPadding(0, 0, 0, bottomPadding);
        }
        show();
    }

    /**
     * Casts the bottom bar's layout params to FrameLayout.LayoutParams, so that view must sit
     * directly in a FrameLayout. The margin is logged with a [KB] tag.
     */
    public void updateBottomMargin(int bottomMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) opBottomLayout.getLayoutParams();
        params.bottomMargin = bottomMargin;
        opBottomLayout.setLayoutParams(params);
        AppLog.logInfo("[KB]updateBottomUI=" + bottomMargin);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_close:
                closeDialog();
                break;
        }
    }

    public void closeDialog() {
        dismiss();
    }
}
