/*
 * Shows a bottom sheet where the user picks one of three in-app boost packs and buys it through
 * BillingManager with the "inapp" type. init reads the intent extras, selects the 5-pack, logs an
 * open event and registers a global layout listener, which posts a LayoutOKEvent on EventBus; its
 * handler turns the root layout into a BottomSheetBehavior. Hiding the sheet, by back press or
 * swipe, logs a back event and finishes the activity. Tapping continue sets the static
 * paymentInProgress flag and launches the purchase flow. A later PaySuccessEvent clears that flag,
 * and on success posts a ShowBoostDlgEvent, logs the price to analytics and closes the page.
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
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.LayoutOKEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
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
import org.greenrobot.eventbus.ThreadMode;

import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.AppLog;

import analytics.AnalyticsManager;

import statusbar.StatusBarHelper;

public class PayForBoostActivity extends BaseActivity implements BaseView {

    /**
     * Created in initViews with this activity as its view and detached in onSubclassDestroy.
     */
    private PayPresenterBase presenter;
    /**
     * Read from the "type" extra, which defaults to -1 when the key is missing; it stays 0 when
     * there are no extras at all. It is only used as the source argument of
     * AppCache.getSubscribeSource for analytics.
     */
    private int boostType;
    /**
     * Forwarded unchanged in the ShowBoostDlgEvent after a successful purchase; false when the
     * extra is absent.
     */
    private boolean autoUse;
    private boolean justRefresh;
    @BindView(R.id.tv_pay_5_boost_label)
    FontSemiBoldTextView mTvPay5BoostLabel;
    @BindView(R.id.tv_pay_5_boosts)
    FontRegularTextView2 mTvPay5Boosts;
    @BindView(R.id.tv_pay_10_boosts_price)
    FontSemiBoldTextView mTv10BoostsPrice;
    @BindView(R.id.iv_pay_5_boosts_check_mark)
    ImageView mIv5BoostsCheckMark;
    @BindView(R.id.layout_pay_10_boosts)
    RelativeLayout mLayout10Boosts;
    @BindView(R.id.tv_pay_10_boosts)
    FontRegularTextView2 mTvPay10Boosts;
    @BindView(R.id.tv_pay_5_boosts_price)
    FontSemiBoldTextView mTv5BoostsPrice;
    @BindView(R.id.iv_pay_1_boost_check_mark)
    ImageView mIv1BoostCheckMark;
    @BindView(R.id.layout_pay_1_boost)
    RelativeLayout mLayout1Boost;
    @BindView(R.id.tv_pay_10_boost_label)
    FontSemiBoldTextView mTvPay10BoostLabel;
    @BindView(R.id.layout_continue)
    FrameLayout mLayoutContinue;
    @BindView(R.id.iv_pay_10_boosts_check_mark)
    ImageView mIv10BoostsCheckMark;
    @BindView(R.id.tv_pay_1_boost_label)
    FontSemiBoldTextView mTvPay1BoostLabel;
    @BindView(R.id.tv_pay_1_boost)
    FontRegularTextView2 mTvPay1Boost;
    @BindView(R.id.tv_pay_1_boost_price)
    FontSemiBoldTextView mTv1BoostPrice;
    @BindView(R.id.layout_pay_5_boosts)
    RelativeLayout mLayout5Boosts;
    @BindView(R.id.tv_pay_title)
    FontBoldTextView2 mTvPayTitle;
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.view_top_touch)
    View mViewTopTouch;
    /**
     * The selected SKU. Only selectProduct assigns it, always to one of the three boost product
     * strings. startPurchase, trackPurchaseEvent and the purchase analytics read it.
     */
    private String productId;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    /**
     * Null until the first LayoutOKEvent reaches showBottomSheet, and created at most once; while
     * it is null, back presses do nothing.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Removed from the behavior and cleared in onDestroy so the sheet no longer calls back into a
     * destroyed activity.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    @BindView(R.id.tv_pay_tips)
    FontSemiBoldTextView mTvPayTips;
    @BindView(R.id.nested_scrv)
    NestedScrollView mNestedScrv;

    public int windowHeight = 0;
    /**
     * Sent with every launchPurchaseFlow call. It stays null until a successful GetOrderIdEvent
     * stores one.
     */
    private String orderId;
    private String pendingProductId;

    /**
     * Static, so it is shared by every instance of this page. It blocks a second purchase launch
     * while one is pending. It is set just before launching and cleared by any PaySuccessEvent,
     * success or failure, and by onDestroy.
     */
    public static boolean paymentInProgress = false;

    @Override
    protected void applyImmersive() {
        // Makes the status bar transparent so the sheet can draw under it; adjustTopTouchHeight
        // sizes the top touch area to cover that bar.
        StatusBarHelper.setTransparent(this, null);
    }

    @Override
    public void setThemeStyle() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_for_boost;
    }

    @Override
    public void initViews() {
        // The presenter must exist before init runs, because onSubclassDestroy detaches whatever
        // instance is stored here.
        presenter = new PayPresenter(this);
    }

    @Override
    public void init() {
        // 初始化
        adjustTopTouchHeight();
        initIntentExtras();
        setupListeners();
        registerLayoutListener();
        setupViews();
        refreshPrices();

        applyThemeMode(AppCache.getThemeMode());
    }

    private void setupListeners() {
    }

    private void setupViews() {
    }

    @Override
    public void onHttpFailure(int errorCode, String errorMsg) {
        super.onHttpFailure(errorCode, errorMsg);
    }

    /**
     * Only mode 1 gives the dark styling; any other value, including 0 or -1, falls through to the
     * light branch.
     */
    @Override
    public void applyThemeMode(int mode) {
        // 1 = dark theme
        if(mode == 1){
            mNestedScrv.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr_dark));
            mTvPayTitle.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvPayTips.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvPay1Boost.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay5Boosts.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay10Boosts.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvPay1BoostLabel.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay5BoostLabel.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPay10BoostLabel.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTv1BoostPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTv5BoostsPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTv10BoostsPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mLayout1Boost.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
            mLayout5Boosts.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
            mLayout10Boosts.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));

            mLayoutContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
        }else{
            mNestedScrv.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white_rc_tl_tr));
            mTvPayTitle.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvPayTips.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay1Boost.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay5Boosts.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay10Boosts.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvPay1BoostLabel.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay5BoostLabel.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPay10BoostLabel.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTv1BoostPrice.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTv5BoostsPrice.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTv10BoostsPrice.setTextColor(ResourceUtils.getColor2(R.color.black));

            mLayout1Boost.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));
            mLayout5Boosts.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));
            mLayout10Boosts.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));

            mLayoutContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
        // The branches above reset all three item backgrounds to the unselected drawable, so the
        // selection highlight is drawn again here. This also replaces any earlier choice with the
        // 5-pack.
        selectProduct("boost.5.android");
    }

    /**
     * Stores the product and highlights its item, resetting the other two. Which drawables are
     * used is read from AppCache.isDarkTheme() at call time, not from the mode passed to
     * applyThemeMode. An unknown string hits the empty default, leaving productId and all views as
     * they were.
     */
    private void selectProduct(String productIdStr){
        boolean isDarkMode = AppCache.isDarkTheme();
        switch (productIdStr){
            case "boost.1.android":{
                productId = "boost.1.android";
                if(isDarkMode){
                    mLayout1Boost.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_dark);
                    mIv1BoostCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);

                    mLayout5Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv5BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    mLayout10Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv10BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                }else{
                    mLayout1Boost.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                    mIv1BoostCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);

                    mLayout5Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv5BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal);

                    mLayout10Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv10BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                }
            }
            break;
            case "boost.5.android":{
                productId = "boost.5.android";
                if(isDarkMode){
                    mLayout5Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_dark);
                    mIv5BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);

                    mLayout1Boost.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv1BoostCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    mLayout10Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv10BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                }else {
                    mLayout5Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                    mIv5BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);

                    mLayout1Boost.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv1BoostCheckMark.setImageResource(R.drawable.icon_pay_item_normal);

                    mLayout10Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv10BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                }
            }
            break;
            case "boost.10.android":{
                productId = "boost.10.android";
                if(isDarkMode){
                    mLayout10Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_dark);
                    mIv10BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);

                    mLayout5Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv5BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);

                    mLayout1Boost.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIv1BoostCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                }else{
                    mLayout10Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                    mIv10BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);

                    mLayout5Boosts.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv5BoostsCheckMark.setImageResource(R.drawable.icon_pay_item_normal);

                    mLayout1Boost.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIv1BoostCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                }
            }
            break;
            default:{

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 right after super.finish() removes the exit animation, so the page
        // vanishes as soon as the sheet is hidden.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared only in onDestroy, not in onPause, so they stay true while the
        // page sits paused behind another screen.
        AppCache.payPageShowing = true;
        passcodeShowing = true;
    }

    @OnClick({R.id.layout_pay_1_boost,
            R.id.layout_pay_5_boosts,
            R.id.layout_pay_10_boosts,
            R.id.layout_continue})
    public void onClick(View view) {
        // Tapping a pack only changes the selection; no purchase starts until the continue button
        // is tapped.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.layout_pay_1_boost:{
                selectProduct("boost.1.android");
            }
            break;
            case R.id.layout_pay_5_boosts:{
                selectProduct("boost.5.android");
            }
            break;
            case R.id.layout_pay_10_boosts:{
                selectProduct("boost.10.android");
            }
            break;
            case R.id.layout_continue:{
                startPurchase();
            }
            break;
            default: {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops event handlers from running on this activity while it is being
        // torn down. The isRegistered check keeps this from failing when onStart never registered
        // it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        AppCache.payPageShowing = false;
        passcodeShowing = false;

        if (bottomSheetBehavior != null && bottomSheetCallback != null) {
            bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
            bottomSheetCallback = null;
        }

        unregisterLayoutListener();

        // Resetting the shared flag here keeps a later instance from being blocked by a purchase
        // that never reported back to this one.
        paymentInProgress = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the page directly. Hiding the sheet fires
        // the STATE_HIDDEN callback, which logs the back event and finishes.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart can run several
        // times, for example after returning from the billing screen, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each getter supplies a fallback, so a missing key gives -1 or false instead of
            // failing.
            boostType = extras.getInt("type", -1);
            autoUse = extras.getBoolean("auto_use", false);
            justRefresh = extras.getBoolean("just_refresh", false);
        }

        // Sets the 5-pack as the default choice before the open event is tracked; applyThemeMode
        // sets the same choice again later.
        selectProduct("boost.5.android");

        trackPurchaseEvent(1);
    }

    /**
     * Maps an event code from 1 to 6 to an analytics event name. Codes 1 (open) and 2 (back) blank
     * the source and product, so only the name is sent. The other codes also send the pack size
     * taken from productId. For example, code 3 with "boost.10.android" calls
     * trackEventFrom("Boosts_Purchase_Continue", "10", source). Any other code leaves the name
     * empty, so nothing is sent.
     */
    private void trackPurchaseEvent(int eventType){
        String eventName = "";
        // boostType decides the source; with no extras it is 0, not the -1 default used when only
        // the key is missing.
        String skuType = AppCache.getSubscribeSource(boostType, -1);
        String productIdStr = productId;

        switch (eventType){
            case 1:{
                eventName = "Boosts_Purchase_Open";
                skuType = "";
                productIdStr = "";
            }
            break;
            case 2:{
                eventName = "Boosts_Purchase_Back";
                skuType = "";
                productIdStr = "";
            }
            break;
            case 3:{
                eventName = "Boosts_Purchase_Continue";
            }
            break;
            case 4:{
                eventName = "Boosts_Purchase_Cancel";
            }
            break;
            case 5:{
                eventName = "Boosts_Purchase_Success";
            }
            break;
            case 6:{
                eventName = "Boosts_Purchase_Failed";
            }
            break;
            default:{}
        }

        String numStr = "";
        // Switching on a null String throws NullPointerException; TextUtils.isEmpty covers both
        // null and "" before the switch runs.
        if(!TextUtils.isEmpty(productIdStr)){
            switch (productIdStr){
                case "boost.1.android":{
                    numStr = "1";
                }
                break;
                case "boost.5.android":{
                    numStr = "5";
                }
                break;
                case "boost.10.android":{
                    numStr = "10";
                }
                break;
                default:{}
            }
        }

        if(!TextUtils.isEmpty(eventName)){
            AppApplication.trackEventFrom(eventName, numStr, skuType);

            // The source is sent as a separate event of its own, but only when it is non-empty, so
            // open and back events never send it.
            if(!TextUtils.isEmpty(skuType)){
                AppApplication.trackEvent(skuType, "");
            }
        }
    }

    private void showBottomSheet() {
        // The null check on the behavior makes this body run only once, even if several
        // LayoutOKEvents arrive.
        if (mLayoutRoot != null && bottomSheetBehavior == null) {
            // Removing the listener first stops later layout passes from posting more
            // LayoutOKEvents.
            unregisterLayoutListener();
            // By now a layout pass has happened, so the measured height is real. Using all of it
            // as the peek height means the collapsed state shows the whole sheet.
            int peekHeight = mLayoutRoot.getMeasuredHeight();
            bottomSheetBehavior = BottomSheetBehavior.from(mLayoutRoot);
            bottomSheetBehavior.setPeekHeight(peekHeight);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            if (bottomSheetCallback == null) {
                bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int i) {
                        AppLog.logInfo("[BottomSheet] newState=" + i);
                        // STATE_HIDDEN is reached both from onBackPressed and from the user
                        // swiping the sheet down; either way it logs the back event and closes the
                        // page.
                        if (i == BottomSheetBehavior.STATE_HIDDEN) {
                            AppLog.logInfo("[BottomSheet]关闭！！！");
                            trackPurchaseEvent(2);
                            finish();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                };
            }

            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LayoutOKEvent layoutOKEvent) {
        AppLog.logInfo("######LayoutOKEvent事件接收:########" + layoutOKEvent.toString());
        // Delivered on the main thread because the behavior and views may only be touched there.
        // The second unregister is a no-op, since showBottomSheet has already cleared the listener
        // field.
        showBottomSheet();
        unregisterLayoutListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowSystemDlgEvent showSystemDlgEvent) {
        AppLog.logInfo("######ShowSystemDlgEvent事件接收:########" + showSystemDlgEvent.toString());
        // Delegates to showBillingUnsupported when EventBus reports that billing cannot be used.
        showBillingUnsupported();
    }

    /**
     * Runs on every global layout pass of the decor view until it is removed. The visible frame
     * height plus its top offset is only logged. The LayoutOKEvent it posts is what leads to
     * showBottomSheet.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //原始的窗口高度
            int height = rect.height() + rect.top;
            AppLog.logInfo("[KB]原始的窗口高度 height = " + height);
            AppLog.logInfo("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);

            // 发广播显示弹框了
            LayoutOKEvent layoutOKEvent = new LayoutOKEvent();
            EventBus.getDefault().post(layoutOKEvent);
        }
    };

    public void registerLayoutListener() {
        // The field is set to null on unregister, so once removed the listener cannot be
        // registered again.
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void unregisterLayoutListener() {
        if (globalLayoutListener != null) {
            // Clearing the field makes repeat calls harmless; this method runs from
            // showBottomSheet, the LayoutOKEvent handler and onDestroy.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    private void adjustTopTouchHeight() {
        // The cast requires the top touch view to sit inside a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewTopTouch.getLayoutParams();
        // Status bar height plus 10dp, rounded to pixels. For example, a 72 px status bar at
        // density 3 gives 72 + 30 = 102 px.
        layoutParams.height = ScreenUtils.getStatusBarHeight(this) + ScreenUtils.dpToPixelsRounded(this, 10.0F);
        mViewTopTouch.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        AppLog.logInfo("######PaySuccessEvent事件接收:########" + paySuccessEvent.toString());
        // Loading is hidden and the shared flag cleared before checking the result, so a failed
        // purchase also lets the user try again.
        hideLoading();
        paymentInProgress = false;
        if (paySuccessEvent.isSuccess()) {
            Log.d("lucky_tag", "[Billing]购买成功！！！！！！！！！");

            String subscriptionId = paySuccessEvent.getSubscriptionId();
            switch (subscriptionId) {
                default:{

                }
            }

            // Passes the caller's autoUse and justRefresh on to whichever subscriber shows the
            // boost dialog.
            ShowBoostDlgEvent showBoostDlgEvent = new ShowBoostDlgEvent();
            showBoostDlgEvent.setAutoUse(autoUse);
            showBoostDlgEvent.setJustRefresh(justRefresh);
            EventBus.getDefault().post(showBoostDlgEvent);

            // 跟踪购买成功事件
            try {
                // The price comes from the cached in-app boost SKU list, matched to the selection
                // at the time the event arrives. Any exception is only printed, so an analytics
                // failure does not stop the finish below.
                SkuListBean skuListBean = AppCache.getSkuInappBoostListBean();
                SkuBean skuBean = AppCache.findSkuInList(productId, skuListBean);
                if (null != skuBean) {
                    String priceCurrencyCode = skuBean.getPriceCurrencyCode();
                    float priceAmount = skuBean.getPriceAmount();

                    AnalyticsManager.getInstance().logPurchase(priceAmount, priceCurrencyCode, productId, "boosts");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            finish();
        } else {
            Log.d("lucky_tag", "[Billing]购买失败！！！！！！！！！");
            hideLoading();
        }
    }

    /**
     * Fills the three price labels from the cached SKU list. The 1-pack shows only getPrice(); the
     * 5-pack and 10-pack add the local price string in brackets, so "4.99" and "X" give "4.99
     * (X)". SKUs with other ids are ignored.
     */
    private void refreshPrices() {
        // Any exception ends the loop early and is only printed, so labels not reached keep their
        // layout text.
        try {
            SkuListBean skuListBeanInapp = AppCache.getSkuInappBoostListBean();
            if (skuListBeanInapp != null) {
                List<SkuBean> skuBeanList = skuListBeanInapp.getList();
                if (skuBeanList != null) {
                    int size = skuBeanList.size();
                    for (int i = 0; i < size; i++) {
                        SkuBean skuBean = skuBeanList.get(i);
                        if (skuBean != null) {
                            String price = skuBean.getPriceLocalStr();
                            // This local variable hides the field, so refreshing prices never
                            // changes the selected product.
                            String productId = skuBean.getProductId();
                            String priceAmountStr = skuBean.getPrice();

                            switch (productId) {
                                case "boost.1.android": {
                                    if(mTv1BoostPrice != null){
                                        mTv1BoostPrice.setText(priceAmountStr + "");
                                    }
                                }
                                break;
                                case "boost.5.android": {
                                    if(mTv5BoostsPrice != null){
                                        mTv5BoostsPrice.setText(priceAmountStr + " (" + price + ")");
                                    }
                                }
                                break;
                                case "boost.10.android": {
                                    if(mTv10BoostsPrice != null){
                                        mTv10BoostsPrice.setText(priceAmountStr + " (" + price + ")");
                                    }
                                }
                                break;
                                default: {

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetOrderIdEvent event) {
        AppLog.logInfo("######GetOrderIdEvent事件接收:########" + event.toString());
        if (event.isSuccess()) {
            String orderId = event.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + orderId + "，this=" + this);
            this.orderId = orderId;

            startPurchaseForOrder(pendingProductId);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            hideLoading();
        }
    }

    /**
     * Launches the billing flow for the selected pack. An empty selection shows a toast and stops.
     * A purchase already in progress makes the click do nothing, with no feedback. orderId may
     * still be null here.
     */
    private void startPurchase() {
        if(TextUtils.isEmpty(productId)){
            ToastUtils.showToastAppContext("Error, productId null!!! ");
            return;
        }

        if(paymentInProgress){
            return;
        }

        // The flag is set before the launch so that a quick second tap returns early; only a
        // PaySuccessEvent or onDestroy clears it again.
        paymentInProgress = true;
        showLoading();

        BillingManager billingManager = BillingManager.getInstance(AppApplication.getInstance());
        billingManager.launchPurchaseFlow(this, productId,
                "inapp", 0, orderId);
    }

    /**
     * Checks only that the argument is non-empty. The launch itself uses the productId field and
     * the stored orderId, and is skipped when that field is empty, with the flag already set to
     * true.
     */
    private void startPurchaseForOrder(String pendingProductId) {
        if(TextUtils.isEmpty(pendingProductId)){
            ToastUtils.showToastAppContext("Error, productId null!!! ");
            return;
        }

        if(paymentInProgress){
            return;
        }

        paymentInProgress = true;

        if(!TextUtils.isEmpty(productId)){
            BillingManager billingManager = BillingManager.getInstance(AppApplication.getInstance());
            billingManager.launchPurchaseFlow(this, productId,
                    "inapp", 0, orderId);
        }
    }
}
