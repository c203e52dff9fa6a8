/*
 * Shows a full-screen bottom panel about a network error with a "later" and a "settings" choice,
 * and passes the choice to a NetworkErrorListener before closing. The constructor sends the two
 * buttons and the backdrop to onClick, sets up the window and hooks the content panel's close
 * callback, which counts as a cancel. applyTheme can later restyle the title, info text, buttons,
 * bar and panel between a dark look and a light look, using views cached in the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import listener.CloseListener;
import app.util.ResourceUtils;

public class NetworkErrorDialog extends Dialog implements View.OnClickListener{
    private NetworkErrorListener listener;

    private View barView;
    private DlgContentLinearLayout contentLayout;
    private FontSemiBoldTextView titleText;
    private FontSemiBoldTextView infoText;
    private FontSemiBoldTextView laterText;
    private FontSemiBoldTextView settingsText;

    /**
     * The two buttons and the root get click handlers only when the layout contains them. The root
     * fills the window, so a tap beside the panel arrives as a layout_root click.
     */
    public NetworkErrorDialog(Context context, NetworkErrorListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_network_error_bottom);

        titleText = findViewById(R.id.tv_title);
        infoText = findViewById(R.id.tv_info);

        laterText = findViewById(R.id.tv_later);
        settingsText = findViewById(R.id.tv_settings);
        if (laterText != null) {
            laterText.setOnClickListener(this);
        }
        if (settingsText != null) {
            settingsText.setOnClickListener(this);
        }
        View rootView = findViewById(R.id.layout_root);
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
        this.listener = listener;

        setupWindow();

        barView = findViewById(R.id.view_bar);
        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // The panel's close callback reports onCancel, like a backdrop tap, and then dismisses.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (NetworkErrorDialog.this.listener != null) {
                    NetworkErrorDialog.this.listener.onCancel();
                }
                NetworkErrorDialog.this.dismiss();
            }
        });
    }

    /**
     * Same full-screen, transparent, bottom-animated window as the other bottom dialogs. Back
     * cancels without calling the listener; a tap outside the content reaches layout_root.
     */
    private void setupWindow() {
        Window win = getWindow();
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(wl);
        win.setWindowAnimations(R.style.bottom_in_out);
        onWindowAttributesChanged(wl);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Any value other than 1 selects the light resources. Of the two buttons, only the later
     * button gets a new text colour; the settings button changes its background only.
     */
    public void applyTheme(int themeType){
        // 1 selects the dark resources
        if(themeType == 1){
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar_dark));
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            settingsText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            laterText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_alpha_dark));
            laterText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
        }else{
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar));
            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            settingsText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            laterText.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_red_alpha));
            laterText.setTextColor(ResourceUtils.getColor2(R.color.red));
        }
    }

    /**
     * Each handled id notifies the listener when one is set and then dismisses, so a null listener
     * still lets the dialog close. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_later:
                if (listener != null) {
                    listener.onLater();
                }
                dismiss();
                break;
            case R.id.tv_settings:
                if (listener != null) {
                    listener.onSettings();
                }
                dismiss();
                break;
            case R.id.layout_root:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * onCancel is reached by a backdrop tap or the panel's close callback. The back key dismisses
     * without calling any of these methods.
     */
    public interface NetworkErrorListener {
        public void onLater();

        public void onSettings();

        public void onCancel();
    }

}
