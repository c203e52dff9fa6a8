/*
 * Shows a full-screen sheet that slides in from the bottom and offers delete, hide and sign-out
 * actions, reporting the choice through DeleteAccountListener. The constructor wires the delete
 * row, the hide text, the sign-out row and the backdrop to onClick. For an action, onClick calls
 * the matching listener method and then dismisses. Backdrop taps and the content layout's close
 * callback only dismiss, because the listener has no cancel method. applyTheme restyles the title,
 * the info text, the sign-out row and the sheet background.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import listener.CloseListener;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class DeleteAccountDialog extends Dialog implements View.OnClickListener {

    private FontSemiBoldTextView titleText;
    private FontSemiBoldTextView signOutText;
    private FontSemiBoldTextView infoText;
    private LinearLayout signOutLayout;
    private DeleteAccountListener listener;
    private DlgContentLinearLayout contentLayout;
    private View barView;

    public DeleteAccountDialog(Context context, DeleteAccountListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_delete_account);
        // deleteLayout and hideMeText stay local because they are only used for click wiring.
        // signOutLayout becomes a field because applyTheme also restyles it.
        LinearLayout deleteLayout = (LinearLayout) findViewById(R.id.layout_delete);
        signOutLayout = (LinearLayout) findViewById(R.id.layout_sign_out);
        FontSemiBoldTextView hideMeText = (FontSemiBoldTextView) findViewById(R.id.tv_hide_me);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        titleText = (FontSemiBoldTextView) findViewById(R.id.tv_title);
        infoText = (FontSemiBoldTextView) findViewById(R.id.tv_info);
        signOutText = (FontSemiBoldTextView) findViewById(R.id.tv_sign_out);
        barView = findViewById(R.id.view_bar);

        if (deleteLayout != null) {
            deleteLayout.setOnClickListener(this);
        }
        if (hideMeText != null) {
            hideMeText.setOnClickListener(this);
        }
        // These two calls require both views to exist in the layout; a missing one throws a
        // NullPointerException here.
        signOutLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        this.listener = listener;
        setupWindow();

        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // Closing from the content layout dismisses without any listener call.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    /**
     * Same window setup as the other sheets: edge-to-edge, full size, bottom_in_out animation,
     * transparent background, cancelable by back press and outside touch.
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
     * The value 1 selects the dark resources and any other value selects the light ones. The
     * sign-out row takes its background by resource id, while the other views take a drawable from
     * ResourceUtils; both replace the previous background.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar_dark));
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            signOutLayout.setBackgroundResource(R.drawable.bg_common_frame_btn_gray_dark);
            signOutText.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar));
            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            signOutLayout.setBackgroundResource(R.drawable.bg_common_frame_btn_gray);
            signOutText.setTextColor(ResourceUtils.getColor2(R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_delete: {
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
                break;
            }
            case R.id.tv_hide_me: {
                if (listener != null) {
                    listener.onHideMe();
                }
                dismiss();
                break;
            }
            case R.id.layout_sign_out: {
                if (listener != null) {
                    listener.onSignOut();
                }
                dismiss();
                break;
            }
            // A backdrop tap dismisses without notifying the listener.
            case R.id.layout_root: {
                dismiss();
                break;
            }
        }
    }

    /**
     * Only action taps reach these methods; a dismissal alone produces no callback.
     */
    public interface DeleteAccountListener {

        void onDelete();

        void onHideMe();

        void onSignOut();
    }
}
