/*
 * Shows a loading indicator with an optional tip text, using the default dialog theme instead of
 * the full-screen style of the other dialogs.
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
import android.widget.TextView;

import co.lorsalin.hookup.R;

public class LoadingDialog extends Dialog {

    private TextView tipText;
    private String message;

    /**
     * The tip view is cached before setupWindow, so setTip can run right after construction.
     */
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_loading);
        tipText = (TextView) findViewById(R.id.tv_loading_tip);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, but only as tall as its content.
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Dim the background only when a message is present
        if (!TextUtils.isEmpty(message)) {
            attributes.dimAmount = 0.2f;
        }
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.fade_in_out);
        onWindowAttributesChanged(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Neither back press nor outside touches close it; the caller must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so calls can be chained, e.g. new LoadingDialog(ctx).setTip(text).show(); it
     * requires the layout's tip view to exist.
     */
    public LoadingDialog setTip(String tip) {
        tipText.setText(tip);
        return this;
    }
}
