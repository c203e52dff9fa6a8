/*
 * Shows a full-screen sheet that slides in from the bottom with delete and cancel actions,
 * reporting the result through DeleteVerificationListener. The cancel text, the backdrop and the
 * content layout's close callback all lead to onCancel. The delete text leads to onDelete. Each
 * path then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import co.lorsalin.hookup.R;
import listener.CloseListener;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class DeleteVerificationDialog extends Dialog implements View.OnClickListener {

    private DeleteVerificationListener listener;
    private DlgContentLinearLayout contentLayout;

    public DeleteVerificationDialog(Context context, DeleteVerificationListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_delete_my_verification);
        FontMuse500TextView cancelText = (FontMuse500TextView) findViewById(R.id.tv_cancel);
        FontMuse500TextView deleteText = (FontMuse500TextView) findViewById(R.id.tv_delete);

        // All three click targets are optional; a layout missing any of them still builds.
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
        if (deleteText != null) {
            deleteText.setOnClickListener(this);
        }
        View rootView = findViewById(R.id.layout_root);
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
        this.listener = listener;
        setupWindow();

        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        // The outer-instance reference reads the field, which the constructor has already set to
        // the same listener.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (DeleteVerificationDialog.this.listener != null) {
                    DeleteVerificationDialog.this.listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * This setup sets no system UI flags and no status bar color, so the window is not laid out
     * behind the status bar. Apart from that it matches the other sheets: full size, bottom_in_out
     * animation, transparent background, cancelable.
     */
    private void setupWindow() {
        Window window = getWindow();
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

    @Override
    public void onClick(View view) {
        // Cancel and backdrop share one case; delete is the only path to onDelete. Both notify
        // before dismissing.
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.layout_root: {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            }
            case R.id.tv_delete: {
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
                break;
            }
        }
    }

    public interface DeleteVerificationListener {

        void onDelete();

        void onCancel();
    }
}
