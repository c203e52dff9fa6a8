/*
 * Shows a bottom-sheet page for buying one of three consumable "extraflip" packs (5, 25 or 60),
 * highlights the chosen pack, fills in prices from the cached SKU list and starts a billing
 * purchase. In init, the caller's extras are read, the 25 pack is preselected, the page open is
 * tracked and a global layout listener is registered. That listener posts a LayoutOKEvent through
 * EventBus, and the handler builds the BottomSheetBehavior once the root has a measured height.
 * Hiding the sheet tracks a back event and finishes. A successful PaySuccessEvent posts an
 * AutoDoSuperFlipEvent for the source user, logs the purchase and closes the page; the static
 * purchaseInProgress flag blocks a second launch while one flow is open.
 */
package co.lorsalin.hookup.module.pay.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.AutoDoSuperFlipEvent;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.LayoutOKEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import billing.BillingManager;

import presenter.PayPresenter;
import presenter.PayPresenterBase;

import co.lorsalin.hookup.base.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import analytics.AnalyticsManager;

import statusbar.StatusBarHelper;

/**
 * Implements BaseView so a PayPresenter can hold this activity; it is created in initViews and
 * detached in onSubclassDestroy.
 */
public class PayForSuperFlipsActivity extends BaseActivity implements BaseView {

    /**
     * Root that BottomSheetBehavior.from wraps; its measured height becomes the sheet's peek
     * height.
     */
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    /**
     * Spacer whose height adjustHeaderLayout sets to the status bar height plus 10 dp.
     */
    @BindView(R.id.view_top_touch)
    View mViewTopTouch;
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.tv_pay_title)
    FontBoldTextView2 mTvPayTitle;
    @BindView(R.id.tv_pay_tips)
    FontSemiBoldTextView mTvPayTips;
    @BindView(R.id.nested_scrv)
    NestedScrollView mNestedScrv;

    /**
     * Each pack has a name text, a label, a row layout, a check-mark image and a price text; the
     * 5, 25 and 60 groups map to product ids "extraflip.5", "extraflip.25" and "extraflip.60".
     */
    @BindView(R.id.tv_pay_5_super_flips)
    FontRegularTextView2 mTvPay5SuperFlips;
    @BindView(R.id.tv_pay_5_super_flips_label)
    FontSemiBoldTextView mTvPay5SuperFlipsLabel;

    @BindView(R.id.tv_pay_25_super_flips)
    FontRegularTextView2 mTvPay25SuperFlips;
    @BindView(R.id.tv_pay_25_super_flips_label)
    FontSemiBoldTextView mTvPay25SuperFlipsLabel;

    @BindView(R.id.tv_pay_60_super_flips)
    FontRegularTextView2 mTvPay60SuperFlips;
    @BindView(R.id.tv_pay_60_super_flips_label)
    FontSemiBoldTextView mTvPay60SuperFlipsLabel;

    @BindView(R.id.layout_pay_5_super_flips)
    RelativeLayout mLayout5SuperFlip;
    @BindView(R.id.layout_pay_25_super_flips)
    RelativeLayout mLayout25SuperFlip;
    @BindView(R.id.layout_pay_60_super_flips)
    RelativeLayout mLayout60SuperFlip;

    @BindView(R.id.iv_pay_5_super_flips_check_mark)
    ImageView mIv5SuperFlipCheckMark;
    @BindView(R.id.iv_pay_25_super_flips_check_mark)
    ImageView mIv25SuperFlipCheckMark;
    @BindView(R.id.iv_pay_60_super_flips_check_mark)
    ImageView mIv60SuperFlipCheckMark;

    /**
     * Filled by updateSkuPrices as "price (local price)"; the theme code only recolours them.
     */
    @BindView(R.id.tv_pay_5_super_flips_price)
    FontSemiBoldTextView mTv5SuperFlipPrice;
    @BindView(R.id.tv_pay_25_super_flips_price)
    FontSemiBoldTextView mTv25SuperFlipPrice;
    @BindView(R.id.tv_pay_60_super_flips_price)
    FontSemiBoldTextView mTv60SuperFlipPrice;

    /**
     * Tapping it is the only path in onClick that starts a purchase.
     */
    @BindView(R.id.layout_continue)
    FrameLayout mLayoutContinue;

    private PayPresenterBase presenter;

    /**
     * Read from the "type" extra with -1 as default, then passed to AppCache.getSubscribeSource to
     * build the tracking key. Without any extras it keeps the field default 0.
     */
    private int payType; //跳转过来的来源

    /**
     * Read from the "id" extra; when non-empty, a successful purchase posts an
     * AutoDoSuperFlipEvent carrying it.
     */
    private String userId = ""; //跳转过来的来源的用户id

    /**
     * Written only by setSuperFlipSelection, and only for the three known ids; launchPurchase,
     * startPurchase, the purchase analytics and trackPurchaseEvent all read it.
     */
    private String selectedProductId;

    /**
     * Static, so it is shared by every instance of this activity. It is set when a purchase flow
     * launches and cleared by any PaySuccessEvent and by onDestroy, so a leftover true from one
     * page would block the next.
     */
    public static boolean purchaseInProgress;
    /**
     * Null until a successful GetOrderIdEvent stores one; passed as the last argument of
     * launchPurchaseFlow.
     */
    private String orderId ;
    /**
     * Passed to startPurchase once an order id arrives.
     */
    private String pendingProductId;

    @Override
    public void initViews() {
        presenter = new PayPresenter(this);
    }

    @Override
    public void init() {
        // The order matters: extras are read before the open event is tracked, the layout listener
        // is registered before any layout pass can set up the sheet, and applyThemeMode runs last,
        // so its reset to the 25 pack wins over the selection made in readIntentExtras.
        adjustHeaderLayout();
        this.readIntentExtras();
        initViews9();
        registerLayoutListener();
        initListeners();
        this.updateSkuPrices();
        applyThemeMode(AppCache.getThemeMode());
    }

    /**
     * Only 1 selects the dark palette; any other value gets the light one. Row highlighting is
     * decided separately by AppCache.isDarkTheme(), not by this argument.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        // 1 = dark theme
        if (themeMode == 1) {
            mNestedScrv.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));

            mTvPayTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPayTips.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mTvPay5SuperFlips.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay25SuperFlips.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay60SuperFlips.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvPay5SuperFlipsLabel.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay25SuperFlipsLabel.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay60SuperFlipsLabel.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTv5SuperFlipPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTv25SuperFlipPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTv60SuperFlipPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            // Rows are reset to the unselected background here; setSuperFlipSelection below then
            // re-applies the highlight, so it must run after these lines.
            mLayout5SuperFlip.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
            mLayout25SuperFlip.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
            mLayout60SuperFlip.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
        } else {
            mNestedScrv.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));

            mTvPayTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPayTips.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvPay5SuperFlips.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay25SuperFlips.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay60SuperFlips.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvPay5SuperFlipsLabel.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay25SuperFlipsLabel.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay60SuperFlipsLabel.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTv5SuperFlipPrice.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTv25SuperFlipPrice.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTv60SuperFlipPrice.setTextColor(ResourceUtils.getColor2(R.color.black));

            mLayout5SuperFlip.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));
            mLayout25SuperFlip.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));
            mLayout60SuperFlip.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));

        }

        // Each theme application resets the choice to the 25 pack, discarding any row the user
        // tapped earlier.
        setSuperFlipSelection("extraflip.25");

        // The same "more" title and tips are set in adjustHeaderLayout; repeating them here keeps
        // them after a theme change.
        if (AppCache.getExtraTurn() > 0) {
            mTvPayTitle.setText(ResourceUtils.getString2(R.string.pay_super_flips_more_title));
            mTvPayTips.setText(ResourceUtils.getString2(R.string.pay_super_flips_more_info));
        }
    }

    /**
     * Highlights one row and sets selectedProductId; the other two rows get the plain background
     * and icon. For example, in the light theme "extraflip.60" gives the 60 row the red frame and
     * check mark and resets the 5 and 25 rows. An unknown key matches no case, so the selection
     * and the row drawables stay as they were.
     */
    private void setSuperFlipSelection(String key) {
        if (AppCache.isDarkTheme()) {
            //dark

            switch (key) {
                case "extraflip.25":
                    selectedProductId = "extraflip.25";

                    mLayout25SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_red_dark);
                    mIv25SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);

                    mLayout5SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv5SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    mLayout60SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv60SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    break;
                case "extraflip.5":
                    selectedProductId = "extraflip.5";

                    mLayout5SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_red_dark);
                    mIv5SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);

                    mLayout25SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv25SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    mLayout60SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv60SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    break;
                case "extraflip.60":
                    selectedProductId = "extraflip.60";

                    mLayout60SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_red_dark);
                    mIv60SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);

                    mLayout25SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv25SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    mLayout5SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv5SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    break;
            }
        } else {
            //light
            switch (key) {
                case "extraflip.25":
                    selectedProductId = "extraflip.25";

                    mLayout25SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_red);
                    mIv25SuperFlipCheckMark.setImageResource(R.drawable.pay_super_flips_item_check_mark);

                    mLayout5SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv5SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal);

                    mLayout60SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv60SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    break;
                case "extraflip.5":
                    selectedProductId = "extraflip.5";

                    mLayout5SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_red);
                    mIv5SuperFlipCheckMark.setImageResource(R.drawable.pay_super_flips_item_check_mark);

                    mLayout25SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv25SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal);

                    mLayout60SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv60SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    break;
                case "extraflip.60":
                    selectedProductId = "extraflip.60";

                    mLayout60SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_red);
                    mIv60SuperFlipCheckMark.setImageResource(R.drawable.pay_super_flips_item_check_mark);

                    mLayout25SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv25SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal);

                    mLayout5SuperFlip.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv5SuperFlipCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    break;
            }
        }
    }

    private void initViews9() {

    }

    /**
     * Stays null until setupBottomSheet runs; non-null marks the sheet as built and lets
     * onBackPressed hide it.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    private void setupBottomSheet() {
        // Guards against an unbound root and against building the behaviour twice when several
        // LayoutOKEvents arrive.
        if (mLayoutRoot == null || bottomSheetBehavior != null) return;

        // Stops the layout listener first so later layout passes post no more LayoutOKEvents.
        this.unregisterLayoutListener();

        // The measured height is only valid after a layout pass, which is why this runs from the
        // layout event. Using it as the peek height makes the collapsed state show the whole
        // sheet; a root measured at 1200 px peeks at 1200 px.
        int height = mLayoutRoot.getMeasuredHeight();
        bottomSheetBehavior = BottomSheetBehavior.from(mLayoutRoot);
        bottomSheetBehavior.setPeekHeight(height);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Built once and kept in a field so onDestroy can remove the same instance.
        if (bottomSheetCallback == null) {
            bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    AppLog.logInfo("[BottomSheet] newState=" + newState);
                    // Reaching the hidden state is the only close path shown here: it tracks step
                    // 2 (the back event) and finishes the activity.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        AppLog.logInfo("[BottomSheet]关闭！！！");

                        PayForSuperFlipsActivity.this.trackPurchaseEvent(2);
                        finish();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };
        }
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
    }

    private void initListeners() {

    }

    /**
     * When the intent has no extras, payType stays 0 and userId stays "".
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            payType = extras.getInt("type", -1);//跳转过来的来源
            userId = extras.getString("id", "");//跳转过来的来源的用户id
        }

        setSuperFlipSelection("extraflip.25");
        // Step 1 clears the tracking key and value, so payType does not affect this event.
        trackPurchaseEvent(1);
    }

    private void adjustHeaderLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewTopTouch.getLayoutParams();
        // For example, a 63 px status bar plus 10 dp converted to 26 px gives a 89 px spacer,
        // which keeps content below the transparent status bar.
        params.height = ScreenUtils.getStatusBarHeight(this) + ScreenUtils.dpToPixelsRounded(this, 10.0F);
        mViewTopTouch.setLayoutParams(params);

        // When AppCache.getExtraTurn() is positive, the default title and tips are swapped for the
        // "more" variants.
        if (AppCache.getExtraTurn() > 0) {
            mTvPayTitle.setText(ResourceUtils.getString2(R.string.pay_super_flips_more_title));
            mTvPayTips.setText(ResourceUtils.getString2(R.string.pay_super_flips_more_info));
        }
    }

    @OnClick({R.id.layout_pay_5_super_flips, R.id.layout_pay_25_super_flips,
            R.id.layout_pay_60_super_flips, R.id.layout_continue})
    public void onClick(View v) {
        // Row taps only move the selection; only the continue button reaches billing.
        switch (v.getId()) {
            case R.id.layout_pay_5_super_flips:
                setSuperFlipSelection("extraflip.5");
                break;
            case R.id.layout_pay_25_super_flips:
                setSuperFlipSelection("extraflip.25");
                break;
            case R.id.layout_pay_60_super_flips:
                setSuperFlipSelection("extraflip.60");
                break;
            case R.id.layout_continue:
                launchPurchase();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both global flags are set on every resume and cleared only in onDestroy.
        AppCache.payPageShowing = true;
        BaseActivity.passcodeShowing = true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity directly; it hides the sheet
        // and the callback finishes. Before the sheet is set up, back does nothing.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }


    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so registration is guarded; unregistering happens only in
        // onDestroy, so events still arrive while the page is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppCache.payPageShowing = false;
        BaseActivity.passcodeShowing = false;

        if (bottomSheetBehavior != null && bottomSheetCallback != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
            bottomSheetCallback = null;
        }

        unregisterLayoutListener();
        // Cleared here so a flow left open by this page does not block the next instance through
        // the static flag.
        purchaseInProgress = false;

        super.onDestroy();
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * With EventBus's default thread mode, this runs on whichever thread posts the event, whatever
     * the method's name says.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######PaySuccessEvent事件接收:########" + event.toString());

        // Loading is hidden and the flag cleared for both outcomes; on failure the page stays open
        // so the user can try again.
        hideLoading();
        purchaseInProgress = false;
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[Billing]购买成功！！！！！！！！！");
            if (userId != null && !TextUtils.isEmpty(userId)) {

                AutoDoSuperFlipEvent event1 = new AutoDoSuperFlipEvent();
                event1.setUid(userId);
                EventBus.getDefault().post(event1);
            }

            try {
                // The price comes from the cached SKU matching the selected id; with no match
                // nothing is logged. Any exception is printed and swallowed, so finish still runs.
                SkuBean item = AppCache.findSkuInList(selectedProductId, AppCache.getSkuListBean());
                if (item != null) {
                    String currencyCode = item.getPriceCurrencyCode();
                    float money = item.getPriceAmount();

                    AnalyticsManager.getInstance().logPurchase(money, currencyCode, selectedProductId, "super_flips");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            Log.d("lucky_tag", "[Billing]购买失败！！！！！！！！！");
        }
    }

    @Subscribe
    public void onEventMainThread(LayoutOKEvent event) {
        AppLog.logInfo("######LayoutOKEvent事件接收:########" + event.toString());

        // Repeated events are harmless: setupBottomSheet returns once built, and
        // unregisterLayoutListener does nothing after the first call has nulled the listener.
        setupBottomSheet();

        unregisterLayoutListener();

    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent event) {
        AppLog.logInfo("######ShowSystemDlgEvent事件接收:########" + event.toString());

        // Delegates to showBillingUnsupported, which is defined outside this file.
        showBillingUnsupported();
    }

    @Subscribe
    public void onEventMainThread(GetOrderIdEvent event) {
        AppLog.logInfo("######GetOrderIdEvent事件接收:########" + event.toString());

        // On success the order id is stored before startPurchase runs, so the launched flow
        // receives it; on failure only the loading indicator is hidden.
        if (event.isSuccess()) {
            //获取订单id成功，继续购买流程
            String orderId = event.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + orderId + "，this=" + this);
            this.orderId = orderId;
            this.startPurchase(pendingProductId);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            hideLoading();
        }
    }


    private void launchPurchase() {

        // An empty selection shows an error toast instead of starting billing.
        if (TextUtils.isEmpty(selectedProductId)) {
            ToastUtils.showToastAppContext("Error, productId null!!! ");
            return;
        }
        if (purchaseInProgress) {
            return;
        }
        purchaseInProgress = true;
        showLoading();
        // Passes "inapp", 0 and the current orderId, which is null unless a GetOrderIdEvent has
        // already succeeded.
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, selectedProductId, "inapp", 0, this.orderId);
    }

    private void startPurchase(String productId) {
        // Only this argument is checked for emptiness; the product actually bought is
        // selectedProductId, and unlike launchPurchase no loading indicator is shown here.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showToastAppContext("Error, productId null!!! ");
            return;
        }
        if (purchaseInProgress) return;
        purchaseInProgress = true;

        //orderId OK
        if (!TextUtils.isEmpty(selectedProductId)) {
            BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, selectedProductId, "inapp", 0, this.orderId);
        }
    }

    /**
     * Created in setupBottomSheet and removed and nulled in onDestroy.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;


    /**
     * Runs on every global layout pass until removed, posting a LayoutOKEvent each time; those
     * events drive the one-time bottom sheet setup.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // top plus height equals the frame's bottom edge; a frame with top 0 and height 2200
            // logs 2200.
            int height = r.top + r.height();

            AppLog.logInfo("[KB]原始的窗口高度 height = " + (height));
            AppLog.logInfo("[KB]原始的窗口高度 mWindowHeight = " + (windowHeight));
            LayoutOKEvent event = new LayoutOKEvent();

            EventBus.getDefault().post(event);
        }
    };

    /**
     * In this file it is only read, by the log line in layoutListener.
     */
    public int windowHeight = 0;

    public void registerLayoutListener() {

        // Once unregisterLayoutListener has nulled the listener, calling this again does nothing.
        if (layoutListener != null) {
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            observer.addOnGlobalLayoutListener(layoutListener);
        }

    }

    public void unregisterLayoutListener() {
        if (layoutListener != null) {
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(layoutListener);
            // Nulling makes later calls no-ops, including the ones from setupBottomSheet, the
            // LayoutOKEvent handler and onDestroy.
            layoutListener = null;
        }
    }

    @Override
    public void setThemeStyle() {

    }

    @Override
    protected void applyImmersive() {
        // The transparent status bar is why the top spacer is padded by the status bar height.
        StatusBarHelper.setTransparent(this, null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_for_super_flips;
    }

    @Override
    public void onHttpFailure(int code, String errMsg) {
        // Any HTTP failure reported to this view runs the base handling and then closes the page.
        super.onHttpFailure(code, errMsg);
        finish();
    }

    /**
     * 根据商品的productId来看是哪种商品
     * 刷新UI sku的Price
     */
    private void updateSkuPrices() {
        // For each cached SKU with a known id, the matching price view gets getPrice() followed by
        // the local price in brackets; "$4.99" and "€4.59" give "$4.99 (€4.59)". A missing cache
        // or list returns early and leaves the layout text, unknown ids are skipped, and an
        // exception ends the loop through the catch, so later entries keep their old text.
        try {
            SkuListBean skuListBean = AppCache.getSkuListBean();
            if (skuListBean == null) return;
            List<SkuBean> list = skuListBean.getList();
            if (list == null) return;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                SkuBean skuBean = list.get(i);
                if (skuBean == null) continue;
                String priceLocalStr = skuBean.getPriceLocalStr();
                String productId = skuBean.getProductId();
                String priceUsdStr = skuBean.getPrice();
                switch (productId) {
                    case "extraflip.5":
                        if (mTv5SuperFlipPrice != null) {
                            mTv5SuperFlipPrice.setText(priceUsdStr + " (" + priceLocalStr + ")");
                        }
                        break;
                    case "extraflip.25":
                        if (mTv25SuperFlipPrice != null) {
                            mTv25SuperFlipPrice.setText(priceUsdStr + " (" + priceLocalStr + ")");
                        }
                        break;
                    case "extraflip.60":
                        if (mTv60SuperFlipPrice != null) {
                            mTv60SuperFlipPrice.setText(priceUsdStr + " (" + priceLocalStr + ")");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点
     *
     * @param step 步骤
     */
    private void trackPurchaseEvent(int step) {
        String eventKey = "";
        // The key comes from the caller type and the value from the selected pack; steps 1 and 2
        // clear both, while steps 3 to 6 keep them.
        String paramsKey = AppCache.getSubscribeSource(payType, -1);
        String paramsValue = selectedProductId;

        switch (step) {
            case 1:
                eventKey = "Super_Flips_Purchase_Open";
                paramsKey = "";
                paramsValue = "";
                break;
            case 2:
                eventKey = "Super_Flips_Purchase_Back";
                paramsKey = "";
                paramsValue = "";
                break;
            case 3:
                eventKey = "Super_Flips_Purchase_Continue";
                break;
            case 4:
                eventKey = "Super_Flips_Purchase_Cancel";
                break;
            case 5:
                eventKey = "Super_Flips_Purchase_Success";
                break;
            case 6:
                eventKey = "Super_Flips_Purchase_Failed";
                break;
        }

        // Product ids are reduced to pack sizes: "extraflip.60" becomes "60", and any other
        // non-empty id becomes "".
        if (!TextUtils.isEmpty(paramsValue)) {
            switch (paramsValue) {
                case "extraflip.5":
                    paramsValue = "5";
                    break;
                case "extraflip.25":
                    paramsValue = "25";
                    break;
                case "extraflip.60":
                    paramsValue = "60";
                    break;
                default:
                    paramsValue = "";
                    break;
            }
        } else {
            paramsValue = "";
        }

        // A step outside 1 to 6 leaves eventKey empty, so nothing is tracked.
        if (TextUtils.isEmpty(eventKey)) return;

        // For example, step 3 with "extraflip.60" selected sends "Super_Flips_Purchase_Continue"
        // with "60" and the source key.
        AppApplication.trackEventFrom(eventKey, paramsValue, paramsKey);

        // A non-empty source key is also tracked as its own event with an empty value.
        if (!TextUtils.isEmpty(paramsKey)) {
            AppApplication.trackEvent(paramsKey, "");
        }
    }
}
