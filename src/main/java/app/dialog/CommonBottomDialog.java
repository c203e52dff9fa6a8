/*
 * Shows a full-screen confirmation sheet that slides in from the bottom and reports the outcome
 * through CommonBottomListener. It can hold a title, a message, a cancel text and a confirm text,
 * all optional. The constructor fills each text view from its argument, or hides it when the
 * argument is null or empty. It then routes cancel, confirm and backdrop clicks to onClick.
 * Confirm leads to onConfirm. Cancel, backdrop taps and the content layout's close callback all
 * lead to onCancel. Every path dismisses afterwards. applyTheme restyles views cached by the
 * constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import listener.CloseListener;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class CommonBottomDialog extends Dialog implements View.OnClickListener {

    private FontSemiBoldTextView titleText;
    private FontRegularTextView infoText;
    private FontRegularTextView cancelText;
    private FontRegularTextView confirmText;
    /**
     * May be null; each callback site checks it before calling.
     */
    private CommonBottomListener listener;
    private DlgContentLinearLayout contentLayout;
    private View barView;

    public CommonBottomDialog(Context context, String title, String info, String cancel,
                              String confirm, CommonBottomListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_common_bottom_push);

        titleText = (FontSemiBoldTextView) findViewById(R.id.tv_title);
        infoText = (FontRegularTextView) findViewById(R.id.tv_info);
        cancelText = (FontRegularTextView) findViewById(R.id.tv_cancel);
        confirmText = (FontRegularTextView) findViewById(R.id.tv_confirm);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        // Click registration tolerates a layout without these two views.
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
        if (confirmText != null) {
            confirmText.setOnClickListener(this);
        }
        // Example: a title of "" or null sets the title view to GONE, so it takes no space, while
        // "Delete?" shows it with that text. The same rule applies to info, cancel and confirm, so
        // passing null for cancel gives a sheet with only a confirm button.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info)) {
            infoText.setText(info);
            infoText.setVisibility(View.VISIBLE);
        } else {
            infoText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelText.setText(cancel);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            cancelText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirm)) {
            confirmText.setText(confirm);
            confirmText.setVisibility(View.VISIBLE);
        } else {
            confirmText.setVisibility(View.GONE);
        }

        // The root fills the window, so a tap on the backdrop outside the content arrives here and
        // is treated as a cancel.
        rootLayout.setOnClickListener(this);
        this.listener = listener;
        setupWindow();

        // barView is looked up after setupWindow and is read only by applyTheme.
        barView = findViewById(R.id.view_bar);
        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // A close from the content layout is reported as onCancel before the dialog dismisses.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Edge-to-edge behind a transparent status bar, full size, bottom_in_out animation and a
     * transparent window background; back press and outside touches cancel through Dialog itself.
     */
    private void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_in_out);
        onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The value 1 selects the *_dark resources and every other value selects the light ones. The
     * confirm text keeps its text color in both branches; only its background changes.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar_dark));

            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            confirmText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));

            cancelText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_alpha_dark));
            cancelText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar));

            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

            confirmText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));

            cancelText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_alpha));
            cancelText.setTextColor(ResourceUtils.getColor2(R.color.red));
        }
    }

    @Override
    public void onClick(View view) {
        // The backdrop and the cancel text share one case, so both report onCancel and then
        // dismiss.
        switch (view.getId()) {
            case R.id.layout_root:
            case R.id.tv_cancel: {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            }
            case R.id.tv_confirm: {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * At most one of these is called per click, always before dismiss.
     */
    public interface CommonBottomListener {

        void onConfirm();

        void onCancel();
    }
}
