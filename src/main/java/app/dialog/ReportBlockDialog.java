/*
 * Full-screen bottom sheet that offers report and block actions. Tapping report, block or the root
 * layout, or a close reported by the content layout, first notifies the ReportBlockListener if one
 * is set, then dismisses. The window slides in from the bottom and can also be cancelled by the
 * back key or an outside touch. These dismiss without calling onCancel, since dismiss is not
 * overridden. applyTheme switches the sheet, title bar, divider, texts and icons between dark and
 * light resources.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import app.util.ResourceUtils;
import listener.CloseListener;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class ReportBlockDialog extends Dialog implements View.OnClickListener {

    private ImageView blockIcon;
    private ImageView reportIcon;
    private FontBoldTextView titleText;
    private FontRegularTextView infoText;
    private FontSemiBoldTextView blockText;
    private FontSemiBoldTextView reportText;
    private LinearLayout optionsLayout;
    private DlgContentLinearLayout contentLayout;
    private View titleBar;

    private ReportBlockListener listener;

    public ReportBlockDialog(Context context, ReportBlockListener l) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_block_or_report);

        LinearLayout layoutReport = findViewById(R.id.layout_report);
        LinearLayout layoutBlock = findViewById(R.id.layout_block);
        optionsLayout = findViewById(R.id.layout_item);

        titleText = findViewById(R.id.tv_title);
        infoText = findViewById(R.id.tv_info);
        blockText = findViewById(R.id.tv_block);
        reportText = findViewById(R.id.tv_report);
        blockIcon = findViewById(R.id.iv_block);
        reportIcon = findViewById(R.id.iv_report);

        // The root layout gets a click handler, so a tap that reaches it rather than an option
        // counts as a cancel.
        RelativeLayout rootLayout = findViewById(R.id.layout_root);
        titleBar = findViewById(R.id.view_bar);
        layoutReport.setOnClickListener(this);
        layoutBlock.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        listener = l;
        setupWindow();

        contentLayout = findViewById(R.id.layout_content);
        // The content layout reports its own close event, and that path cancels the same way as a
        // tap on the root.
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (null != listener) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Fills the screen with a transparent status bar and background, keeps the default dim and
     * slides in from the bottom. Cancelling is allowed both by back and by an outside touch.
     */
    private void setupWindow() {
        Window window = this.getWindow();
        // layout stable | layout fullscreen: draw behind the status bar
        int flag = 1 << 8 | 1 << 10;
        window.getDecorView().setSystemUiVisibility(flag);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_in_out);
        this.onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Theme 1 selects dark backgrounds, divider, icons and white text. Any other value restores
     * the light set, with the info text in a grey color.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            titleBar.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar_dark));
            optionsLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.white));
            blockText.setTextColor(ResourceUtils.getColor2(R.color.white));
            reportText.setTextColor(ResourceUtils.getColor2(R.color.white));

            blockIcon.setImageResource(R.drawable.chat_block_dark);
            blockIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
            reportIcon.setImageResource(R.drawable.chat_report_dark);
            reportIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
        }else {
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            titleBar.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar));
            optionsLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            titleText.setTextColor(ResourceUtils.getColor2(R.color.black));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            blockText.setTextColor(ResourceUtils.getColor2(R.color.black));
            reportText.setTextColor(ResourceUtils.getColor2(R.color.black));

            blockIcon.setImageResource(R.drawable.chat_block);
            blockIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
            reportIcon.setImageResource(R.drawable.chat_report);
            reportIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
        }
    }

    /**
     * Each branch notifies the listener before dismissing, so the listener runs while the dialog
     * is still showing. The block case is the last one, so it needs no break.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_root: {
                if (null != listener) {
                    listener.onCancel();
                }
                this.dismiss();
                break;
            }

            case R.id.layout_report: {
                if (null != listener) {
                    listener.onReport();
                }
                this.dismiss();
                break;
            }

            case R.id.layout_block: {
                if (null != listener) {
                    listener.onBlock();
                }
                dismiss();
            }
        }
    }

    public interface ReportBlockListener {
        void onReport();
        void onBlock();
        void onCancel();
    }
}
