/*
 * Tells the user there is no super flip count left, fills in a weekday derived from
 * AppCache.getGiveSuperFlipExpiredAt(), and offers buy-more and not-now choices. The content panel
 * is driven by a BottomSheetBehavior. The constructor hides it, showWithAnimation shows the dialog
 * and expands the sheet shortly after, and any move to the hidden state dismisses the dialog. A
 * button tap reports to NoSuperFlipCountListener and then hides the sheet, so the dialog closes
 * once the sheet reaches the hidden state.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util.ClickGuard;
import app.util.ResourceUtils;
import app.util.TimeUtils;

public class NoSuperFlipCountDialog extends Dialog implements View.OnClickListener{

    private NoSuperFlipCountListener listener;
    private Context context;
    /**
     * The Handler is created without a Looper argument, so it binds to the thread that constructs
     * the dialog. The delayed expand in showWithAnimation runs on that thread, so construction
     * needs a thread that has a Looper.
     */
    private Handler handler = new Handler();
    private RelativeLayout contentLayout;
    private BottomSheetBehavior bottomSheet;
    private FontBoldTextView titleText;
    private FontRegularTextView infoText;
    private FontBoldTextView buyMoreButton;
    private FontBoldTextView notNowButton;
    private LinearLayout backgroundLayout;
    private CustomDlgBgView bgView;

    public NoSuperFlipCountDialog(Context context, NoSuperFlipCountListener listener) {
        super(context, R.style.FullScreenDialogMaterial);
        setContentView(R.layout.dialog_no_superflip_count);
        contentLayout = (RelativeLayout)findViewById(R.id.layout_content);
        titleText = (FontBoldTextView)findViewById(R.id.tv_dlg_title);
        infoText = (FontRegularTextView)findViewById(R.id.tv_dlg_info);
        backgroundLayout = (LinearLayout)findViewById(R.id.layout_bg);
        bgView = (CustomDlgBgView)findViewById(R.id.dlg_bg_view);
        buyMoreButton = (FontBoldTextView)findViewById(R.id.tv_buy_more);
        notNowButton = (FontBoldTextView)findViewById(R.id.tv_not_now);

        buyMoreButton.setOnClickListener(this);
        notNowButton.setOnClickListener(this);

        this.context = context;
        this.listener = listener;

        // Starts with the light colour pair so the background view is styled even if applyTheme is
        // never called.
        bgView.setCircleRadioAndDefColor(94, new int[]{Color.WHITE, Color.WHITE});

        setupWindow();
        // The sheet starts hidden so showWithAnimation can expand it after the dialog appears.
        getBottomSheet().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Creates the behaviour on first use and registers its callback only then; later calls return
     * the same instance, so all callers share one sheet state. The callback turns any change to
     * STATE_HIDDEN, whether from collapse() or elsewhere, into a dismiss.
     */
    private BottomSheetBehavior getBottomSheet() {
        if(bottomSheet == null) {
            bottomSheet = BottomSheetBehavior.from(contentLayout);
            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override public void onStateChanged(View bottomSheet, int newState) {
                    if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                        NoSuperFlipCountDialog.this.dismiss();
                    }
                }
                @Override public void onSlide(View bottomSheet, float slideOffset) {}
            });
        }
        return bottomSheet;
    }

    /**
     * No window animation is set here; the motion comes from the bottom sheet. dimAmount sets the
     * dimming behind the window to 0.2 on the 0-to-1 scale.
     */
    private void setupWindow() {
        Window win = getWindow();
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.2f;
        win.setAttributes(wl);
        onWindowAttributesChanged(wl);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Any value other than 1 selects the light set. Both branches pass 94 to the background view,
     * so only its colour pair changes.
     */
    public void applyTheme(int themeType){
        // 1 selects the dark resources
        if(themeType == 1){
            titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));

            backgroundLayout.setBackgroundResource(R.drawable.bg_common_white_rc40_dark);
            bgView.setCircleRadioAndDefColor(94, new int[]{0xff310c4d, 0xff310c4d});

            notNowButton.setTextColor(ResourceUtils.getColor2(R.color.white));
            notNowButton.setBackgroundResource(R.drawable.bg_common_frame_btn_gray_dark);
        }else{
            titleText.setTextColor(ResourceUtils.getColor2(R.color.color_41));
            infoText.setTextColor(ResourceUtils.getColor2(R.color.color_41));

            backgroundLayout.setBackgroundResource(R.drawable.bg_common_white_rc40);
            bgView.setCircleRadioAndDefColor(94, new int[]{Color.WHITE, Color.WHITE});

            notNowButton.setTextColor(ResourceUtils.getColor2(R.color.color_41));
            notNowButton.setBackgroundResource(R.drawable.bg_common_frame_btn_gray);
        }
    }

    /**
     * The info text is rebuilt on each call by passing the weekday name from TimeUtils into the
     * format resource, so it reflects the cached value at the moment of showing.
     */
    public void showWithAnimation() {
        String nextDate = ResourceUtils.getString2(R.string.dlg_no_super_flip_info);
        String nextDateString = TimeUtils.getWeekdayName(AppCache.getGiveSuperFlipExpiredAt());
        nextDate = String.format(nextDate, nextDateString);
        infoText.setText(nextDate);

        show();
        // The expand is posted 100 ms after show(), so the sheet leaves its hidden starting state
        // once the dialog is on screen. The state check skips setState when the sheet is already
        // expanded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( getBottomSheet().getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    getBottomSheet().setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard.isFastClick() returns true the tap is dropped entirely: no listener call
        // and no collapse.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_buy_more:
                if(listener != null){
                    listener.onBuyMore();
                }
                // collapse hides the sheet, and the behaviour's callback then dismisses the dialog
                // when the hidden state is reached.
                collapse();
                break;
            case R.id.tv_not_now:
                if(listener != null){
                    listener.onNotNow();
                }
                collapse();
                break;
        }
    }

    /**
     * Callers can close the dialog through this method; it takes the same route through the hidden
     * state and the dismissing callback as the buttons do.
     */
    public void collapse() {
        getBottomSheet().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Neither method runs when the back key cancels the dialog; both run before the sheet starts
     * hiding.
     */
    public interface NoSuperFlipCountListener {
        public void onNotNow();
        public void onBuyMore();
    }
}
