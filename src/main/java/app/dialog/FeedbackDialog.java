/*
 * Shows a full-screen sheet that slides in from the bottom with a text the user can copy,
 * reporting Copy or Cancel through FeedbackListener. The constructor picks a dark or light HTML
 * title once, from AppCache.isDarkTheme() at construction time. It also wires the cancel, copy and
 * backdrop clicks to onClick. setInfo supplies both the displayed text and the string handed to
 * onCopy, so it has to run before a copy tap for that callback to fire.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import listener.CloseListener;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.text.AlignTextView;

public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private FeedbackListener listener;
    private AlignTextView infoText;
    private FontMuse500TextView titleText;
    /**
     * Holds the last text passed to setInfo; it stays null until then.
     */
    private String copiedText;
    private DlgContentLinearLayout contentLayout;

    public FeedbackDialog(Context context, FeedbackListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_feedback_bottom);
        FontMuse500TextView cancelText = (FontMuse500TextView) findViewById(R.id.tv_cancel);
        FontMuse500TextView copyText = (FontMuse500TextView) findViewById(R.id.tv_copy);
        titleText = (FontMuse500TextView) findViewById(R.id.tv_title);
        infoText = (AlignTextView) findViewById(R.id.tv_info);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.layout_root);

        // The title string resource is parsed as HTML. The theme is checked only here, so a theme
        // change after construction leaves the old title.
        if (titleText != null) {
            if (AppCache.isDarkTheme()) {
                titleText.setText(Html.fromHtml(ResourceUtils.getString2(R.string.dlg_feedback_title_dark)));
            } else {
                titleText.setText(Html.fromHtml(ResourceUtils.getString2(R.string.dlg_feedback_title)));
            }
        }
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
        if (copyText != null) {
            copyText.setOnClickListener(this);
        }
        rootLayout.setOnClickListener(this);
        this.listener = listener;
        setupWindow();

        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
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
     * The text is stored only when the info view exists, so the copied string always equals what
     * was displayed.
     */
    public void setInfo(String info) {
        if (infoText != null) {
            copiedText = info;
            infoText.setText(info);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.layout_root: {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            }
            case R.id.tv_copy: {
                // Example: if setInfo was never called, copiedText is null and TextUtils.isEmpty
                // returns true, so onCopy is skipped but the dialog still dismisses. After
                // setInfo("abc"), the listener receives "abc".
                if (listener != null && infoText != null && !TextUtils.isEmpty(copiedText)) {
                    listener.onCopy(copiedText);
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * onCopy only receives a non-empty string.
     */
    public interface FeedbackListener {

        void onCopy(String text);

        void onCancel();
    }
}
