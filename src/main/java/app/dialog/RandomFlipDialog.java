/*
 * Offers a chat action in a bottom sheet inside a full-screen dialog that back presses and outside
 * touches cannot cancel. The constructor inflates the layout, makes the root clickable but inert,
 * wires the chat container and the close icon, paints the default background, configures the
 * window and starts with the sheet hidden. showExpanded shows the dialog and expands the sheet
 * after 200 ms. The sheet callback dismisses the dialog whenever the sheet reaches the hidden
 * state. The chat action calls the listener and then hides the sheet; the close icon dismisses at
 * once.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import co.lorsalin.hookup.R;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class RandomFlipDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound to the constructing thread's looper and used only for the delayed expand in
     * showExpanded.
     */
    private Handler handler = new Handler();

    private CoordinatorLayout rootLayout;

    private RelativeLayout contentLayout;

    private ImageView closeButton;

    private FontBoldTextView titleText;
    private FontRegularTextView infoText;
    private LinearLayout bgLayout;
    private CustomDlgBgView bgView;

    private FontBoldTextView chatText;

    private BottomSheetBehavior sheetBehavior;

    private Context context;

    private OnChatListener listener;

    public RandomFlipDialog(Context context, OnChatListener listener) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_random_flip);

        // Unlike the optional lookup in ProfileCompleteDialog, this one is used without a null
        // check, so the layout must contain layout_root.
        rootLayout = findViewById(R.id.layout_root);
        // A click listener with an empty body makes the root clickable, so taps on it are consumed
        // without any effect.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        contentLayout = findViewById(R.id.layout_content);
        closeButton = findViewById(R.id.iv_close);

        titleText = findViewById(R.id.tv_dlg_title);
        infoText = findViewById(R.id.tv_dlg_info);
        bgLayout = findViewById(R.id.layout_bg);
        bgView = findViewById(R.id.dlg_bg_view);

        // The whole container, not the chat text inside it, receives the click, and onClick
        // matches on the container's id.
        FrameLayout layoutToChat = findViewById(R.id.layout_to_chat);
        chatText = findViewById(R.id.tv_chat);

        layoutToChat.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        this.context = context;
        this.listener = listener;

        // Light default palette, with both colours white; applyTheme can replace it.
        bgView.setCircleRadioAndDefColor(94, new int[]{
                Color.WHITE,
                Color.WHITE
        });

        setupWindow();

        // Kept hidden until showExpanded brings it up.
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    /**
     * Creates the behavior on first use; contentLayout must be a CoordinatorLayout child or
     * BottomSheetBehavior.from throws. The attached callback turns any transition to hidden into a
     * dismiss.
     */
    private BottomSheetBehavior getSheetBehavior() {
        if (sheetBehavior == null) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        RandomFlipDialog.this.dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        return sheetBehavior;
    }


    private void setupWindow() {
        Window window = getWindow();

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.2f;
        window.setAttributes(params);

        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // With cancelling off, the dialog closes only through the close icon, the chat action, or
        // the sheet reaching hidden, for example by a swipe.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Theme 1 selects white title text, the color_ac9 info text, the darker background and a
     * 0.7-alpha close icon; every other value restores the white, fully opaque defaults.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            bgLayout.setBackgroundResource(R.drawable.bg_common_white_top_rc40_dark);
            bgView.setCircleRadioAndDefColor(94, new int[]{
                    0xFF310C4D,
                    0xFF310C4D
            });
            closeButton.setAlpha(0.7f);
        } else {
            titleText.setTextColor(ResourceUtils.getColor2(R.color.color_41));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_41));
            bgLayout.setBackgroundResource(R.drawable.bg_common_white_top_rc40);
            bgView.setCircleRadioAndDefColor(94, new int[]{
                    Color.WHITE,
                    Color.WHITE
            });
            closeButton.setAlpha(1f);
        }
    }

    /**
     * Uses a 200 ms delay before expanding, and leaves the state alone if the sheet is already
     * expanded.
     */
    public void showExpanded() {
        show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getSheetBehavior().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        },200);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps that ClickGuard flags are ignored, so the listener cannot fire twice
        // in a burst.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.layout_to_chat:
                // The listener is notified first; the dialog goes away only after the sheet
                // finishes hiding.
                if (listener != null) {
                    listener.onChatClick();
                }
                hideSheet();
                break;
        }
    }

    public void hideSheet() {
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnChatListener {
        void onChatClick();
    }
}
