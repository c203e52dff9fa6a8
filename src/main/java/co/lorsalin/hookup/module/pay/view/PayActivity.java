/*
 * Shows a subscription offer as a bottom sheet with three plan rows, an auto-advancing feature
 * banner and a linked terms line, and turns a tap on continue into a billing purchase flow. Setup
 * runs through init in a fixed order: the top spacer and terms text, then intent extras with a
 * default plan and an open event, then prices from the cached SKU list, then the banner with its
 * timer, then theme colors. The bottom sheet is built only after the first global layout, which
 * posts a layout event back through EventBus; hiding the sheet, a successful purchase or a receipt
 * transfer finishes the activity. Billing results, order ids and dialog requests arrive as
 * EventBus events on the main thread, while a Timer on its own thread drives the banner through a
 * main-thread handler. Analytics steps 1 to 6 go through trackPurchaseEvent, tagged with the
 * selected plan length and a source derived from the entry and filter types.
 */
package co.lorsalin.hookup.module.pay.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import billing.BillingManager;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.GuideInfoBean;
import co.lorsalin.hookup.entity.common.SkuBean;
import co.lorsalin.hookup.entity.common.SkuListBean;
import co.lorsalin.hookup.entity.event.GetOrderIdEvent;
import co.lorsalin.hookup.entity.event.IAPInfoTransferSuccessEvent;
import co.lorsalin.hookup.entity.event.LayoutOKEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import presenter.PayPresenter;
import presenter.PayPresenterBase;

import co.lorsalin.hookup.base.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.AnalyticsManager;

/**
 * Acts as the view for a PayPresenter created in initViews and overrides the base activity's hooks
 * for layout, theming, init and destroy; EventBus registration is tied to onStart and onDestroy
 * rather than to those hooks, so events arrive only while the activity is between those two calls.
 */
public class PayActivity extends BaseActivity implements BaseView {

    /**
     * Assigned in selectPlan and purchaseProduct; trackPurchaseEvent reads it for the plan length
     * and the success handler uses it to look up the price for the purchase log.
     */
    private String productId;                                // 当前选中的产品id
    /**
     * Passed to purchaseProduct once a GetOrderIdEvent succeeds; if it is empty at that point,
     * purchaseProduct shows the error toast and no purchase flow starts.
     */
    private String pendingProductId;
    /**
     * Stays true until the user taps a plan row or continue; while true, hiding the sheet also
     * sends the entry-specific close event for entry types 25 and 26.
     */
    private boolean trackCloseOnDismiss = true;
    /**
     * Created once, in setupBottomSheet after the first layout; it is null before then, which is
     * why onBackPressed does nothing until the sheet exists.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Kept in a field so onDestroy can remove the same callback instance that setupBottomSheet
     * added.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;

    /**
     * Views below are injected by ButterKnife from activity_pay_new; each of the three plan rows
     * has a title, month label, price label and check mark that applyThemeMode and selectPlan
     * restyle together, so a new row needs entries in both methods.
     */
    @BindView(R.id.indicator)
    BannerIndicator2 mIndicator;
    /**
     * Full-page background whose color applyThemeMode switches between the dark and light page
     * backgrounds.
     */
    @BindView(R.id.view_bg)
    View mViewBg;
    @BindView(R.id.layout_plus_1m)
    RelativeLayout mLayoutPlus1m;
    @BindView(R.id.layout_plus_3m)
    RelativeLayout mLayoutPlus3m;
    @BindView(R.id.layout_plus_6m)
    RelativeLayout mLayoutPlus6m;
    @BindView(R.id.tv_plus_1m)
    FontRegularTextView2 mTvPlus1m;
    @BindView(R.id.tv_plus_3m)
    FontRegularTextView2 mTvPlus3m;
    @BindView(R.id.tv_plus_6m)
    FontRegularTextView2 mTvPlus6m;
    @BindView(R.id.tv_plus_1m_month)
    FontSemiBoldTextView mTvPlus1mMonth;
    @BindView(R.id.tv_plus_3m_month)
    FontSemiBoldTextView mTvPlus3mMonth;
    @BindView(R.id.tv_plus_6m_month)
    FontSemiBoldTextView mTvPlus6mMonth;
    @BindView(R.id.xbanner)
    XBanner mXBanner;
    /**
     * Top spacer whose height initTopTouchArea sets to the status bar height plus 10dp, because
     * applyImmersive makes the status bar transparent.
     */
    @BindView(R.id.view_top_touch)
    View mViewTopTouch;
    @BindView(R.id.tv_plus_1m_price)
    FontSemiBoldTextView mTvPlus1mPrice;
    @BindView(R.id.tv_plus_3m_price)
    FontSemiBoldTextView mTvPlus3mPrice;
    @BindView(R.id.tv_plus_6m_price)
    FontSemiBoldTextView mTvPlus6mPrice;
    /**
     * Shows the terms sentence built in setupTermsText, with its two clickable links.
     */
    @BindView(R.id.tv_statement)
    FontMediueTextView2 mTvStatement;
    @BindView(R.id.tv_tip)
    FontBoldTextView2 mTvTip;
    @BindView(R.id.iv_plus_1m_check_mark)
    ImageView mIvPlus1mCheckMark;
    @BindView(R.id.iv_plus_3m_check_mark)
    ImageView mIvPlus3mCheckMark;
    @BindView(R.id.iv_plus_6m_check_mark)
    ImageView mIvPlus6mCheckMark;
    /**
     * Continue button; its tap clears trackCloseOnDismiss and starts purchaseSelectedProduct.
     */
    @BindView(R.id.layout_continue)
    FrameLayout mLayoutContinue;
    /**
     * Root of the sheet; setupBottomSheet attaches BottomSheetBehavior to this view and reads its
     * measured height for the peek height.
     */
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.tv_continue)
    FontSemiBoldTextView mTvContinue;

    /**
     * Read from the type extra; it picks the banner order, the extra close events for 25 and 26
     * and, together with filterType, the analytics source name.
     */
    private int entryType;
    /**
     * Read from the filter_type extra and used only as the second argument to
     * AppCache.getSubscribeSource.
     */
    private int filterType;

    private int curPageIndex = 0;          // 当前pager索引
    /**
     * Set from the banner list size, which is 13 for every entry type because each branch of
     * initBannerData adds 13 pages.
     */
    private int bannerCount;               // pager总数
    /**
     * Starting at 0 means the first timer check sees a gap far above 5 seconds, so the very first
     * tick may advance the banner.
     */
    private long lastPageChangeTime = 0L;  // 上次pager切换时间

    /**
     * True when the display density is below 3; the banner adapter then shrinks titles to 18dp and
     * descriptions to 15dp.
     */
    private boolean smallScreen;

    /**
     * Filled by a successful GetOrderIdEvent and passed to every launchPurchaseFlow call; it is
     * null until such an event arrives.
     */
    private String orderId;

    /**
     * Fires a tick every second on its own thread after a 5-second delay; cancelled and cleared in
     * onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and its callback may touch the banner; the Timer thread only sends it what=1 messages.
     * Returning false lets Handler's own handleMessage run afterwards, which does nothing for a
     * plain Handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what=1 ticks advance the banner; a null message or any other code is ignored.
            if (message != null && message.what == 1) {
                if (canAutoSwitchPage()) {
                    switchToNextPage();
                }
            }
            return false;
        }
    });

    /**
     * Allows an advance only when the stored index lies within 0..bannerCount-1 and more than 5000
     * ms have passed since the last page change. Example: with the last change at 10,000 ms, a
     * tick at 14,900 gives 4,900 and waits, while the tick at 15,900 gives 5,900 and switches.
     * Because ticks come once a second, an automatic advance lands between 5 and 6 seconds after
     * the previous change.
     */
    private boolean canAutoSwitchPage() {
        AppLog.logInfo("检查是否可以自动切换页面，mCurPageIndex = " + curPageIndex);
        // Rejects a position outside the data range so an unexpected index reported by the banner
        // never drives setCurrentItem.
        if (curPageIndex > bannerCount - 1 || curPageIndex < 0) {
            return false;
        }
        long delayTime = System.currentTimeMillis() - lastPageChangeTime;
        AppLog.logInfo("检查是否可以自动切换页面，delayTime = " + delayTime);
        // The gap is measured from onPageSelected, so a manual swipe restarts the 5-second wait
        // just like an automatic step.
        if (delayTime > 1000 * 5) {
            return true;
        }
        AppLog.logInfo("暂时不能切换");
        return false;
    }

    /**
     * Built in initViews and detached in onSubclassDestroy; no other method here calls it.
     */
    private PayPresenterBase presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_new;
    }

    @Override
    public void setThemeStyle() {
    }

    /**
     * Lets the content draw under the status bar; initTopTouchArea compensates by adding the
     * status bar height to the top spacer.
     */
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
    }

    @Override
    public void initViews() {
        // The presenter is given this activity as its BaseView, so its callbacks such as
        // onHttpFailure land here.
        presenter = new PayPresenter(this);
    }

    /**
     * Releases the presenter's link to this view; the null check covers destruction before
     * initViews has run.
     */
    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Any failed request closes the page, after the base class has handled the failure.
     */
    @Override
    public void onHttpFailure(int requestId, String message) {
        super.onHttpFailure(requestId, message);
        finish();
    }

    /**
     * Mode 1 applies the dark colors and drawables; any other value applies the light set. The row
     * backgrounds set here are then overwritten by selectPlan at the end, which chooses dark or
     * light selection drawables from AppCache.isDarkTheme() rather than from the mode argument.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            mViewBg.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvPlus1m.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPlus3m.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPlus6m.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPlus1mMonth.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPlus3mMonth.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPlus6mMonth.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvPlus1mPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvPlus3mPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvPlus6mPrice.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mLayoutPlus1m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
            mLayoutPlus3m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
            mLayoutPlus6m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));

            mTvTip.setTextColor(ResourceUtils.getColor2(R.color.white));
            // The continue button gets a gradient background in mode 1 and a flat background
            // otherwise.
            mLayoutContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
        } else {
            mViewBg.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvPlus1m.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus3m.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus6m.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus1mMonth.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus3mMonth.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus6mMonth.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus1mPrice.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus3mPrice.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvPlus6mPrice.setTextColor(ResourceUtils.getColor2(R.color.black));

            mLayoutPlus1m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));
            mLayoutPlus3m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));
            mLayoutPlus6m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal));

            mTvTip.setTextColor(ResourceUtils.getColor2(R.color.black));
            mLayoutContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
        // Each call resets the selection to the 3-month plan, so calling this after the user
        // picked another plan discards that choice.
        selectPlan("kasualelite.3m.android");
    }

    /**
     * Order matters here: initTopTouchArea sets smallScreen before the banner binds,
     * readIntentExtras sets entryType before the open event and initBannerData read it, and the
     * layout listener is registered before the first layout pass so the bottom sheet can be built
     * from it.
     */
    @Override
    public void init() {
        initTopTouchArea();
        readIntentExtras();
        // 初始化事件
        initEvents();
        // 注册布局监听
        registerLayoutListener();
        // 初始化数据
        initData();
        // Fills the price labels from the SKU list cached in AppCache; no store query happens
        // here.
        updatePrices();
        initBannerData();
        // The theme mode is read again here; the terms text already used its own read inside
        // initTopTouchArea and is not rebuilt by applyThemeMode.
        int themeMode = AppCache.getThemeMode();
        applyThemeMode(themeMode);
    }

    private void initEvents() {
    }

    private void initData() {
    }

    /**
     * Builds 13 feature pages whose order depends on entryType, binds them to XBanner with an
     * adapter that fills icon, title and description, records page changes for the auto-advance
     * check and starts the timer.
     */
    private void initBannerData() {
        List<GuideInfoBean> infoBeanList = new ArrayList<>();
        // the entry type decides which feature is shown first
        switch (entryType) {
            // Every branch keeps the default sequence at the bottom and only moves its lead
            // feature to the front; entry type 1 leads with the who-likes-you page.
            case 1:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 3 leads with the restart-chats page.
            case 3:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 5 leads with the boost page.
            case 5:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry types 6, 7 and 13 share the order that leads with the view-more page.
            case 6:
            case 7:
            case 13:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 8 leads with the advanced-filters page.
            case 8:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry types 9, 19, 20 and 21 share the order that leads with the privacy-control
            // page.
            case 9:
            case 19:
            case 20:
            case 21:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 10 leads with the recent-status page.
            case 10:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 11 leads with the read-receipts page.
            case 11:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 18 leads with the change-location page.
            case 18:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 22 leads with the rewind page.
            case 22:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;

            // Entry type 29 is the only branch that brings two pages forward, explore first and
            // rewind second.
            case 29:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                break;

            // Types 2 and 4 and every unlisted value, including the -1 or 0 that readIntentExtras
            // can leave, use the default order with the extra-flips page first.
            case 2:
            case 4:
            default:
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                infoBeanList.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
        }

        // With 13 pages the last valid index is 12; both canAutoSwitchPage and the wrap in
        // switchToNextPage rely on this count.
        bannerCount = infoBeanList.size();

        // Each GuideInfoBean is inflated into layout_pay_banner_item and filled by the adapter
        // below.
        mXBanner.setBannerData(R.layout.layout_pay_banner_item, infoBeanList);
        // Passes 5000 to XBanner; the timer further down makes its own 5-second check before each
        // automatic step.
        mXBanner.setPageChangeDuration(5000);
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                if (model != null) {
                    try {
                        GuideInfoBean infoBean = (GuideInfoBean) model;
                        int resId = infoBean.getResId();
                        String title = infoBean.getTitle();
                        String desc = infoBean.getDesc();
                        ImageView ivIcon = view.findViewById(R.id.iv_banner_icon);
                        FontBoldTextView2 tvTitle = view.findViewById(R.id.tv_banner_title);
                        FontMediueTextView2 tvDesc = view.findViewById(R.id.tv_banner_desc);
                        if (ivIcon != null && resId > 0) {
                            ivIcon.setImageResource(resId);
                        }
                        if (tvTitle != null && !TextUtils.isEmpty(title)) {
                            tvTitle.setText(title);
                            // The size is converted from dp to pixels first, which is why the unit
                            // passed is COMPLEX_UNIT_PX; on larger screens the layout's own size
                            // stays.
                            if (smallScreen) {
                                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPixels(PayActivity.this, 18f));
                            }
                        }
                        if (tvDesc != null && !TextUtils.isEmpty(desc)) {
                            tvDesc.setText(desc);
                            if (smallScreen) {
                                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPixels(PayActivity.this, 15f));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mXBanner.setPageTransformer(Transformer.Default);
        mXBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logInfo("onPageSelected: pos=" + position);
                curPageIndex = position;
                lastPageChangeTime = System.currentTimeMillis();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The indicator follows the banner's inner ViewPager, which is also the pager
        // switchToNextPage moves.
        mIndicator.setUpWidthViewPager(mXBanner.getViewPager());

        // Started only after bannerCount is known; the first tick fires 5 seconds later.
        startAutoSwitch();
    }

    /**
     * Reads the entry and filter types, preselects the 3-month plan and logs step 1, the open
     * event.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys give -1. Without any extras both stay 0. Either way they fall to the
            // default banner order and to whatever AppCache.getSubscribeSource returns for them.
            entryType = bundle.getInt("type", -1);
            filterType = bundle.getInt("filter_type", -1);
        }

        // The plan is selected before the open event so that event already carries extInfo 3 from
        // productId.
        selectPlan("kasualelite.3m.android");
        // entryType and filterType are set by now, so the open event gets the right source name.
        trackPurchaseEvent(1);
    }

    /**
     * Sizes the top spacer, builds the terms text and decides smallScreen. The cast requires the
     * spacer's parent to be a LinearLayout; any other parent type throws ClassCastException.
     */
    private void initTopTouchArea() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewTopTouch.getLayoutParams();
        // Example: a 72px status bar plus 10dp rounded to 30px at density 3 gives a 102px spacer.
        layoutParams.height = ScreenUtils.getStatusBarHeight(this) + ScreenUtils.dpToPixelsRounded(this, 10f);
        mViewTopTouch.setLayoutParams(layoutParams);

        // statement
        int themeMode = AppCache.getThemeMode();
        // The terms colors depend on the theme mode read once here.
        setupTermsText(themeMode);

        ScreenUtils.ScreenInfo screenInfo = ScreenUtils.getDisplayScreenInfo(this);
        // A missing ScreenInfo leaves smallScreen false, so full-size banner text is used.
        if (screenInfo != null) {
            // Density 2.75 counts as small, while 3.0 and above do not.
            if (screenInfo.getDensity() < 3f) {
                smallScreen = true;
            }
        }
    }

    /**
     * Any tap on a plan row or on continue clears trackCloseOnDismiss, so a later dismissal logs
     * only step 2; plan taps change productId through selectPlan, while continue starts the
     * purchase.
     */
    @OnClick({R.id.layout_plus_6m, R.id.layout_plus_3m, R.id.layout_plus_1m, R.id.layout_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_plus_1m:
                trackCloseOnDismiss = false;
                selectPlan("kasualelite.1m.android");
                break;
            case R.id.layout_plus_3m:
                trackCloseOnDismiss = false;
                selectPlan("kasualelite.3m.android");
                break;
            case R.id.layout_plus_6m:
                trackCloseOnDismiss = false;
                selectPlan("kasualelite.6m.android");
                break;
            case R.id.layout_continue:
                trackCloseOnDismiss = false;
                purchaseSelectedProduct();
                break;
            default:
                break;
        }
    }

    /**
     * Back does not call super; it hides the sheet, and the hidden-state callback logs step 2 and
     * finishes. Before setupBottomSheet has run, back presses are ignored.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * 购买当前选中的订阅项目
     */
    private void purchaseSelectedProduct() {
        // readIntentExtras preselects a plan, so this guard only trips if productId was never set.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.showToastAppContext("Error, productId null!!! ");
            return;
        }

        // Step 3 is logged before the flow starts, so it counts every continue tap even when
        // billing later fails or is cancelled.
        trackPurchaseEvent(3);

        // The loading indicator stays up until a PaySuccessEvent, a failed GetOrderIdEvent or a
        // receipt transfer event hides it.
        showLoading();
        // Launches a subscription purchase for the selected product with the stored orderId, which
        // may still be null if no GetOrderIdEvent has succeeded.
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, productId, "subs", 0, orderId);
    }

    /**
     * Starts the same purchase flow for a given product after making it the current productId, so
     * later tracking and the success handler's price lookup use it; it does not show the loading
     * indicator itself.
     */
    private void purchaseProduct(String productIdParam) {
        if (TextUtils.isEmpty(productIdParam)) {
            ToastUtils.showToastAppContext("Error, productId null!!! ");
            return;
        }

        productId = productIdParam;

        trackPurchaseEvent(3);

        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, productId, "subs", 0, orderId);
    }

    /**
     * Makes sku the current product and highlights its row: the chosen row gets the select
     * background and check mark, the other two the normal ones, using dark or light drawables by
     * AppCache.isDarkTheme(). An unknown sku changes nothing and keeps the previous productId and
     * row styles.
     */
    private void selectPlan(String sku) {
        if (AppCache.isDarkTheme()) {
            switch (sku) {
                case "kasualelite.1m.android":
                    productId = "kasualelite.1m.android";
                    mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_dark);
                    mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);
                    mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    break;
                case "kasualelite.3m.android":
                    productId = "kasualelite.3m.android";
                    mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_dark);
                    mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);
                    mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    break;
                case "kasualelite.6m.android":
                    productId = "kasualelite.6m.android";
                    mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select_dark);
                    mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);
                    mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                    mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                    break;
                default:
                    break;
            }
        } else {
            // Same three cases as above with the light drawables.
            switch (sku) {
                case "kasualelite.1m.android":
                    productId = "kasualelite.1m.android";
                    mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                    mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
                    mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    break;
                case "kasualelite.3m.android":
                    productId = "kasualelite.3m.android";
                    mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                    mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
                    mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    break;
                case "kasualelite.6m.android":
                    productId = "kasualelite.6m.android";
                    mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                    mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
                    mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                    mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置服务及隐私条款
     */
    private void setupTermsText(int themeMode) {
        // Builds the sentence as lead-in, terms, and-part, privacy and a period, and records
        // offsets so each link covers exactly its own words. Example: a 10-char lead-in with its
        // space, 12-char terms, 5-char and-part and 14-char privacy give terms 10..22, privacy
        // 27..41 and a 42-char string.
        String strAgreeToOur = ResourceUtils.getString2(R.string.plus_terms_1) + " ";
        String strTermsOfUse = ResourceUtils.getString2(R.string.plus_terms_2);
        String strAnd = " " + ResourceUtils.getString2(R.string.and) + " ";
        String strPrivacyPolicy = ResourceUtils.getString2(R.string.plus_terms_3);
        int policy1StartIndex = strAgreeToOur.length();
        int policy1EndIndex = policy1StartIndex + strTermsOfUse.length();
        int policy2StartIndex = policy1EndIndex + strAnd.length();
        int policy2EndIndex = policy2StartIndex + strPrivacyPolicy.length();

        // The period is appended after the offsets are computed, so it lies outside both links.
        String strAllText = strAgreeToOur + strTermsOfUse + strAnd + strPrivacyPolicy + ".";
        SpannableString spannableStatementText = new SpannableString(strAllText);

        //协议政策1
        ClickableSpan clickableTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsOfUse();
            }

            // Only the underline is set and super is not called, so the default link color is not
            // applied and the foreground color set below shows instead.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        // INCLUSIVE_EXCLUSIVE covers the start offset up to but not including the end offset.
        spannableStatementText.setSpan(clickableTerms, policy1StartIndex, policy1EndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //协议政策2
        ClickableSpan clickablePp = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        // The privacy span starts after the and-part, so the word between the two links is not
        // clickable.
        spannableStatementText.setSpan(clickablePp, policy2StartIndex, policy2EndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //所有字体颜色
        if (themeMode == 1) {
            ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.parseColor("#836D94"));
            // policy2EndIndex + 1 equals the full text length, so the color also covers the
            // closing period; mode 1 gets the dark-theme color.
            spannableStatementText.setSpan(foreColor, 0, policy2EndIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.parseColor("#BDBDBD"));
            spannableStatementText.setSpan(foreColor, 0, policy2EndIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mTvStatement.setText(spannableStatementText);
        // The color's alpha is zero, so tapping a link shows no highlight.
        mTvStatement.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans.
        mTvStatement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * On success, stores the order id and starts the flow for pendingProductId; on failure, only
     * hides loading and leaves the page open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetOrderIdEvent event) {
        AppLog.logInfo("######GetOrderIdEvent事件接收:########" + event.toString());
        if (event.isSuccess()) {
            String orderIdStr = event.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + orderIdStr);
            orderId = orderIdStr;
            purchaseProduct(pendingProductId);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            hideLoading();
        }
    }

    /**
     * Adds the global layout listener to the decor view; once unregisterLayoutListener has nulled
     * the field this does nothing, so the sheet setup path can only start from the first
     * registration.
     */
    public void registerLayoutListener() {
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Nulling the field makes the repeated calls from setupBottomSheet, the LayoutOKEvent handler
     * and onDestroy harmless.
     */
    public void unregisterLayoutListener() {
        if (globalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    /**
     * Logged by the layout listener next to the bottom of the visible frame.
     */
    public int windowHeight = 0;
    /**
     * Each layout pass while the listener is attached posts a LayoutOKEvent on the default bus; by
     * then mLayoutRoot has a measured height for the peek height.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            // rect.height() + rect.top is the bottom edge of the visible window frame.
            AppLog.logInfo("[KB]原始的窗口高度 height = " + (rect.height() + rect.top));
            AppLog.logInfo("[KB]原始的窗口高度 mWindowHeight = " + windowHeight);
            LayoutOKEvent event = new LayoutOKEvent();
            // The event reaches this activity only while it is registered with EventBus, between
            // onStart and onDestroy.
            EventBus.getDefault().post(event);
        }
    };

    /**
     * Builds the sheet and removes the listener; a later LayoutOKEvent finds bottomSheetBehavior
     * already set and changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LayoutOKEvent event) {
        AppLog.logInfo("######LayoutOKEvent事件接收:########" + event.toString());
        setupBottomSheet();
        unregisterLayoutListener();
    }

    /**
     * Attaches BottomSheetBehavior to the root the first time only. The peek height equals the
     * root's measured height, so the collapsed state shows the whole sheet; that height is 0
     * before layout, which is why setup waits for the layout event.
     */
    private void setupBottomSheet() {
        if (mLayoutRoot != null) {
            if (bottomSheetBehavior == null) {
                unregisterLayoutListener();
                int height = mLayoutRoot.getMeasuredHeight();
                // BottomSheetBehavior.from throws IllegalArgumentException unless the root's
                // parent is a CoordinatorLayout and the root carries a BottomSheetBehavior.
                bottomSheetBehavior = BottomSheetBehavior.from(mLayoutRoot);
                bottomSheetBehavior.setPeekHeight(height);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                if (bottomSheetCallback == null) {
                    bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View view, int state) {
                            AppLog.logInfo("[BottomSheet] newState=" + state);
                            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                                AppLog.logInfo("[BottomSheet]关闭！！！");
                                // step0、track
                                if (trackCloseOnDismiss) {
                                    // Entry types 25 and 26 get an extra close event; every other
                                    // type relies on step 2 alone.
                                    switch (entryType) {
                                        case 25:
                                            AppApplication.trackEvent("Profle_Click_Subscribe_Elite_Close", "");
                                            break;
                                        case 26:
                                            AppApplication.trackEvent("Chats_Click_Subscibe_To_Elite_Close", "");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Step 2 is logged on every dismissal, whether or not a plan was
                                // tapped.
                                trackPurchaseEvent(2);
                                // step1、finish
                                finish();
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View view, float v) {
                        }
                    };
                }
                // The enclosing block runs once per behavior, so the callback is added once;
                // onDestroy removes it.
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
            }
        }
    }

    // 打开隐私条款页面
    private void openPrivacyPolicy() {
        // Opens the privacy page through openWebPage with a fixed title; called from the privacy
        // link in the terms text.
        openWebPage("https://www.datingapp.example/custom/html/privacy.html", "Privacy Policy");
    }

    // 打开使用协议页面
    private void openTermsOfUse() {
        // Opens the terms page through openWebPage with a fixed title; called from the terms link.
        openWebPage("https://www.datingapp.example/custom/html/terms.html", "Terms of Use");
    }

    /**
     * Handles the billing result. Loading is hidden first in every case, and acknowledge events
     * stop there with the page left open. Success marks the purchase in AppCache, sets user level
     * 1, starts the FetchService refresh, logs step 5 and a purchase with the cached price, then
     * finishes. Failure logs step 4 for a cancel and step 6 otherwise and leaves the sheet open
     * for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######PaySuccessEvent事件接收:########" + event.toString());

        // 消除loading
        hideLoading();

        event.getSubscriptionId();
        if (event.isAcknowledge()) {
            return;
        }
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[Billing]订阅成功！！！！！！！！！");
            AppCache.setUpdatePurchaseSuccess(true);
            AppCache.setUserLevel("1");

            FetchService.startSuperFlipInfo(AppApplication.getInstance());

            hideLoading();
            // step0、trackPurchaseEvent
            trackPurchaseEvent(5);
            try {
                // The price comes from the SKU cached under the current productId; a missing SKU
                // skips the purchase log, and the try keeps an analytics error from stopping
                // finish below.
                SkuBean skuBean = AppCache.findSkuById(productId);
                if (skuBean != null) {
                    String currency = skuBean.getPriceCurrencyCode();
                    float priceAmount = skuBean.getPriceAmount();
                    AnalyticsManager.getInstance().logPurchase(priceAmount, currency, productId, "subscription");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // step1、finish
            finish();
        } else {
            Log.d("lucky_tag", "[Billing]订阅失败！！！！！！！！！");
            // A user cancel and a billing error are told apart only for analytics; both keep the
            // page open.
            if (event.isCancel()) {
                trackPurchaseEvent(4);
            } else {
                trackPurchaseEvent(6);
            }
        }
    }

    /**
     * Billing reported itself unavailable; the activity delegates to showBillingUnsupported and
     * stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowSystemDlgEvent event) {
        AppLog.logInfo("######ShowSystemDlgEvent事件接收:########" + event.toString());
        showBillingUnsupported();
    }

    /**
     * Both outcomes close the page after 2 seconds; a successful transfer first starts the
     * FetchService refresh. If the activity is destroyed before then, removeCallbacksAndMessages
     * in onDestroy drops the pending close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IAPInfoTransferSuccessEvent event) {
        AppLog.logInfo("######事件接收IAPInfoTransferSuccessEvent:########\n" + event.toString());
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    finish();
                }
            }, 2000);
        } else {
            hideLoading();
            finish();
        }
    }

    /**
     * Schedules a tick every 1000 ms after a 5000 ms delay on the Timer's own thread; the tick
     * only sends a message because views must be changed on the main thread. It is called once,
     * from initBannerData, and onDestroy cancels the Timer held in the field.
     */
    private void startAutoSwitch() {
        AppLog.logInfo("启动自动切换页面定时器");
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A fresh Message is needed per tick because a Message that has been sent cannot
                // be sent again.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 5000, 1000);
    }

    /**
     * Advances one page with a smooth scroll, wrapping from the last index to 0. Example: with 13
     * pages, index 12 becomes 13, exceeds 12 and resets to 0. Any banner error is caught and
     * printed so a tick cannot crash the main thread.
     */
    private void switchToNextPage() {
        try {
            if (mXBanner == null) {
                return;
            }
            // The new index is stored before setCurrentItem; onPageSelected then writes the
            // position again and resets the time for the next 5-second wait.
            curPageIndex = curPageIndex + 1;
            if (curPageIndex > bannerCount - 1) {
                curPageIndex = 0;
            }
            AppLog.logInfo("自动切换页面，PageIndex = " + curPageIndex);
            if (curPageIndex >= 0) {
                if (mXBanner.getViewPager() != null) {
                    mXBanner.getViewPager().setCurrentItem(curPageIndex, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps steps 1 to 6 to the open, back, continue, cancel, success and failed actions, tags the
     * action with the plan length 1, 3 or 6 from productId and sends it with the source name from
     * AppCache.getSubscribeSource. A non-empty source name is also logged as its own event. Any
     * other step leaves the action empty and nothing is sent. Example: step 3 with the 6-month
     * plan sends the continue action with extInfo 6.
     */
    private void trackPurchaseEvent(int step) {
        String eventName = AppCache.getSubscribeSource(entryType, filterType);
        String extInfo = "";
        String action = "";
        switch (step) {
            case 1:
                action = "Kasual_Elite_Purchase_Open";
                break;

            case 2:
                action = "Kasual_Elite_Purchase_Back";
                break;

            case 3:
                action = "Kasual_Elite_Purchase_Continue";
                break;

            case 4:
                action = "Kasual_Elite_Purchase_Cancel";
                break;

            case 5:
                action = "Kasual_Elite_Purchase_Success";
                break;

            case 6:
                action = "Kasual_Elite_Purchase_Failed";
                break;

            default:
                break;
        }
        // An empty or unknown productId keeps extInfo empty, but the event is still sent.
        if (!TextUtils.isEmpty(productId)) {
            switch (productId) {
                case "kasualelite.1m.android":
                    extInfo = "1";
                    break;
                case "kasualelite.3m.android":
                    extInfo = "3";
                    break;
                case "kasualelite.6m.android":
                    extInfo = "6";
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(action)) {
            AppApplication.trackEventFrom(action, extInfo, eventName);

            // The source event is only logged alongside a valid action, so an unknown step sends
            // neither event.
            if (!TextUtils.isEmpty(eventName)) {
                AppApplication.trackEvent(eventName, "");
            }
        }
    }

    /**
     * Writes prices from the cached SKU list into the three labels by product id: the 1-month
     * label shows the price alone, while the 3- and 6-month labels show the price followed by the
     * local price in parentheses, so price A and local B give "A (B)". A null list or bean is
     * skipped; a null product id makes the String switch throw, which the outer catch prints and
     * which stops the remaining items.
     */
    private void updatePrices() {
        try {
            SkuListBean skuListBean = AppCache.getSkuListBeanFromStore();
            if (skuListBean != null) {
                List<SkuBean> itemList = skuListBean.getList();
                if (itemList != null) {
                    int count = itemList.size();
                    for (int i = 0; i < count; i++) {
                        SkuBean skuBean = itemList.get(i);
                        if (skuBean != null) {
                            String priceLocalStr = skuBean.getPriceLocalStr();
                            // This local productId shadows the field, so updating prices never
                            // changes the selected plan.
                            String productId = skuBean.getProductId();
                            String price = skuBean.getPrice();
                            switch (productId) {
                                case "kasualelite.1m.android":
                                    if (mTvPlus1mPrice != null) {
                                        // Concatenating with an empty string shows the text null
                                        // for a null price instead of throwing.
                                        mTvPlus1mPrice.setText("" + price);
                                    }
                                    break;
                                case "kasualelite.3m.android":
                                    if (mTvPlus3mPrice != null) {
                                        mTvPlus3mPrice.setText(price + " (" + priceLocalStr + ")");
                                    }
                                    break;
                                case "kasualelite.6m.android":
                                    if (mTvPlus6mPrice != null) {
                                        mTvPlus6mPrice.setText(price + " (" + priceLocalStr + ")");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the pay-page and passcode flags while this page is on screen; they are cleared only
     * in onDestroy, not when the page is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppCache.payPageShowing = true;
        BaseActivity.passcodeShowing = true;
    }

    /**
     * Registers for the events above; the isRegistered check matters because onStart runs on every
     * return to the foreground and EventBus rejects a second registration of the same subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every close path, including the sheet callback, purchase success and the HTTP failure
     * handler, goes through here and drops the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Unregisters from EventBus first so no event handler touches views during teardown, then
     * clears the flags, the sheet callback, the layout listener, the Timer and any pending handler
     * messages, including a queued banner tick or the delayed close from the receipt event, before
     * the base teardown runs last.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppCache.payPageShowing = false;
        BaseActivity.passcodeShowing = false;

        if (bottomSheetBehavior != null) {
            if (bottomSheetCallback != null) {
                bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback);
                bottomSheetCallback = null;
            }
        }
        unregisterLayoutListener();

        if (timer != null) {
            // Cancelling stops future ticks; messages the Timer already sent are removed just
            // below.
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
