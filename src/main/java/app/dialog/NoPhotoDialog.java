/*
 * Shows a full-screen bottom prompt with an "add a photo" action and reports only that action,
 * through NoPhotoListener. A backdrop tap, the content panel's close callback and the back key all
 * dismiss the dialog without telling the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import listener.CloseListener;

public class NoPhotoDialog extends Dialog implements View.OnClickListener {
    private NoPhotoListener listener;
    private FontMuse500TextView addPhotoText;
    private DlgContentLinearLayout contentLayout;

    /**
     * addPhotoText is wired only when present, while layout_root is used without a check. Since
     * the window fills the screen, taps beside the content land on layout_root.
     */
    public NoPhotoDialog(Context context, NoPhotoListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_no_photo_found);
        addPhotoText = findViewById(R.id.tv_add_a_photo);
        RelativeLayout layout_root = findViewById(R.id.layout_root);

        if (addPhotoText != null) {
            addPhotoText.setOnClickListener(this);
        }
        layout_root.setOnClickListener(this);
        this.listener = listener;

        setupWindow();

        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // Unlike a tap on the add-photo action, the panel's close callback only dismisses and
        // reports nothing.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                NoPhotoDialog.this.dismiss();
            }
        });
    }

    /**
     * Uses the same full-screen, transparent window setup with the bottom_in_out animation.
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

    @Override
    public void onClick(View v) {
        // Only tv_add_a_photo notifies the listener, and it does so before dismissing. With a null
        // listener the dialog still closes.
        switch (v.getId()) {
            case R.id.layout_root:
                dismiss();
                break;
            case R.id.tv_add_a_photo:
                if (listener != null) {
                    listener.onAddPhoto();
                }
                dismiss();
                break;
        }
    }

    public interface NoPhotoListener {
        public void onAddPhoto();
    }
}
