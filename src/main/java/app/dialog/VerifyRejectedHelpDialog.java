/*
 * Shows a help sheet in a full-screen dialog that closes on a tap of the take-photo text or the
 * root area, or through the content layout's close listener. Each route only dismisses the dialog;
 * the VerifyHelpCallback it receives declares no methods, so no choice is reported back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import listener.CloseListener;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class VerifyRejectedHelpDialog extends Dialog implements View.OnClickListener {

    private VerifyHelpCallback listener;

    private FontMuse500TextView takePhotoText;
    private DlgContentLinearLayout contentLayout;

    public VerifyRejectedHelpDialog(Context context, VerifyHelpCallback listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_verify_rejected_help);

        takePhotoText = (FontMuse500TextView) findViewById(R.id.tv_take_a_photo);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        // The take-photo listener is attached only when the layout has that view. The root is used
        // without a check, so the layout must contain layout_root.
        if (takePhotoText != null) {
            takePhotoText.setOnClickListener(this);
        }

        rootLayout.setOnClickListener(this);
        this.listener = listener;
        setupWindow();
        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // Closing through the content layout dismisses the dialog, like every other route here.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                VerifyRejectedHelpDialog.this.dismiss();
            }
        });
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
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottom_in_out);
        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The back key and outside touches also just dismiss.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public interface VerifyHelpCallback {

    }

    @Override
    public void onClick(View v) {
        // Both cases do the same thing: dismiss with no further action.
        switch (v.getId()) {
            case R.id.tv_take_a_photo:
                dismiss();
                break;

            case R.id.layout_root:
                dismiss();
                break;
        }
    }
}
