/*
 * Shows a discounted subscription offer: three plan cards, a rotating feature banner, a countdown
 * and terms links, and it starts the store purchase for product "35off.elite". init() runs once
 * the views are bound. It adjusts the layout, reads the page type from the intent, selects the
 * 3-month card, fills prices from the cached SKU list and applies the theme. A background query
 * for up to three liked users must finish before the banner is built; the banner's timer then
 * posts messages to messageHandler to advance the slides. Purchase progress arrives as EventBus
 * events that update local state, send tracking events and close the page, and onDestroy stops
 * every timer, handler and countdown.
 */
package co.lorsalin.hookup.module.pay.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsManager;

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
import co.lorsalin.hookup.entity.event.PaySkuDataFetchSuccessEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.ShowSystemDlgEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator2;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.db.migration.LocalUserDao;

import co.lorsalin.hookup.base.BaseView;

import paymvp.BasePayPresenter;
import paymvp.PayPresenter;

import statusbar.StatusBarHelper;

import threadpool.ThreadExecutor;

import task.PriorityRunnable;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity behind the discounted offer page. The selected card tag, the SKU list and the page type
 * read from the intent are shared by the price, purchase and tracking methods, so they must be set
 * before a purchase starts or a tracking event is sent.
 */
@SuppressLint("SetTextI18n")
public class PayPlanBActivity extends BaseActivity implements BaseView {
    /**
     * Overlay view whose background applyThemeMode switches between the dark and light cover
     * drawables; mViewCover1 below is handled the same way with its own pair.
     */
    @BindView(R.id.view_cover)
    View mViewCover;
    @BindView(R.id.view_cover_1)
    View mViewCover1;
    /**
     * Page indicator that buildBannerItems attaches to the banner's inner ViewPager once the
     * slides exist.
     */
    @BindView(R.id.indicator)
    BannerIndicator2 mIndicator;
    /**
     * Feature banner. It is filled only once, by buildBannerItems, after the liked-user query has
     * finished, so it stays empty until then.
     */
    @BindView(R.id.xbanner)
    XBanner mXBanner;
    /**
     * Statement text at the bottom; setupTermsText gives it two underlined clickable parts and
     * white text.
     */
    @BindView(R.id.tv_statement)
    FontMediueTextView2 mTvStatement;
    /**
     * Top tip label; applyThemeMode sets its text colour to white in both themes.
     */
    @BindView(R.id.tv_plan_b_top_tip)
    FontSemiBoldTextView mTvTip;
    /**
     * Check-mark icon of the 1-month card. selectPlan swaps it between the check image and the
     * plain image, so for a known tag exactly one of the three cards shows the check.
     */
    @BindView(R.id.iv_plus_1m_check_mark)
    ImageView mIvPlus1mCheckMark;
    @BindView(R.id.tv_plus_1m_month)
    FontSemiBoldTextView mTvPlus1mMonth;
    /**
     * Discounted 1-month price, written by updatePrices from the "35off.elite" SKU whose billing
     * period is "P1M".
     */
    @BindView(R.id.tv_plus_1m_price)
    FontSemiBoldTextView mTvPlus1mPrice;
    /**
     * Struck-through price of the 1-month card, taken from slot 0 of getSkuPrices; applyThemeMode
     * sets the strike-through paint flag.
     */
    @BindView(R.id.tv_plus_1m_price_org)
    FontMediueTextView mTvPlus1mPriceOrg;
    /**
     * 1-month card. Tapping it selects the "discount-1m-android" tag, and showAllPlans makes it
     * visible.
     */
    @BindView(R.id.layout_plus_1m)
    RelativeLayout mLayoutPlus1m;
    @BindView(R.id.iv_plus_3m_check_mark)
    ImageView mIvPlus3mCheckMark;
    /**
     * Month label of the 3-month card; applyThemeMode colours it white in the dark theme and black
     * otherwise.
     */
    @BindView(R.id.tv_plus_3m_month)
    FontSemiBoldTextView mTvPlus3mMonth;
    /**
     * Discounted 3-month price, written by updatePrices as the price followed by the local price
     * string in parentheses.
     */
    @BindView(R.id.tv_plus_3m_price)
    FontSemiBoldTextView mTvPlus3mPrice;
    /**
     * Struck-through price of the 3-month card, from slot 1 of getSkuPrices.
     */
    @BindView(R.id.tv_plus_3m_price_org)
    FontMediueTextView mTvPlus3mPriceOrg;
    /**
     * 3-month card; it is the card selected by default in readIntentAndSetup and again in
     * applyThemeMode.
     */
    @BindView(R.id.layout_plus_3m)
    RelativeLayout mLayoutPlus3m;
    @BindView(R.id.iv_plus_6m_check_mark)
    ImageView mIvPlus6mCheckMark;
    @BindView(R.id.tv_plus_6m_month)
    FontSemiBoldTextView mTvPlus6mMonth;
    /**
     * Discounted 6-month price, written by updatePrices in the same "price (local)" form as the
     * 3-month one.
     */
    @BindView(R.id.tv_plus_6m_price)
    FontSemiBoldTextView mTvPlus6mPrice;
    /**
     * Struck-through price of the 6-month card, from slot 2 of getSkuPrices.
     */
    @BindView(R.id.tv_plus_6m_price_org)
    FontMediueTextView mTvPlus6mPriceOrg;
    /**
     * 6-month card, made visible by showAllPlans next to the 1-month card.
     */
    @BindView(R.id.layout_plus_6m)
    RelativeLayout mLayoutPlus6m;
    /**
     * Close button; its click goes to onCloseClicked, which tracks the exit and finishes.
     */
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_plus_1m)
    FontRegularTextView2 mTvPlus1m;
    @BindView(R.id.tv_plus_3m)
    FontRegularTextView2 mTvPlus3m;
    @BindView(R.id.tv_plus_6m)
    FontRegularTextView2 mTvPlus6m;
    /**
     * Subscribe button. Its click turns off the page-type close tracking and starts the purchase;
     * the theme decides its background.
     */
    @BindView(R.id.tv_subscribe)
    FontSemiBoldTextView mTvSubscribe;
    /**
     * "See all plans" button. Once tapped it hides itself through showAllPlans and turns off the
     * page-type close tracking.
     */
    @BindView(R.id.tv_see_all_plans)
    FontSemiBoldTextView mTvSeeAllPlans;
    /**
     * Root layout, shifted for the status bar in setupLayout and given a theme background in
     * applyThemeMode.
     */
    @BindView(R.id.layout_root)
    FrameLayout mLayoutRoot;
    /**
     * Discount headline whose colour applyThemeMode sets per theme.
     */
    @BindView(R.id.tv_plan_b_top_off)
    FontBoldTextView mTvPlanBTopOff;
    /**
     * Countdown label, rewritten once per second by showStopwatch from the countdown's onTick.
     */
    @BindView(R.id.tv_plan_b_top_stopwatch)
    FontSemiBoldTextView mTvPlanBTopStopwatch;
    /**
     * Privilege information block that showAllPlans hides when the extra plan cards appear.
     */
    @BindView(R.id.layout_privilege_info)
    FrameLayout mLayoutPrivilegeInfo;
    @BindView(R.id.layout_top_bar)
    RelativeLayout mLayoutTopBar;

    /**
     * Pay presenter created in initViews and detached in onSubclassDestroy; no other method here
     * calls it.
     */
    private BasePayPresenter presenter;
    /**
     * Background java.util.Timer that drives automatic slide changes; onDestroy cancels it and
     * sets it to null.
     */
    private Timer switchTimer;
    /**
     * Task scheduled on switchTimer; it only hands a message to messageHandler, because it runs on
     * the timer's own thread and may not touch views.
     */
    private TimerTask switchTimerTask;
    /**
     * Handler created when the activity object is built, which happens on the main thread. The
     * delayed price refresh and the delayed close posted to it therefore run where views may be
     * changed; onDestroy removes anything still pending.
     */
    private Handler uiHandler = new Handler();
    /**
     * SKU entries from the cached store list. updatePrices, getSelectedOfferIndex and the
     * SKU-fetch event replace it, and an empty list makes getSelectedOfferIndex reload it from the
     * store.
     */
    private List<SkuBean> skuList = new ArrayList<>();
    /**
     * 当前订阅产品ID
     */
    private String productId;
    /**
     * Card tag currently chosen, such as "discount-3m-android". getSelectedOfferIndex compares it
     * with each SKU's base plan ID to pick the offer index for the purchase.
     */
    private String selectedPlanPrefix = "";
    private String selectedPlan = "";
    /**
     * Entry point read from the intent extra "type". It is -1 when extras exist without that key
     * and 0 when there are no extras. It picks the banner order, the page-specific close events
     * and, with filterType, the tracking source.
     */
    private int pageType;
    /**
     * Read from the intent extra "filter_type" with the same defaults as pageType; it is used only
     * to look up the tracking source in trackEvent.
     */
    private int filterType;
    /**
     * Stays true until the user taps "see all plans" or "subscribe". While true, closing the page
     * also sends the extra close event for page types 25 and 26.
     */
    private boolean autoCloseTrack = true;
    /**
     * Index of the slide shown. onPageSelected and autoSwitchPage both write it, and canSwitchPage
     * checks that it lies inside 0..bannerCount-1.
     */
    private int curPageIndex = 0;
    /**
     * Number of banner slides. It stays 0 until buildBannerItems runs, so canSwitchPage rejects
     * index 0 before then, because 0 > -1.
     */
    private int bannerCount;
    /**
     * Time of the last slide change, in milliseconds. It starts at 0, so the first check after the
     * banner appears always finds more than 5 s elapsed.
     */
    private long lastPageChangeTime = 0;
    /**
     * Set in setupLayout when the screen density is below 3.0; the banner binder then uses smaller
     * title and description text.
     */
    private boolean smallScreen;
    /**
     * Main-thread handler for two message kinds: what 1 arrives each second from the switch timer,
     * and what 12 carries the liked-user list from the worker thread. It returns false, so the
     * Handler's own handleMessage still sees each message.
     */
    private Handler messageHandler = new Handler(msg -> {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    // The timer ticks every second, but the page advances only when canSwitchPage
                    // finds the index valid and more than 5 s since the last change.
                    if (canSwitchPage()) {
                        autoSwitchPage();
                    }
                    break;
                case 12: {
                    // Result of the background liked-user query; the list is passed on only when
                    // the message actually carries an object.
                    List<UserBean> list = null;
                    if (msg.obj != null) {
                        try {
                            // If msg.obj is not a List, the cast throws and is printed, and
                            // onLikedUsersLoaded still runs with null, so the banner is built
                            // without avatars.
                            list = (List<UserBean>) msg.obj;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // queryLikedUsers always returns a list, so in the normal path msg.obj is
                        // set and this call builds the banner.
                        onLikedUsersLoaded(list);
                    }
                    break;
                }
            }
        }
        return false;
    });
    /**
     * Becomes true the first time liked users are delivered. It keeps loadLikedUsersAsync from
     * querying again and onLikedUsersLoaded from building the banner twice.
     */
    private boolean usersLoaded = false;
    /**
     * Up to three users from queryLikedUsers. The banner binder reads it to fill the avatars of
     * the "see who likes you" slide; null or empty shows the plain icon.
     */
    private List<UserBean> likedUsers = null;
    /**
     * 订阅交易事务中订单流水号
     */
    private String orderId;
    /**
     * 订阅产品ID
     */
    private String pendingProductId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_plan_b;
    }

    @Override
    public void initViews() {
        // The presenter is bound to this view here, before init runs, and is detached in
        // onSubclassDestroy.
        presenter = new PayPresenter(this);
    }

    @Override
    public void init() {
        // The steps run in this order because each depends on the ones before it. An exception in
        // any step skips the remaining steps and is only printed, which leaves the page partly set
        // up.
        try {
            // setupLayout may call finish() for some users. finish only schedules the close, so
            // the following steps still run for that brief moment.
            setupLayout();
            // pageType and filterType are read here, before the first tracking event and before
            // the banner order is chosen from pageType.
            readIntentAndSetup();
            reserved();
            // Fills the prices from the SKU list already in the store; a later SKU-fetch event
            // refreshes them again.
            updatePrices();
            // Runs last and re-selects the 3-month card, so the card images match the current
            // theme even though readIntentAndSetup selected that card earlier.
            applyThemeMode(AppCache.getThemeMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否可以自动切换页面
     *
     * @return true - 可以切换
     */
    private boolean canSwitchPage() {
        // Logs the index being checked; the method returns true only for an index inside the slide
        // range once more than 5 s have passed since the last change.
        AppLog.logInfo("检查是否可以自动切换页面，mCurPageIndex = " + curPageIndex);
        // Guards against an index outside the slides, including the state before the banner
        // exists, when bannerCount is 0 and the upper bound is -1.
        if (curPageIndex > bannerCount - 1 || curPageIndex < 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long delayTime = currentTime - lastPageChangeTime;
        AppLog.logInfo("检查是否可以自动切换页面，delayTime = " + delayTime);
        // Example: if the slide changed at 10,000 ms, a tick at 14,000 ms gives 4,000 and is
        // refused, and a tick at 16,000 ms gives 6,000 and switches. onPageSelected stamps every
        // change, so a manual swipe also postpones the automatic advance.
        if (delayTime > 5000) {
            return true;
        } else {
            AppLog.logInfo("暂时不能切换");
        }
        return false;
    }

    private void reserved() {
    }

    private void onCloseClicked() {
        // Page types 25 and 26 send their own close event, but only while autoCloseTrack is still
        // true, which means the user has not tapped "see all plans" or "subscribe".
        if (autoCloseTrack) {
            switch (pageType) {
                case 25:
                    AppApplication.trackEvent("Profle_Click_Subscribe_Elite_Close", "");
                    break;
                case 26:
                    AppApplication.trackEvent("Chats_Click_Subscibe_To_Elite_Close", "");
                    break;
            }
        }
        // The step-2 exit event is sent on every close-button tap, whatever the page type, before
        // the page finishes.
        trackEvent(2);
        finish();
    }

    private void setupLayout() {
        // Pads the root for the status bar before any content is laid out.
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        // The terms text is built with the theme stored when the page opens.
        setupTermsText(AppCache.getThemeMode());
        ScreenUtils.ScreenInfo info = ScreenUtils.getDisplayScreenInfo(this);
        // Example: a density of 2.75 marks the screen small and 3.0 does not. A null screen info
        // leaves smallScreen false.
        if (info != null && info.getDensity() < 3.0f) {
            smallScreen = true;
        }
        // For users whose cached gender is woman the page closes at once.
        if (AppCache.isWomanGender()) {
            finish();
        }
    }

    /**
     * 订阅产品
     */
    private void startSubscribe() {
        // Shows the loading indicator. It is hidden again by GetOrderIdEvent on failure, by
        // PaySuccessEvent or by IAPInfoTransferSuccessEvent.
        showLoading();
        // The purchase always uses this single product ID; the selected card only changes the
        // offer index passed to the store.
        productId = "35off.elite";
        // Sent after productId is set. "35off.elite" has no entry in trackEvent's plan mapping, so
        // the event's plan parameter is empty.
        trackEvent(3);
        // 进行购买流程
        String oldProductId = "";
        // Starts a "subs" purchase for productId with an empty old product ID. The offer index
        // comes from the SKU whose base plan ID equals the selected card tag, and defaults to 1.
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, productId, "subs",
                getSelectedOfferIndex(selectedPlan), oldProductId);
    }

    /**
     * 订阅产品
     */
    private void subscribeProduct(String fromId) {
        // Same purchase start as startSubscribe but without showing the loading indicator. It runs
        // from the GetOrderIdEvent handler once an order ID has arrived.
        productId = "35off.elite";
        trackEvent(3);
        // 进行购买流程
        String oldProductId = "";
        // Relaunches the store flow with the offer index of the currently selected card.
        BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, productId, "subs", getSelectedOfferIndex(selectedPlan), oldProductId);
    }

    /**
     * Runs on a worker thread. It walks the cached IDs of users who liked the current user and
     * keeps the first three that exist in the local user database. Example: IDs a, b, c, d with b
     * missing locally give a, c, d.
     */
    private List<UserBean> queryLikedUsers() {
        List<UserBean> list = new ArrayList<>();
        List<String> ids = AppCache.getCacheLikeMeIdList();
        // With no cached IDs the DAO is never opened and an empty list is returned.
        if (ids.size() > 0) {
            // Counts down the remaining avatar slots; only found users use one up.
            int count = 3;
            LocalUserDao dao = new LocalUserDao(this);
            try {
                for (String id : ids) {
                    UserBean user = dao.getUser(id);
                    if (user != null) {
                        list.add(user);
                        count--;
                    }
                    // Stops after three users, because the banner has exactly three avatar views.
                    if (count <= 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The DAO is closed in finally, so it is released after an exception too.
                dao.close();
            }
        }
        return list;
    }

    /**
     * 显示所有订阅计划
     */
    private void showAllPlans() {
        // Reveals the 1- and 6-month cards next to the 3-month card and hides the privilege block
        // and the button itself; no code here hides them again.
        mTvSeeAllPlans.setVisibility(View.GONE);
        mLayoutPrivilegeInfo.setVisibility(View.GONE);
        mLayoutPlus1m.setVisibility(View.VISIBLE);
        mLayoutPlus6m.setVisibility(View.VISIBLE);
    }

    private void selectPlan(String tag) {
        // An empty tag changes nothing, not even the stored selection.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Stored before the images change, so a purchase started afterwards uses this card's offer
        // index. A non-empty tag that matches no card is still stored but leaves the images
        // unchanged.
        selectedPlan = tag;
        // "discount-1m-android"; "discount-6m-android"; "discount-3m-android"
        if (AppCache.isDarkTheme()) {
            // Each branch sets all three cards so that the previous selection is cleared as the
            // new one is marked.
            if ("discount-1m-android".equals(tag)) {
                mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);
                mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
            } else if ("discount-3m-android".equals(tag)) {
                mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);
                mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
            } else if ("discount-6m-android".equals(tag)) {
                mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark_dark);
                mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
                mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal_dark);
                mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal_dark);
            }
        } else {
            if ("discount-1m-android".equals(tag)) {
                mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
                mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
            } else if ("discount-3m-android".equals(tag)) {
                mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
                mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
            } else if ("discount-6m-android".equals(tag)) {
                mLayoutPlus6m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus6mCheckMark.setImageResource(R.drawable.icon_pay_item_check_mark);
                mLayoutPlus3m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus3mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
                mLayoutPlus1m.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                mIvPlus1mCheckMark.setImageResource(R.drawable.icon_pay_item_normal);
            }
        }
    }

    /**
     * 更新倒计时
     *
     * @param restTime 倒计时剩余时长，单位：毫秒
     */
    private void updateCountdown(long restTime) {
        try {
            String hourStr, minuteStr, secondStr;
            // Splits the remaining milliseconds into whole hours, then minutes of what is left,
            // then seconds. Example: 3,725,000 ms gives 1 h, 2 min and 5 s, shown as "01:02:05".
            long hours = TimeUnit.MILLISECONDS.toHours(restTime);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(restTime - TimeUnit.HOURS.toMillis(hours));
            // Subtracting both the hours and the minutes already counted leaves only the seconds
            // part.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(restTime - (TimeUnit.HOURS.toMillis(hours) +
                    TimeUnit.MINUTES.toMillis(minutes)));
            // Values below 10 get a leading zero; values of 100 or more hours show three digits,
            // for example "100".
            if (hours > 9) {
                hourStr = hours + "";
            } else {
                hourStr = "0" + hours;
            }
            if (minutes > 9) {
                minuteStr = minutes + "";
            } else {
                minuteStr = "0" + minutes;
            }
            if (seconds > 9) {
                secondStr = seconds + "";
            } else {
                secondStr = "0" + seconds;
            }
            // secondStr is reused to hold the full "HH:MM:SS" text given to showStopwatch.
            secondStr = hourStr + ":" + minuteStr + ":" + secondStr;
            showStopwatch(secondStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLikedUsersLoaded(List<UserBean> list) {
        // Runs on the main thread through messageHandler, so the banner can be built directly
        // here.
        try {
            // A second delivery is ignored, so the banner and its timer are set up only once.
            if (usersLoaded) {
                return;
            }
            likedUsers = list;
            usersLoaded = true;
            // The banner is built only now, so the "see who likes you" slide already has the
            // avatars when it is first bound.
            buildBannerItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readIntentAndSetup() {
        // Without extras pageType and filterType keep their default 0; with extras missing keys
        // give -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getInt("type", -1);
            filterType = bundle.getInt("filter_type", -1);
        }
        // The 3-month card is the default selection before the user touches any card.
        selectPlan("discount-3m-android");
        // Page-open event. productId is still null here, so the plan parameter is empty.
        trackEvent(1);
        // Countdown length in milliseconds, read from the cache. When it runs out, the page
        // closes.
        startCountdown(AppCache.getFirstDiscountCountdown());
        // Starts the liked-user query; the banner appears when its result comes back.
        loadLikedUsersAsync();
    }

    private void loadLikedUsersAsync() {
        // Once users are loaded, no further query is started.
        if (usersLoaded) {
            return;
        }
        // The database work runs on the shared thread pool at normal priority, away from the main
        // thread.
        ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                List<UserBean> list = queryLikedUsers();
                // A pooled Message with what 12 carries the list back to messageHandler, which
                // runs on the main thread.
                Message msg = Message.obtain();
                msg.what = 12;
                // The list is attached only when present; without it, the handler skips building
                // the banner.
                if (list != null) {
                    msg.obj = list;
                }
                messageHandler.sendMessage(msg);
            }
        }, ThreadType.NORMAL_THREAD);
    }


    @Override
    public void applyThemeMode(int mode) {
        try {
            // Mode 1 selects the dark colours and every other value the light ones; both branches
            // set the same views, so switching themes leaves no view with stale colours.
            if (mode == 1) {
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                mTvPlus1m.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus3m.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus6m.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus1mMonth.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus3mMonth.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus6mMonth.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus1mPrice.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus3mPrice.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvPlus6mPrice.setTextColor(ResourceUtils.getColor2(R.color.white));
                // The card backgrounds are reset here and again by selectPlan below.
                mLayoutPlus1m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
                mLayoutPlus3m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
                mLayoutPlus6m.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_frame_pay_item_normal_dark));
                mTvTip.setTextColor(ResourceUtils.getColor2(R.color.white));

                mLayoutTopBar.setBackgroundResource(R.drawable.bg_pay_plan_b_top_bar_dark);
                mTvPlus1mPriceOrg.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                mTvPlus3mPriceOrg.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                mTvPlus6mPriceOrg.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));

                // The subscribe button gets a gradient background in dark mode and a black one in
                // light mode.
                mTvSubscribe.setBackgroundResource(R.drawable.bg_common_pay_gradient_rc);

                mViewCover.setBackgroundResource(R.drawable.bg_cover_pay_plan_b_dark);
                mViewCover1.setBackgroundResource(R.drawable.bg_cover_pay_plan_b_1_dark);
                mTvPlanBTopOff.setTextColor(ResourceUtils.getColor2(R.color.color_d79));
            } else {
                mLayoutRoot.setBackgroundResource(R.drawable.bg_pay_plan_b_gradinet_rc);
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
                mTvTip.setTextColor(ResourceUtils.getColor2(R.color.white));

                mLayoutTopBar.setBackgroundResource(R.drawable.bg_pay_plan_b_top_bar);
                mTvPlus1mPriceOrg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                mTvPlus3mPriceOrg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                mTvPlus6mPriceOrg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

                mTvSubscribe.setBackgroundResource(R.drawable.bg_common_black);

                mViewCover.setBackgroundResource(R.drawable.bg_cover_pay_plan_b);
                mViewCover1.setBackgroundResource(R.drawable.bg_cover_pay_plan_b_1);
                mTvPlanBTopOff.setTextColor(ResourceUtils.getColor2(R.color.white));
            }
            // Re-selects the 3-month card, so applying the theme discards a card the user chose
            // earlier.
            selectPlan("discount-3m-android");
            // The old prices get a strike-through in both themes; doing it after every theme
            // change keeps the effect in place.
            mTvPlus1mPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvPlus3mPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvPlus6mPriceOrg.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setThemeStyle() {
    }

    /**
     * The one active countdown. startCountdown replaces it, and cancelCountdown stops it and
     * clears it.
     */
    private CountDownTimer countdownTimer;
    /**
     * Tick spacing of 1 second, so onTick updates the stopwatch once per second.
     */
    private long tickInterval = 1 * 1000;

    // 取消倒计时
    public void cancelCountdown() {
        // Safe to call more than once: after the first call the field is null and later calls do
        // nothing.
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始倒计时
    public void startCountdown(long total) {
        // Any running countdown is cancelled first, so only one timer updates the label and can
        // close the page.
        cancelCountdown();

        // 初始化倒计时对象，总时长，间隔时长，单位：毫秒
        countdownTimer = new CountDownTimer(total, tickInterval) {
            @Override
            public void onFinish() {
                // When the offer countdown expires, the page closes.
                finish();
            }

            @Override
            public void onTick(long restTime) {
                // Forwards the remaining time to the "HH:MM:SS" formatting.
                updateCountdown(restTime);
            }
        };

        countdownTimer.start();
    }

    private void buildBannerItems() {
        // Every branch lists the same thirteen features and differs only in which one comes first;
        // page types with no case, including 0 and -1, get the default order.
        List<GuideInfoBean> beans = new ArrayList<>();
        switch (pageType) {
            // Type 1 puts "see who likes you" first; that slide can show the liked-user avatars.
            case 1:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            case 2:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 3 puts "restart your chats" first.
            case 3:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            case 4:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 5 puts "boost" first.
            case 5:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Types 6, 7 and 13 share the same order, with "view more" first.
            case 6:
            case 7:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 8 puts "advanced filters" first.
            case 8:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Types 9, 19, 20 and 21 share one order, with "control your privacy" first.
            case 9:
            case 19:
            case 20:
            case 21:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 10 puts "view recently active status" first.
            case 10:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 11 puts "view read receipts" first.
            case 11:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            case 13:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 18 puts "change location" first.
            case 18:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 22 puts "rewind" first and moves "explore active users" to the end.
            case 22:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
            // Type 29 puts "explore active users" first; for this type only, the binder replaces
            // that slide's icon with the active-user layout.
            case 29:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                break;
            default:
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_super_flip, ResourceUtils.getString2(R.string.plus_type_7_extra_flips_title), ResourceUtils.getString2(R.string.plus_type_7_extra_flips_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_boost, ResourceUtils.getString2(R.string.plus_type_boost_title), ResourceUtils.getString2(R.string.plus_type_boost_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_adv_filter, ResourceUtils.getString2(R.string.plus_type_advanced_filters_title), ResourceUtils.getString2(R.string.plus_type_advanced_filters_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_viewmore, ResourceUtils.getString2(R.string.plus_type_view_more_title), ResourceUtils.getString2(R.string.plus_type_view_more_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_see, ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_title), ResourceUtils.getString2(R.string.plus_type_see_who_likes_you_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_change_location, ResourceUtils.getString2(R.string.plus_type_change_location_title), ResourceUtils.getString2(R.string.plus_type_change_location_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_read_receipts, ResourceUtils.getString2(R.string.plus_type_view_read_receipts_title), ResourceUtils.getString2(R.string.plus_type_view_read_receipts_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_restart, ResourceUtils.getString2(R.string.plus_type_restart_your_chats_title), ResourceUtils.getString2(R.string.plus_type_restart_your_chats_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_view_active_status, ResourceUtils.getString2(R.string.plus_type_view_recently_status_title), ResourceUtils.getString2(R.string.plus_type_view_recently_status_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_ctl_privacy, ResourceUtils.getString2(R.string.plus_type_control_your_privacy_title), ResourceUtils.getString2(R.string.plus_type_control_your_privacy_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_highlight, ResourceUtils.getString2(R.string.plus_type_highlight_title), ResourceUtils.getString2(R.string.plus_type_highlight_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_rewind, ResourceUtils.getString2(R.string.plus_type_rewind_title), ResourceUtils.getString2(R.string.plus_type_rewind_desc)));
                beans.add(new GuideInfoBean(R.drawable.ic_plus_item_explore_active_user, ResourceUtils.getString2(R.string.plus_type_explore_active_user_title), ResourceUtils.getString2(R.string.plus_type_explore_active_user_desc)));
                break;
        }
        // Set before the banner is filled, so canSwitchPage and autoSwitchPage wrap on the real
        // count of thirteen.
        bannerCount = beans.size();
        // Each slide is inflated from the pay banner item layout and bound by the loader set
        // below.
        mXBanner.setBannerData(R.layout.layout_pay_banner_item_2, beans);
        // Passes 5000 to the banner library; the automatic advance itself comes from this class's
        // own timer.
        mXBanner.setPageChangeDuration(5000);
        // Binder called for each slide view. It fills the icon, title and description from the
        // GuideInfoBean, and any exception is printed so one bad slide does not stop the page.
        mXBanner.loadImage((banner, model, view, position) -> {
            try {
                if (model != null) {
                    GuideInfoBean bean = (GuideInfoBean) model;
                    int res = bean.getResId();
                    String title = bean.getTitle();
                    String desc = bean.getDesc();
                    ImageView icon = view.findViewById(R.id.iv_banner_icon);
                    FontBoldTextView2 titleView = view.findViewById(R.id.tv_banner_title);
                    FontRegularTextView descView = view.findViewById(R.id.tv_banner_desc);
                    LinearLayout likesLayout = view.findViewById(R.id.layout_likes_you);
                    LinearLayout layoutActive = view.findViewById(R.id.layout_active_user);
                    // A resource ID of 0 or less leaves the layout's icon as it is.
                    if (icon != null && res > 0) {
                        icon.setImageResource(res);
                    }
                    if (titleView != null && !TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                        // On small screens the title is set to 18 dp and the description to 15 dp,
                        // converted to pixels because the unit passed is COMPLEX_UNIT_PX.
                        if (smallScreen) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPixels(this, 18.0f));
                        }
                    }
                    if (descView != null && !TextUtils.isEmpty(desc)) {
                        descView.setText(desc);
                        if (smallScreen) {
                            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPixels(this, 15.0f));
                        }
                    }
                    // Slides are told apart by their icon resource. The "see who likes you" slide
                    // shows the liked-user avatars instead of its icon when any were loaded.
                    if (res == R.drawable.ic_plus_item_see) {
                        if (likedUsers != null && likedUsers.size() > 0) {
                            likesLayout.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.GONE);
                            // At most three users reach here, because queryLikedUsers stops at
                            // three; each avatar slot is filled only when that many users exist.
                            int count = likedUsers.size();
                            if (count > 0) {
                                AvatarView avatarView = view.findViewById(R.id.iv_avatar_1);
                                if (avatarView != null) {
                                    UserBean uBean = likedUsers.get(0);
                                    if (uBean != null) {
                                        avatarView.setData(uBean.getAvatar(), uBean.getDefColor());
                                        // Each avatar is drawn as a blurred circle; the second and
                                        // third are also made visible.
                                        avatarView.setCircleVisible(true);
                                        avatarView.setBlurVisible(true);
                                    }
                                }
                            }
                            if (count > 1) {
                                AvatarView avatarView = view.findViewById(R.id.iv_avatar_2);
                                if (avatarView != null) {
                                    UserBean uBean = likedUsers.get(1);
                                    if (uBean != null) {
                                        avatarView.setData(uBean.getAvatar(), uBean.getDefColor());
                                        avatarView.setCircleVisible(true);
                                        avatarView.setBlurVisible(true);
                                        avatarView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (count > 2) {
                                AvatarView avatarView = view.findViewById(R.id.iv_avatar_3);
                                if (avatarView != null) {
                                    UserBean uBean = likedUsers.get(2);
                                    if (uBean != null) {
                                        avatarView.setData(uBean.getAvatar(), uBean.getDefColor());
                                        avatarView.setCircleVisible(true);
                                        avatarView.setBlurVisible(true);
                                        avatarView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // With no liked users the avatar row is hidden and the feature icon is
                            // shown.
                            likesLayout.setVisibility(View.GONE);
                            icon.setVisibility(View.VISIBLE);
                        }
                    } else if (res == R.drawable.ic_plus_item_explore_active_user) {
                        // Only page type 29 swaps the active-user slide's icon for its layout;
                        // other types keep the icon.
                        if (pageType == 29) {
                            layoutActive.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mXBanner.setPageTransformer(Transformer.Default);
        // Only page selection matters here; scroll progress and scroll state are ignored.
        mXBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                AppLog.logInfo("onPageSelected: pos=" + i);
                // Every selection, automatic or by swipe, records the index and time that
                // canSwitchPage compares against.
                curPageIndex = i;
                lastPageChangeTime = System.currentTimeMillis();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Ties the indicator to the banner's inner ViewPager so the dots follow the pages.
        mIndicator.setUpWidthViewPager(mXBanner.getViewPager());
        // The switch timer starts only after the slides exist; usersLoaded keeps this from running
        // twice.
        startAutoSwitch();
    }

    private void showStopwatch(String stopwatch) {
        // The stopwatch resources differ per theme; each holds a format placeholder for the
        // "HH:MM:SS" text and is parsed as HTML, so markup in the resource styles the result.
        boolean isDarkTheme = AppCache.isDarkTheme();
        if (isDarkTheme) {
            mTvPlanBTopStopwatch.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.pay_plan_b_top_stopwatch_dark), stopwatch)));
        } else {
            mTvPlanBTopStopwatch.setText(Html.fromHtml(String.format(ResourceUtils.getString2(R.string.pay_plan_b_top_stopwatch), stopwatch)));
        }
    }

    private void setupTermsText(int theme) {
        // The text is built as part one, part two, a connector and part three, then a final
        // period. Part one gets a trailing space and the connector a space on each side.
        String privacy = ResourceUtils.getString2(R.string.pay_plan_b_terms_1) + " ";
        String termsOfUse = ResourceUtils.getString2(R.string.pay_plan_b_terms_2);
        String and = " " + ResourceUtils.getString2(R.string.and) + " ";
        String renewal = ResourceUtils.getString2(R.string.pay_plan_b_terms_3);
        // Example: lengths len1 = 10, len3 = 5, len2 = 5 and len4 = 8 give a first link over
        // 10..15, a second link over 20..28 and a colour span over 0..29, which covers the final
        // period.
        int len1 = privacy.length();
        int len2 = and.length();
        int len3 = termsOfUse.length();
        int len4 = renewal.length();
        SpannableString text = new SpannableString(privacy + termsOfUse + and + renewal + ".");
        // This span covers the second part, right after part one, and its click opens the
        // terms-of-use page.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsOfUse();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is set and the base method is not called, so the span draws
                // no link colour and the text keeps the colour from the foreground span.
                ds.setUnderlineText(true);
            }
        };
        text.setSpan(privacySpan, len1, len1 + len3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span covers the third part, after the connector, and its click opens the
        // privacy-policy page.
        ClickableSpan renewalSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        text.setSpan(renewalSpan, len1 + len3 + len2, len1 + len3 + len2 + len4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Both themes colour the whole statement white.
        if (theme == 1) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, len1 + len3 + len2 + len4 + 1, Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, len1 + len3 + len2 + len4 + 1, Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mTvStatement.setText(text);
        // A fully transparent highlight keeps a tapped link from flashing a background.
        mTvStatement.setHighlightColor(Color.parseColor("#00FFFFFF"));
        // LinkMovementMethod lets the TextView pass taps to the clickable spans; without it the
        // links do nothing.
        mTvStatement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startAutoSwitch() {
        AppLog.logInfo("启动自动切换页面定时器");
        // A new Timer and task are created here, and onDestroy cancels the timer.
        switchTimer = new Timer();
        switchTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's thread, so it only sends what 1 to the main-thread
                // handler, which decides whether to switch.
                Message msg = new Message();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        };
        // The first tick comes after 5 s and then one every second; canSwitchPage turns these
        // ticks into a switch at most every 5 s.
        switchTimer.schedule(switchTimerTask, 5000, 1000);
    }

    private void autoSwitchPage() {
        try {
            if (mXBanner != null) {
                // Moves to the next slide and wraps after the last. Example: with 13 slides, index
                // 12 becomes 13, which is greater than 12, so it resets to 0.
                curPageIndex++;
                if (curPageIndex > bannerCount - 1) {
                    curPageIndex = 0;
                }
                AppLog.logInfo("自动切换页面，PageIndex = " + curPageIndex);
                if (curPageIndex >= 0 && mXBanner.getViewPager() != null) {
                    // A smooth scroll to the new page; the resulting onPageSelected records the
                    // new time, which holds the next switch back for another 5 s.
                    mXBanner.getViewPager().setCurrentItem(curPageIndex, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点
     *
     * @param step 内购订阅操作步骤
     */
    private void trackEvent(int step) {
        // Tracking source looked up from the page type and filter type; when it is not empty, it
        // is also sent as an event of its own.
        String trackId = AppCache.getSubscribeSource(pageType, filterType);
        String name = productId;
        String eventName = "";
        // Steps 1 to 6 are open, exit, continue, cancel, success and failure. Any other step
        // leaves the name empty, and nothing is sent.
        switch (step) {
            case 1:
                //订阅页面打开
                eventName = "Kasual_Elite_35%OFF_Purchase_Open";
                break;
            case 2:
                //订阅页面退出
                eventName = "Kasual_Elite_35%OFF_Purchase_Back";
                break;
            case 3:
                //继续购买
                eventName = "Kasual_Elite_35%OFF_Purchase_Continue";
                break;
            case 4:
                //取消购买
                eventName = "Kasual_Elite_35%OFF_Purchase_Cancel";
                break;
            case 5:
                //购买成功
                eventName = "Kasual_Elite_35%OFF_Purchase_Success";
                break;
            case 6:
                //购买失败
                eventName = "Kasual_Elite_35%OFF_Purchase_Failed";
                break;
            default:
                break;
        }
        String event_params;
        String planCode;
        // Product and card IDs map to the plan codes "1", "3" and "6". Any other ID, including
        // "35off.elite", gives an empty code, and so does a null productId.
        if (!TextUtils.isEmpty(name)) {
            switch (name) {
                case "discount-3m-android":
                case "kasualelite.3m.android":
                    planCode = "3";
                    break;
                case "discount-1m-android":
                case "kasualelite.1m.android":
                    planCode = "1";
                    break;
                case "kasualelite.6m.android":
                case "discount-6m-android":
                    planCode = "6";
                    break;
                default:
                    planCode = "";
                    break;
            }
        } else {
            planCode = "";
        }
        event_params = planCode;

        if (!TextUtils.isEmpty(eventName)) {
            // The named event is sent with the plan code and the tracking source; a non-empty
            // source is then sent as a separate event.
            AppApplication.trackEventFrom(eventName, event_params, trackId);
            if (!TextUtils.isEmpty(trackId)) {
                AppApplication.trackEvent(trackId, "");
            }
        }
    }

    private String[] getSkuPrices() {
        // Slot 0 holds the 1-month, slot 1 the 3-month and slot 2 the 6-month regular product
        // price. A slot stays null when its product is not in the cached list.
        String[] prices = new String[3];
        try {
            SkuListBean sbean = AppCache.getSkuListBeanFromStore();
            if (sbean != null) {
                List<SkuBean> list = sbean.getList();
                if (list != null) {
                    SkuBean bean;
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        bean = list.get(i);
                        if (bean != null) {
                            String productId = bean.getProductId();
                            String price = bean.getPrice();
                            // A SKU with a null product ID makes this switch throw a
                            // NullPointerException. The catch below then returns the slots filled
                            // so far.
                            switch (productId) {
                                case "kasualelite.1m.android":
                                    prices[0] = price;
                                    break;
                                case "kasualelite.6m.android":
                                    prices[2] = price;
                                    break;
                                case "kasualelite.3m.android":
                                    prices[1] = price;
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prices;
    }

    /**
     * 获取指定SKU的基础ID对应的订阅编号
     *
     * @param basePlanId 基础ID
     */
    private int getSelectedOfferIndex(String basePlanId) {
        if (!TextUtils.isEmpty(basePlanId)) {
            // An empty list is reloaded from the store. updatePrices also runs then, so the cards
            // show prices by the time a purchase starts.
            if (skuList == null || skuList.size() == 0) {
                SkuListBean sbean = AppCache.getSkuListBeanFromStore();
                if (sbean != null) {
                    skuList = sbean.getList();
                    // 更新价格
                    updatePrices();
                }
            }
            if (skuList != null) {
                int len = skuList.size();
                SkuBean bean;
                for (int i = 0; i < len; i++) {
                    bean = skuList.get(i);
                    // The first SKU whose base plan ID equals the tag wins. Example:
                    // "discount-3m-android" returns that SKU's selected offer index.
                    if (bean != null && basePlanId.equals(bean.getBasePlanId())) {
                        return bean.getSelectedOfferIndex();
                    }
                }
            }
        }
        return 1;
    }

    @SuppressLint("SetTextI18n")
    private void updatePrices() {
        try {
            SkuBean s;
            // The regular prices are gathered first, so each discounted card can show its
            // struck-through counterpart.
            String[] prices = getSkuPrices();
            SkuListBean bean = AppCache.getSkuListBeanFromStore();
            if (bean != null) {
                // Also refreshes the shared skuList that getSelectedOfferIndex searches.
                skuList = bean.getList();
                if (skuList != null) {
                    int len = skuList.size();
                    for (int i = 0; i < len; i++) {
                        s = skuList.get(i);
                        if (s != null) {
                            String priceLocalStr = s.getPriceLocalStr();
                            String productId = s.getProductId();
                            String price = s.getPrice();
                            s.getSelectedOfferIndex();
                            String billingPeriod = s.getBillingPeriod();
                            // Only "35off.elite" entries change the cards. Its entries are told
                            // apart by billing period, and periods other than P1M, P3M or P6M are
                            // ignored.
                            switch (productId) {
                                case "35off.elite":
                                    if ("P3M".equals(billingPeriod)) {
                                        if (mTvPlus3mPrice != null) {
                                            // Example: price "$9.99" with local string "X" shows
                                            // "$9.99 (X)". The 1-month card below shows the price
                                            // alone.
                                            mTvPlus3mPrice.setText(price + " (" + (priceLocalStr) + ")");
                                        }
                                        if (mTvPlus3mPriceOrg != null) {
                                            mTvPlus3mPriceOrg.setText(prices[1]);
                                        }
                                    } else if ("P1M".equals(billingPeriod)) {
                                        if (mTvPlus1mPrice != null) {
                                            mTvPlus1mPrice.setText(price + "");
                                        }
                                        if (mTvPlus1mPriceOrg != null) {
                                            mTvPlus1mPriceOrg.setText(prices[0]);
                                        }
                                    } else if ("P6M".equals(billingPeriod)) {
                                        if (mTvPlus6mPrice != null) {
                                            mTvPlus6mPrice.setText(price + " (" + (priceLocalStr) + ")");
                                        }
                                        if (mTvPlus6mPriceOrg != null) {
                                            mTvPlus6mPriceOrg.setText(prices[2]);
                                        }
                                    }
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

    @Override
    public void onHttpFailure(int requestCode, String errorMessage) {
        // The failure is handled only by the base class; this page has no extra handling.
        super.onHttpFailure(requestCode, errorMessage);

    }

    @Override
    public void finish() {
        // Removes the closing animation. Every close path here goes through this method: close
        // button, countdown end, purchase success and transfer result.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @OnClick({R.id.layout_plus_6m, R.id.layout_plus_3m, R.id.layout_plus_1m, R.id.tv_subscribe,
            R.id.tv_see_all_plans, R.id.iv_close})
    public void onClick(View view) {
        // Card taps only change the selection, while the subscribe button starts the purchase with
        // whichever card is selected.
        switch (view.getId()) {
            case R.id.iv_close:
                onCloseClicked();
                break;
            case R.id.tv_see_all_plans:
                // Both this button and subscribe turn off the page-type close events, so a later
                // close sends only the generic exit event.
                autoCloseTrack = false;
                showAllPlans();
                break;
            case R.id.tv_subscribe:
                autoCloseTrack = false;
                startSubscribe();
                break;
            case R.id.layout_plus_1m:
                selectPlan("discount-1m-android");
                break;
            case R.id.layout_plus_3m:
                selectPlan("discount-3m-android");
                break;
            case R.id.layout_plus_6m:
                selectPlan("discount-6m-android");
                break;
            default:
                break;
        }
    }

    private void openTermsOfUse() {
        // Opens the terms page through the inherited openWebPage, titled with the terms label.
        openWebPage("https://www.datingapp.example/custom/html/terms.html", ResourceUtils.getString2(R.string.label_terms_of_use));
    }

    private void openPrivacyPolicy() {
        // Opens the privacy page the same way, titled with the privacy label.
        openWebPage("https://www.datingapp.example/custom/html/privacy.html", ResourceUtils.getString2(R.string.label_privacy_policy));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again after onStop without a new onCreate. EventBus throws if a
        // subscriber registers twice, so the check is needed. The page stays registered while
        // stopped and unregisters only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the pay page as showing in the shared cache and sets the inherited resumed flag;
        // onDestroy clears both.
        AppCache.payPageShowing = true;
        resumed = true;
    }

    @Override
    public void onSubclassDestroy() {
        // The presenter is released only if initViews created it.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown comes before super.onDestroy. Unregistering stops billing events from reaching
        // a dead page, and clearing uiHandler drops a pending price refresh or the 2 s close.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppCache.payPageShowing = false;
        resumed = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (switchTimer != null) {
            // The timer is cancelled before messageHandler is cleared, so switch messages already
            // queued are removed as well.
            switchTimer.cancel();
            switchTimer = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Stopping the countdown keeps onFinish from calling finish on a destroyed page.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    protected void applyImmersive() {
        // Makes the status bar transparent; setupLayout's status-bar adjustment keeps content
        // below it.
        StatusBarHelper.setTransparent(this, null);
    }

    /**
     * 订单ID获取事件(event.orderId)
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetOrderIdEvent event) {
        // Reply to an order-ID request for the purchase.
        AppLog.logInfo("######GetOrderIdEvent事件接收:########" + event.toString());
        // On success the order ID is stored and the purchase flow starts again without the loading
        // indicator; on failure only the indicator is hidden.
        if (event.isSuccess()) {
            String orderId = event.getOrderId();
            Log.d("lucky_tag", "[Billing]订单id获取成功 orderId=" + orderId);
            this.orderId = orderId;
            subscribeProduct(pendingProductId);
        } else {
            Log.d("lucky_tag", "[Billing]订单id获取失败！！！！！！！！！");
            hideLoading();
        }
    }

    /**
     * 支付结果事件
     * 更新本地用户信息及状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        // Final purchase result. The loading indicator is hidden first, whatever the outcome.
        AppLog.logInfo("######PaySuccessEvent事件接收:########" + event.toString());
        hideLoading();
        String subscriptionId = event.getSubscriptionId();
        // Acknowledge events only hide the indicator; they change no state and send no tracking.
        if (event.isAcknowledge()) {
            return;
        }
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[Billing]订阅成功！！！！！！！！！");
            // On success the cache gets the purchase-success flag and user level "1", super-flip
            // data is fetched and the success event is tracked before the page closes.
            AppCache.setUpdatePurchaseSuccess(true);
            AppCache.setUserLevel("1");
            // 获取快速滑动信息
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
            // 事件跟踪
            trackEvent(5);

            try {
                // Looks up the SKU by productId to log the purchase amount and currency under
                // "subscription_35_off". A missing SKU skips the log but not the close.
                SkuBean s = AppCache.findSkuById(productId);
                if (s != null) {
                    String priceCurrencyCode = s.getPriceCurrencyCode();
                    float priceAmount = s.getPriceAmount();
                    AnalyticsManager.getInstance().logPurchase(priceAmount, priceCurrencyCode, productId, "subscription_35_off");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page closes only on success; on failure it stays open so the user can try again.
            finish();
        } else {
            Log.d("lucky_tag", "[Billing]订阅失败！！！！！！！！！");
            // A cancel is tracked as step 4 and any other failure as step 6.
            if (event.isCancel()) {
                // 取消购买流程
                trackEvent(4);
            } else {
                // 购买失败
                trackEvent(6);
            }
        }
    }

    /**
     * 支付信息转移成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IAPInfoTransferSuccessEvent event) {
        // Result of moving the purchase receipt. A success refetches super-flip data, and either
        // way the page closes after a delay.
        AppLog.logInfo("######事件接收IAPInfoTransferSuccessEvent:########\n" + event.toString());
        hideLoading();
        if (event.isSuccess()) {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移成功!");
            FetchService.startSuperFlipInfo(AppApplication.getInstance());
        } else {
            Log.d("lucky_tag", "[IAP][Billing]支付凭证转移失败!");
        }
        // 无论转移成功或失败，延时关闭页面
        if (uiHandler != null) {
            // The 2 s delay runs on uiHandler, which onDestroy clears, so a page destroyed earlier
            // is not finished twice.
            uiHandler.postDelayed(new Runnable() {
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
     * 产品SKU信息获取成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySkuDataFetchSuccessEvent event) {
        // New SKU data has been stored. The list is reloaded now and the prices are redrawn 100 ms
        // later on the main thread.
        AppLog.logInfo("######PaySkuDataFetchSuccessEvent事件接收:########" + event.toString());
        try {
            // If the store holds no list, the old list and prices stay as they are.
            SkuListBean sbean = AppCache.getSkuListBeanFromStore();
            if (sbean != null) {
                skuList = sbean.getList();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updatePrices();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出系统对话框事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowSystemDlgEvent event) {
        AppLog.logInfo("######ShowSystemDlgEvent事件接收:########" + event.toString());
        // The billing unsupported dialog comes from the inherited showBillingUnsupported.
        showBillingUnsupported();
    }

}
