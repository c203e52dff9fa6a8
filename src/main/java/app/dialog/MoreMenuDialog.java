/*
 * Shows a full-screen bottom menu of chat actions (report, block, unmatch, delete chat) and passes
 * the chosen action to a MoreMenuListener before closing. The constructor inflates the layout,
 * caches the rows, labels and icons, sends every clickable row and the backdrop to onClick, sets
 * up the window and hooks the content panel's close callback. Callers can then adjust rows with
 * showDeleteLayout and setUnmatchVisible and restyle the menu with applyTheme, all of which use
 * the views cached in the constructor. Closing through a row, the backdrop or the panel's close
 * callback notifies the listener first, when one is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.dialog.DlgContentLinearLayout;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import listener.CloseListener;
import app.util.ResourceUtils;

public class MoreMenuDialog extends Dialog implements View.OnClickListener {
    private MoreMenuListener listener;
    private boolean dismissed = false;
    private LinearLayout unmatchLayout;
    private LinearLayout deleteLayout;
    private LinearLayout itemLayout;
    private FontSemiBoldTextView blockText;
    private FontSemiBoldTextView reportText;
    private FontSemiBoldTextView deleteChatText;
    private FontSemiBoldTextView unmatchText;
    private ImageView blockIcon;
    private ImageView reportIcon;
    private ImageView deleteChatIcon;
    private ImageView unmatchIcon;

    private View barView;
    private DlgContentLinearLayout contentLayout;

    /**
     * The layout must be set before any findViewById call, because lookups search the inflated
     * content. The root layout fills the window, so a tap that misses the menu lands on
     * layout_root and is handled as a cancel.
     */
    public MoreMenuDialog(Context context, MoreMenuListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_menu_more);
        LinearLayout layout_report = findViewById(R.id.layout_report);
        LinearLayout layout_block = findViewById(R.id.layout_block);
        unmatchLayout = findViewById(R.id.layout_unmatch);
        deleteLayout = findViewById(R.id.layout_del);
        itemLayout = findViewById(R.id.layout_item);

        blockText = findViewById(R.id.tv_block);
        reportText = findViewById(R.id.tv_report);
        deleteChatText = findViewById(R.id.tv_del_chat);
        unmatchText = findViewById(R.id.tv_unmatch);

        blockIcon = findViewById(R.id.iv_block);
        reportIcon = findViewById(R.id.iv_report);
        deleteChatIcon = findViewById(R.id.iv_del_chat);
        unmatchIcon = findViewById(R.id.iv_unmatch);

        RelativeLayout layout_root = findViewById(R.id.layout_root);
        barView = findViewById(R.id.view_bar);

        layout_report.setOnClickListener(this);
        layout_block.setOnClickListener(this);
        unmatchLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        layout_root.setOnClickListener(this);

        this.listener = listener;

        setupWindow();

        // The close callback behaves like a backdrop tap: it reports onCancel when a listener is
        // set, then dismisses.
        contentLayout = (DlgContentLinearLayout) findViewById(R.id.layout_content);
        contentLayout.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (MoreMenuDialog.this.listener != null) {
                    MoreMenuDialog.this.listener.onCancel();
                }
                MoreMenuDialog.this.dismiss();
            }
        });
    }

    /**
     * Makes the dialog window cover the whole screen, including the area under the status bar,
     * with a transparent background so only the layout's own drawing shows. The menu enters and
     * leaves with the bottom_in_out animation.
     */
    private void setupWindow() {
        Window win = getWindow();
        // The layout flags let content extend beneath the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent status bar colour on the
        // next line to take effect.
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(wl);
        win.setWindowAnimations(R.style.bottom_in_out);
        // The edited attributes are applied with setAttributes and then passed to the Dialog's own
        // window-attribute callback.
        onWindowAttributesChanged(wl);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        // The back key still cancels the dialog, but that path calls no listener method. Because
        // the window fills the screen, taps beside the menu reach layout_root rather than counting
        // as outside touches.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Swaps the panel background, bar, divider, text colours and icons between a dark set and a
     * light set. Any themeType other than 1, for example 0 or 2, gets the light set. It can run
     * before or after show(), since it only touches views cached in the constructor.
     */
    public void applyTheme(int themeType){
        // 1 selects the dark resources
        if(themeType == 1){
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar_dark));

            itemLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            blockText.setTextColor(ResourceUtils.getColor2(R.color.white));
            reportText.setTextColor(ResourceUtils.getColor2(R.color.white));
            unmatchText.setTextColor(ResourceUtils.getColor2(R.color.white));

            blockIcon.setImageResource(R.drawable.chat_block_dark);
            blockIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
            reportIcon.setImageResource(R.drawable.chat_report_dark);
            reportIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
            deleteChatIcon.setImageResource(R.drawable.chat_trash);
            deleteChatIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_red_btn_dark));
            unmatchIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn_dark));
        }else{
            contentLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            barView.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_cross_bar));

            itemLayout.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            blockText.setTextColor(ResourceUtils.getColor2(R.color.black));
            reportText.setTextColor(ResourceUtils.getColor2(R.color.black));
            deleteChatText.setTextColor(ResourceUtils.getColor2(R.color.red));
            unmatchText.setTextColor(ResourceUtils.getColor2(R.color.black));

            blockIcon.setImageResource(R.drawable.chat_block);
            blockIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
            reportIcon.setImageResource(R.drawable.chat_report);
            reportIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
            deleteChatIcon.setImageResource(R.drawable.chat_trash);
            deleteChatIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_red_btn));
            unmatchIcon.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_circle_btn));
        }
    }

    /**
     * This only makes the delete row visible; no method in this class hides it again.
     */
    public void showDeleteLayout() {
        if (deleteLayout != null) {
            deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing false uses GONE rather than INVISIBLE, so the row takes no space in the item list.
     */
    public void setUnmatchVisible(boolean show) {
        if (unmatchLayout != null) {
            unmatchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each branch calls the matching listener method when a listener is set and then dismisses, so
     * a null listener still closes the menu. Ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_report:
                if (listener != null) {
                    listener.onReport();
                }
                dismiss();
                break;
            case R.id.layout_block:
                if (listener != null) {
                    listener.onBlock();
                }
                dismiss();
                break;
            case R.id.layout_unmatch:
                if (listener != null) {
                    listener.onUnmatch();
                }
                dismiss();
                break;
            case R.id.layout_del:
                if (listener != null) {
                    listener.onDeleteChat();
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
     * Callbacks run before the dialog dismisses itself. onCancel covers both a backdrop tap and
     * the panel's close callback, but not the back key.
     */
    public interface MoreMenuListener {
        public void onReport();

        public void onBlock();

        public void onDeleteChat();

        public void onUnmatch();

        public void onCancel();
    }
}
