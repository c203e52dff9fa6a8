/*
 * Offers three choices about an upgrade prompt in a full-screen dialog: ignore, remind tomorrow,
 * or cancel. It reports the choice through UpgradeCallback and then dismisses. Tapping the root
 * area, tapping the cancel text, or closing the content layout through its close listener all
 * count as cancel. The back key dismisses through Dialog's own cancel without calling any callback
 * method.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lorsalin.hookup.R;
import listener.CloseListener;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class UpgradeBottomDialog extends Dialog implements View.OnClickListener {

    private UpgradeCallback listener;
    private DlgContentLinearLayout contentLayout;

    public UpgradeBottomDialog(Context context, UpgradeCallback listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_upgrade_bottom);

        LinearLayout tomorrowLayout = (LinearLayout) findViewById(R.id.layout_tomorrow);
        LinearLayout ignoreLayout = (LinearLayout) findViewById(R.id.layout_ignore);

        TextView cancelText = (FontMuse500TextView) findViewById(R.id.tv_cancel);
        tomorrowLayout.setOnClickListener(this);
        ignoreLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Making the full-screen root a click target lets a tap outside the options report
        // onCancel.
        findViewById(R.id.layout_root).setOnClickListener(this);
        this.listener = listener;
        setupWindow();
        // Closing through the content layout reports onCancel before dismissing, the same as the
        // cancel text.
        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (UpgradeBottomDialog.this.listener != null) {
                    UpgradeBottomDialog.this.listener.onCancel();
                }
                UpgradeBottomDialog.this.dismiss();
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

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public interface UpgradeCallback {
        void onIgnore();
        void onRemindTomorrow(); //回调事件的监听
        void onCancel();
    }

    /**
     * There is no fast-click guard here. Each branch calls the listener, if one is set, before
     * dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The root and the cancel text share one branch, so both report onCancel.
            case R.id.layout_root:
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;

            case R.id.layout_tomorrow:
                if (listener != null) {
                    listener.onRemindTomorrow();
                }
                dismiss();
                break;

            case R.id.layout_ignore:
                if (listener != null) {
                    listener.onIgnore();
                }
                dismiss();
                break;
        }
    }
}
