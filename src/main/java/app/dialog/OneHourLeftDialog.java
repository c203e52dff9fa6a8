/*
 * Shows a full-screen, transparent dialog whose content is a bottom sheet offering a subscribe
 * action and a close button. The constructor inflates the layout, wires both clicks, paints the
 * default background, configures the window and parks the sheet in the hidden state. showExpanded
 * then shows the dialog and, after a short delay, slides the sheet up. The sheet's callback
 * dismisses the dialog whenever the sheet reaches the hidden state, so hideSheet works as an
 * animated close. The close button skips that animation and dismisses at once.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.R;
import app.util.ClickGuard;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class OneHourLeftDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound to the looper of the thread that builds the dialog; releaseHandler drops pending
     * runnables and sets this to null, so showExpanded must not be called after it.
     */
    private Handler handler = new Handler();

    private RelativeLayout contentLayout;

    private ImageView closeButton;

    private FontBoldTextView titleText;
    private FontSemiBoldTextView infoText;
    private LinearLayout bgLayout;
    private CustomDlgBgView bgView;

    private FontBoldTextView subscribeText;

    /**
     * Created lazily by getSheetBehavior and reused, so the hide-to-dismiss callback is attached
     * only once.
     */
    private BottomSheetBehavior sheetBehavior;

    private Context context;

    private OnSubscribeListener listener;

    public OneHourLeftDialog(Context context, OnSubscribeListener listener) {
        super(context, R.style.FullScreenDialogMaterial);

        setContentView(R.layout.dialog_one_hour_left);

        contentLayout = findViewById(R.id.layout_content);
        closeButton = findViewById(R.id.iv_close);

        titleText = findViewById(R.id.tv_dlg_title);
        infoText = findViewById(R.id.tv_dlg_info);
        bgLayout = findViewById(R.id.layout_bg);
        bgView = findViewById(R.id.dlg_bg_view);

        subscribeText = findViewById(R.id.tv_subscribe_to_elite);
        subscribeText.setOnClickListener(this);

        closeButton.setOnClickListener(this);

        this.context = context;
        this.listener = listener;

        // Default palette, with both colours white; applyTheme overwrites this with the same first
        // argument.
        bgView.setCircleRadioAndDefColor(94, new int[]{
                Color.WHITE,
                Color.WHITE
        });

        setupWindow();

        // Starting hidden means the delayed expand in showExpanded is what brings the sheet on
        // screen.
        getSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    /**
     * BottomSheetBehavior.from throws IllegalArgumentException unless contentLayout is a child of
     * a CoordinatorLayout with a bottom-sheet behavior, so the layout must provide one.
     */
    private BottomSheetBehavior getSheetBehavior() {
        if (sheetBehavior == null) {
            sheetBehavior = BottomSheetBehavior.from(contentLayout);
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Covers both hideSheet and a user swipe-down: either way the dialog itself is
                    // dismissed once the sheet is gone.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        OneHourLeftDialog.this.dismiss();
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

        // Pushes the edited parameters through the dialog's own attribute hook so the full-size,
        // lightly dimmed window takes effect.
        onWindowAttributesChanged(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * A value of 1 selects the white title, the color_ac9 info text, the darker background
     * drawable and a 0.7-alpha close icon; any other value restores the defaults set in the
     * constructor.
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
     * The expand is posted 100 ms after show() so it runs once the just-shown window has had a
     * chance to lay out the sheet; the state check skips it if the sheet is already expanded.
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
        },100);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when ClickGuard reports it came too soon after the previous one.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_close:
                // Closes without the slide-down animation.
                dismiss();
                break;
            case R.id.tv_subscribe_to_elite:
                if (listener != null) {
                    // The listener runs before the sheet starts hiding; the dialog is dismissed
                    // later, when the sheet reaches the hidden state.
                    listener.onSubscribeClick();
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

    public interface OnSubscribeListener {
        void onSubscribeClick();
    }
}
