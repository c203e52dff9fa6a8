/*
 * Full-screen dialog that shows the user's boost count and switches between a ready-to-boost panel
 * and a boosting panel. The constructor binds the views, routes the close, use and buy-more
 * buttons to onClick, shows the given state with the count read from AppCache, and then sets up
 * the window. The use and buy-more buttons only forward to the BoostListener; close dismisses, and
 * every dismiss reports back through onDismiss. The host can later call updateBoostState to switch
 * panels or refresh the count, and applyTheme to pick the dark or light look.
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

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import app.util.ResourceUtils;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class BoostDialog extends Dialog implements View.OnClickListener {
    private BoostListener listener;
    private Context context;

    private LinearLayout rootLayout;
    private ImageView closeIcon;
    private FontSemiBoldTextView boostCountText;
    private FontSemiBoldTextView useBoostButton;
    private FontSemiBoldTextView buyMoreButton;
    private FontBoldTextView2 readyBoostText;
    private LinearLayout readyToBoostLayout;
    private LinearLayout boostingLayout;
    private LinearLayout boostCountLayout;
    private ImageView checkMarkIcon;
    private FontBoldTextView2 boostingTipText;

    private int boostState;

    /**
     * The listener may be null, and every use of it checks for that. All views are bound before
     * updateBoostState runs, because that method writes to the panels and the count text.
     */
    public BoostDialog(Context context, int boostState, final BoostListener l) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_boost);

        rootLayout = findViewById(R.id.layout_root);
        closeIcon = findViewById(R.id.iv_close);
        boostCountText = findViewById(R.id.tv_boost_count);
        useBoostButton = findViewById(R.id.tv_use_1_boost_now);
        buyMoreButton = findViewById(R.id.tv_buy_more_boost);
        readyBoostText = findViewById(R.id.tv_ready_boost);

        readyToBoostLayout = findViewById(R.id.layout_ready_to_boost);
        boostingLayout = findViewById(R.id.layout_boosting);
        boostCountLayout = findViewById(R.id.layout_boost_count);
        checkMarkIcon = findViewById(R.id.iv_check_mark);
        boostingTipText = findViewById(R.id.tv_boosting_tip);

        closeIcon.setOnClickListener(this);
        useBoostButton.setOnClickListener(this);
        buyMoreButton.setOnClickListener(this);

        this.context = context;
        this.boostState = boostState;
        this.listener = l;
        // The count is read from AppCache only once, here; later changes show up only through
        // updateBoostState.
        updateBoostState(boostState, AppCache.getBoostCount());

        setupWindow();
    }

    /**
     * Fills the screen with a transparent status bar and background, dims what lies behind to 0.7,
     * and fades in and out. The back key cancels, but taps outside do nothing.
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
        lp.dimAmount = 0.7F;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.fade_in_out);
        this.onWindowAttributesChanged(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * State 0 shows the ready panel and state 1 the boosting panel. Any other value keeps the
     * current panel visibility, but it is still stored and the count is still updated. For
     * example, updateBoostState(1, 3) hides the ready panel, shows the boosting panel and displays
     * 3.
     */
    public void updateBoostState(int state, int count) {
        boostState = state;
        switch (state){
            case 0: {
                readyToBoostLayout.setVisibility(View.VISIBLE);
                boostingLayout.setVisibility(View.GONE);
                break;
            }

            case 1: {
                readyToBoostLayout.setVisibility(View.GONE);
                boostingLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Joining the count to an empty string makes it text, so setText gets a CharSequence
        // instead of the int overload, which expects a string resource id.
        boostCountText.setText(""+count);
    }

    /**
     * Theme 1 selects dark resources with white text and a dimmed close icon. Every other value
     * restores the light resources, so each call resets all the themed views.
     */
    public void applyTheme(int theme) {
        if (theme == 1) {
            boostCountText.setTextColor(ResourceUtils.getColor2(R.color.white));
            checkMarkIcon.setImageResource(R.drawable.ic_boost_checkmark_dark);
            boostingTipText.setTextColor(ResourceUtils.getColor2(R.color.white));
            readyBoostText.setTextColor(ResourceUtils.getColor2(R.color.white));
            buyMoreButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            boostCountLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_boost_count_dark));
            rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_dark_3));
            closeIcon.setAlpha(0.7F);
        }else {
            boostCountText.setTextColor(ResourceUtils.getColor2(R.color.black));
            checkMarkIcon.setImageResource(R.drawable.ic_boost_checkmark);
            boostingTipText.setTextColor(ResourceUtils.getColor2(R.color.black));
            readyBoostText.setTextColor(ResourceUtils.getColor2(R.color.black));
            buyMoreButton.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            boostCountLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_boost_count));
            rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white));
            closeIcon.setAlpha(1.0F);
        }
    }

    /**
     * Dialog routes a cancel through dismiss, so the listener hears onDismiss for a back press as
     * well as for the close icon, always after the dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != listener) {
            listener.onDismiss();
        }
    }

    /**
     * Use and buy-more leave the dialog open; the listener decides whether to dismiss it or call
     * updateBoostState.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close: {
                dismiss();
                break;
            }

            case R.id.tv_buy_more_boost: {
                if (null != listener) {
                    listener.onBuyMore();
                }
                break;
            }

            case R.id.tv_use_1_boost_now: {
                if (null != listener) {
                    listener.onUseBoost();
                }

                break;
            }
        }
    }

    public interface BoostListener {
        void onUseBoost();
        void onBuyMore();
        void onDismiss();
    }
}
