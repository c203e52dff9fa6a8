/*
 * Hosts two list pages, For You and Active, in a pager with a tab indicator, plus a super flip
 * counter bar and the boost entry points. initData sizes the top spacer, clears the shared
 * enabledFlag while an address update is pending, creates both child lists, shows counters and
 * applies the theme, which also builds the tabs. loadData then attaches the pager. Users for whom
 * AppCache.isUserLevelOneOrWoman is false get a touch overlay instead of swiping, and opening the
 * Active tab sends them to the pay page. If they come back without paying, the pager returns to
 * tab 0. EventBus is registered in onStart and unregistered in onDestroy, and its events refresh
 * counts, the boost dialog and the lists.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.MyFragmentAdapter;
import co.lorsalin.hookup.entity.common.TabItemEntity;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.NoScrollViewPager;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.dialog.BoostDialog;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForYouFragment extends BaseFragment {

    private int zeroIndex = 0;
    private int oneIndex = 1;
    private int zeroCount = 0;
    private int zeroOffset = 0;
    private int oneCount = 1;
    private int zeroState = 0;
    private boolean flagO = false;
    private boolean flagP = false;
    private boolean flagQ = false;
    private boolean flagR = false;
    private boolean flagS = false;

    @BindView(R.id.layout_for_you_root)
    RelativeLayout mLayoutRoot;

    @BindView(R.id.view_top)
    View mViewTop;

    @BindView(R.id.layout_boosting)
    LinearLayout mLayoutBoosting;
    @BindView(R.id.tv_boosting)
    FontSemiBoldTextView mTvBoosting;
    @BindView(R.id.layout_super_flip)
    RelativeLayout mLayoutSuperFlip;
    @BindView(R.id.tv_super_flips_text)
    FontMediueTextView2 mTvSuperFlipsText;
    @BindView(R.id.tv_super_flips_num)
    FontSemiBoldTextView mTvSuperFlipsNum;

    @BindView(R.id.layout_tab_for_you)
    FrameLayout mLayoutTabForYou;
    @BindView(R.id.iv_boost)
    ImageView mIvBoost;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;

    @BindView(R.id.layout_tab_touch)
    LinearLayout mLayoutTabTouch;
    @BindView(R.id.iv_boost_active)
    ImageView mIvBoostActive;

    /**
     * Created lazily on the first showBoostDialog call and reused afterwards; refreshBoostDialog
     * and the BoostMeEvent handler update it only once it exists.
     */
    private BoostDialog boostDialog;

    private List<BaseFragment> fragmentList;
    private FragmentManager childFragmentManager;
    private MyFragmentAdapter pagerAdapter;

    /**
     * Replaced by a fresh Handler in initLayout; onDestroy drops any callbacks and messages still
     * queued on it.
     */
    private Handler uiHandler = new Handler();
    private long lastSeenTimeMillis;

    private ForYouListFragment listFragmentForYou;
    private ForYouListFragment listFragmentActive;

    /**
     * Set once initViewPager has attached the adapter, so later loadData calls return immediately.
     */
    private boolean viewPagerInitialized;
    /**
     * Becomes true after the first initTabs, so theme changes only replace the navigator and never
     * bind the indicator to the pager a second time.
     */
    private boolean indicatorInitialized;
    private int pageSize = 20;

    private int defaultTab = 1;

    private List<TabItemEntity> tabItems = null;

    /**
     * Set by showRechargePage when the Active tab triggered the pay page; cleared by onVisible or
     * a failed PaySuccessEvent, and both of those move the pager back to tab 0.
     */
    private boolean rechargeShown = false;

    /**
     * Reads the count from AppCache.getExtraTurn. The null check covers event-driven calls that
     * arrive before views are bound. Only counts above 1 use the plural label, so 0 shows "0" with
     * the singular string, while 2 shows "2" with the plural one.
     */
    private void refreshSuperFlipsCount() {
        if (mTvSuperFlipsNum != null) {
            int superFlips = AppCache.getExtraTurn();
            mTvSuperFlipsNum.setText(superFlips + "");
            if (superFlips > 1) {
                mTvSuperFlipsText.setText(ResourceUtils.getString2(R.string.super_flips));
            } else {
                mTvSuperFlipsText.setText(ResourceUtils.getString2(R.string.super_flip));
            }
        }
    }

    /**
     * When scrolling is off, the overlay with the tab_touch_for_you and tab_touch_active targets
     * becomes visible, so tab taps reach onClick and selectTab, where the pay page check lives.
     * When scrolling is on, the overlay is gone and the pager takes swipes itself.
     */
    private void setPagerScrollable(boolean scrollable) {
        if (scrollable) {
            mViewPager.setScroll(true);
            mLayoutTabTouch.setVisibility(View.GONE);
        } else {
            mViewPager.setScroll(false);
            mLayoutTabTouch.setVisibility(View.VISIBLE);
        }
    }

    private long lastBoostTimeMillis;

    /**
     * Does not show a dialog itself: it shows the loading indicator, records the server time and
     * starts the boost request, then tracks the event with a paid or free attribute. The
     * BoostMeEvent handler hides the loading indicator again. Exceptions are only printed.
     */
    private void showBoostMeDialog() {
        try {
            showLoading();

            lastBoostTimeMillis = TimeUtils.getServerTime();

            refreshUserOps(lastBoostTimeMillis);

            //区分付费与非付费用户
            String userAttr = AppCache.isUserLevelOneOrWoman()?"Paid member":"Free member";
            Map<String, String> userAttrMap = new HashMap<>();
            userAttrMap.put("属性", userAttr);
            BaseActivity.trackEvent("展示Boost Me弹窗", userAttrMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重置日计数
     */
    private void resetDailyCounters() {
        // Works in seconds. If AppCache reports more than a day since the stored boost timestamp,
        // the timestamp moves to now and the daily pick count restarts at 0; otherwise nothing
        // changes.
        long currentTimestamp = TimeUtils.normalizeToSeconds(System.currentTimeMillis());
        if (AppCache.isMoreThanOneDaySinceBoost(currentTimestamp)) {
            AppCache.setLastGetBoostTimestamp(currentTimestamp);
            AppCache.setBoostPickCount(0);
        }
    }

    /**
     * The manager may still hold child fragments from an earlier instance, for example after the
     * activity is recreated. They are all removed first, and commitNowAllowingStateLoss runs that
     * removal synchronously, so it finishes before the new lists are created and no duplicate
     * pages remain. The order of fragmentList fixes the page indexes: 0 is For You and 1 is
     * Active, matching the order of tabItems.
     */
    private void initChildFragments() {
        childFragmentManager = getChildFragmentManager();

        try {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listFragmentForYou = ForYouListFragment.newInstance(0);
        listFragmentActive = ForYouListFragment.newInstance(1);
        // New lists load at their first show; refreshList still waits for an address update.
        AppCache.counter++;

        fragmentList = new ArrayList<>();
        fragmentList.add(listFragmentForYou);
        fragmentList.add(listFragmentActive);
    }

    private void initTabs() {
        // Titles are built only on the first call; every call still builds a new navigator, so
        // theme-dependent colours and alpha are picked up again.
        if (tabItems == null) {
            tabItems = new ArrayList<>();
            tabItems.add(new TabItemEntity(-1, -1, ResourceUtils.getString2(R.string.tab_for_you)));
            tabItems.add(new TabItemEntity(-1, -1, ResourceUtils.getString2(R.string.tab_active)));
            mMagicIndicator.setBackgroundColor(ResourceUtils.getColor2(R.color.transparent));
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The pill fills a 44dp height minus a 1dp margin above and below, with a radius
                // of half its height. Assuming both helpers convert dp at density 3, that gives
                // 132px, a 3px margin, a 126px line and a 63px radius.
                float indicatorHeight = ScreenUtils.dpToPixels(getContext(), 44);
                float lineMargin = UIUtil.dip2px(context, 1);
                float lineHeight = indicatorHeight - 2 * lineMargin;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(lineMargin);

                if (AppCache.isDarkTheme()) {
                    indicator.setColors(Color.parseColor("#5A3D71"));
                } else {
                    indicator.setColors(Color.parseColor("#EB84CC"));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View tabView = LayoutInflater.from(context).inflate(R.layout.layout_tab_for_you_item, null);
                final FontSemiBoldTextView titleText = (FontSemiBoldTextView) tabView.findViewById(R.id.tv_title);

                // The same tabItems list backs getCount, so index always falls within it.
                titleText.setText(tabItems.get(index).getTitle());
                titleView.setContentView(tabView);

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int pos, int totalCount) {
                        titleText.setTextColor(ResourceUtils.getColor2(R.color.white));
                        titleText.setAlpha(1);
                    }

                    @Override
                    public void onDeselected(int pos, int totalCount) {
                        // Deselected titles dim to 0.6 only in the dark theme. The theme is read
                        // when the callback runs, not when the view was built.
                        if (AppCache.isDarkTheme()) {
                            titleText.setAlpha(0.6f);
                        } else {
                            titleText.setAlpha(1);
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public int getCount() {
                return tabItems.size();
            }

        });

        // Setting a new navigator replaces the old one. The bind happens only once because each
        // bind adds another page-change listener to the pager.
        mMagicIndicator.setNavigator(commonNavigator);
        if (!indicatorInitialized) {
            // 绑定指示器与ViewPager
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        }

        indicatorInitialized = true;
    }

    /**
     * Runs its body only once. The null checks rebuild the lists if initChildFragments has not
     * created them. The adapter uses the childFragmentManager saved there.
     */
    private void initViewPager() {
        if (viewPagerInitialized) {
            return;
        }

        if (listFragmentForYou == null) {
            listFragmentForYou = ForYouListFragment.newInstance(0);
        }
        if (listFragmentActive == null) {
            listFragmentActive = ForYouListFragment.newInstance(1);
        }
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(listFragmentForYou);
            fragmentList.add(listFragmentActive);
        }

        pagerAdapter = new MyFragmentAdapter(childFragmentManager, fragmentList);
        if (mViewPager != null) {
            mViewPager.setAdapter(pagerAdapter);
            // A limit of 3 exceeds the two pages, so neither list is destroyed when switching
            // tabs.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        viewPagerInitialized = true;
        // Applied after the adapter is set, so free users start with the overlay shown and swiping
        // off.
        setPagerScrollable(AppCache.isUserLevelOneOrWoman());
    }

    private void initLayout() {
        // The spacer's height is the status bar height plus 2dp. For example, a 72px status bar
        // plus 2dp at density 3 (6px) gives 78px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mViewTop.getLayoutParams();

        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        int viewTopHeight = 2;
        int viewTopHeightPixels = ScreenUtils.dpToPixelsRounded(getContext(), viewTopHeight);

        params.height = statusBarHeight + viewTopHeightPixels;

        mViewTop.setLayoutParams(params);

        // A no-argument Handler binds to the calling thread's looper, here the main thread running
        // initLayout.
        uiHandler = new Handler();

        //初始化展示Super Flip栏目
        showSuperFlipLayout();
    }

    /**
     * Stores the info string under the key "info" in the fragment's arguments bundle.
     */
    public static ForYouFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);

        ForYouFragment fragment = new ForYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments() {
        Bundle args = getArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_for_you;
    }

    /**
     * resetNewUserFlag runs before initChildFragments, so enabledFlag is already cleared when the
     * lists are created. applyTheme comes last because it styles bound views and then builds the
     * tabs.
     */
    @Override
    public void initData() {
        //逻辑初始化
        initLayout();
        //重置列表查看时间
        resetNewUserFlag();
        //初始化子Fragment
        initChildFragments();
        //更新 Super Flips 数量
        refreshSuperFlipsCount();
        //重置boost日计数
        resetDailyCounters();
        //应用主题
        applyTheme(AppCache.getThemeMode());
    }

    @Override
    public void onHttpFailure(int typeCode, String errorMsg) {
        super.onHttpFailure(typeCode, errorMsg);
    }

    @Override
    public void onFirstInvisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void releaseView() {
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * The pager is attached here rather than in initData, so adapter creation waits for this hook.
     */
    @Override
    public void loadData() {
        //延迟加载viewpager
        initViewPager();
    }

    /**
     * The super flip bar is reset on every visit. When the user returns from a pay page opened by
     * selectTab and is still not a member, the flag is cleared and the pager goes back to tab 0.
     * If the user did become a member, the flag stays set and the Active tab remains.
     */
    @Override
    public void onVisible() {
        //单独更新 Super Flips
        refreshSuperFlipsCount();
        //更新Super Filp 按钮
        showSuperFlipLayout();

        try {
            if (rechargeShown && !AppCache.isUserLevelOneOrWoman()) {
                rechargeShown = false;
                if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param vm 1-正在Boost中, 0-未在Boost中
     */
    private void showBoostDialog(int vm) {
        // The listener is fixed when the dialog is first built: buying more opens the boost
        // purchase page with the arguments 5 and false, and using a boost runs showBoostMeDialog.
        // Each call pushes the current state, boost count and theme, because the dialog instance
        // is reused.
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), vm, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    getBaseActivity().startBoostActivity(5, false);
                }

                @Override
                public void onUseBoost() {
                    showBoostMeDialog();
                }

                @Override
                public void onDismiss() {}
            });
        }

        int boostCount = AppCache.getBoostCount();
        boostDialog.updateBoostState(vm, boostCount);
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }

    /**
     * @param direct 为true时直接执行Boost, 否则先弹出Boost弹窗或购买页
     */
    public void requestBoost(boolean direct) {
        // Decision order: direct starts the boost at once. A boosting end time later than now
        // shows the dialog in state 1. Otherwise a count of 0 or less opens the purchase page with
        // the arguments 5 and true, and anything else shows state 0. For example, an end time in
        // the past with 0 boosts left goes to the purchase page.
        if (direct) {
            showBoostMeDialog();
            return;
        }
        if (AppCache.getBoostingEndTime() > System.currentTimeMillis()) {
            showBoostDialog(1);
        } else {
            if (AppCache.getBoostCount() <= 0) {
                getBaseActivity().startBoostActivity(5, true);
                return;
            }
            showBoostDialog(0);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the guarded register in onStart; clearing the handler drops its
        // queued work.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice, and onStart runs on every return to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void refreshBoostDialog() {
        // Uses the same test as requestBoost: state 1 while the boosting end time is still ahead
        // of the current time.
        int boostingState = AppCache.getBoostingEndTime() > System.currentTimeMillis()?1:0;
        int boostCount = AppCache.getBoostCount();

        if (boostDialog != null) {
            boostDialog.updateBoostState(boostingState, boostCount);
        }
    }

    /**
     * The null checks make these list calls no-ops before initChildFragments or initViewPager has
     * created the lists.
     */
    public void refreshListFragmentForYou() {
        if (listFragmentForYou != null) {
            listFragmentForYou.refreshAdapterMode();
        }
    }

    /**
     * 刷新两个列表
     */
    public void refreshListFragments() {
        if (listFragmentForYou != null) {
            listFragmentForYou.updatePassedMatchesVisibility();
        }
        if (listFragmentActive != null) {
            listFragmentActive.updatePassedMatchesVisibility();
        }
    }

    /**
     * Asks both lists for their delayed refresh, For You first.
     */
    public void reloadListFragments() {
        if (listFragmentForYou != null) {
            listFragmentForYou.delayedRefresh();
        }
        if (listFragmentActive != null) {
            listFragmentActive.delayedRefresh();
        }
    }


    /**
     * Clears enabledFlag while an automatic address update is pending. The
     * AutoUpdateAddressFinishEvent handler sets it back to true.
     */
    public void resetNewUserFlag() {
        if (AppCache.isAutoUpdateAddress()) {
            AppCache.enabledFlag = false;
        }
        //重置查看时间
        lastSeenTimeMillis = System.currentTimeMillis();
    }


    @OnClick({R.id.layout_my_likes, R.id.iv_boost,
            R.id.layout_super_flip, R.id.layout_boosting,
            R.id.layout_filter, R.id.tab_touch_for_you, R.id.tab_touch_active})
    public void onClick(View v) {
        // The boosting bar and the boost icon share the non-direct boost path, so the dialog or
        // purchase page decides what happens next.
        switch (v.getId()) {
            case R.id.layout_boosting:
            case R.id.iv_boost:
                requestBoost(false);
                break;
            case R.id.layout_my_likes:
                openMyLikes();
                break;
            case R.id.layout_filter:
                openFilterPage();
                break;
            case R.id.tab_touch_for_you:
                selectTab(0);
                break;
            case R.id.tab_touch_active:
                selectTab(1);
                break;
            case R.id.layout_super_flip:
                openSuperFlipPage();
                break;
            default:
                break;
        }
    }

    private void openFilterPage() {
        openActivity(FilterActivity.class);
    }

    /**
     * 选择Tab-0：ForYou Tab-1：Active
     * @param tabIndex 索引
     */
    private void selectTab(int tabIndex) {
        // For non-members, tab 1 still moves the pager to Active and then opens the pay page with
        // the argument 29. showRechargePage sets rechargeShown, so a return without paying
        // switches back to tab 0.
        switch (tabIndex) {
            case 0:
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case 1:
                if (AppCache.isUserLevelOneOrWoman()) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(1);
                    }
                } else {
                    try {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(1);
                        }
                        //免费 "引导订阅"
                        showRechargePage(29);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The cast is inside the try block, so a host activity that is not MainActivity only prints
     * the exception.
     */
    private void openSuperFlipPage() {
        try {
            ((MainActivity)getBaseActivity()).handleSuperFlip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMyLikes() {
        openActivity(MyLikeActivity.class);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");

        if (event != null) {

            // getImName is called but its result is discarded; only the type decides what happens.
            int type = event.getType();
            event.getImName();

            // Types 4 and 5 each count as one boost pick. The daily reset runs first, so
            // yesterday's count of 3 becomes 0 and then 1, rather than 4.
            if (type == 4 || type == 5) {
                //重置boost日计数
                resetDailyCounters();

                int boostPickCount = AppCache.getBoostPickCount();
                AppCache.setBoostPickCount(boostPickCount+1);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuperFlipFetchEvent event) {
        AppLog.logInfo("######SuperFlipFetchEvent事件接收:########" + event.toString());
        refreshSuperFlipsCount();
    }


    /**
     * Hides the loading indicator shown by showBoostMeDialog whether or not the boost succeeded.
     * Only a success switches an existing dialog to the boosting state with the current count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########\n" + event.toString());

        boolean success = event.isSuccess();
        hideLoading();
        if (success && this.boostDialog != null) {
            int boostCount = AppCache.getBoostCount();
            this.boostDialog.updateBoostState(1, boostCount);
        }
    }

    /**
     * 弹出充值页面
     */
    private void showRechargePage(int i) {
        AppLog.logDebug("[ForYou]", "弹出充值页面！！！");
        // The flag is set before the pay page opens, so onVisible and the PaySuccessEvent handler
        // can tell that this fragment started it.
        rechargeShown = true;
        ((BaseActivity)getActivity()).openPayPage(i);
    }

    /**
     * Always hides the boosting bar and shows the super flip bar. The null checks allow calls from
     * onVisible before views are bound.
     */
    private void showSuperFlipLayout() {
        if (mLayoutBoosting != null) {
            mLayoutBoosting.setVisibility(View.GONE);
        }
        if (mLayoutSuperFlip != null) {
            mLayoutSuperFlip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May be called from any thread, so the work is posted to the UI thread, and nothing happens
     * once the fragment has no activity. Code 5 starts the boost request again; any other code
     * re-applies the swipe lock from the current membership.
     */
    public void onUiCallback(final int code) {
        try {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (5 == code) {//boost me
                            long serverTime = TimeUtils.getServerTime();
                            refreshUserOps(serverTime);
                        } else {
                            if (mViewPager != null) {
                                setPagerScrollable(AppCache.isUserLevelOneOrWoman());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void applyTheme(int theme) {


        // Mode 1 selects the dark backgrounds and any other value selects the light ones. The tabs
        // are then rebuilt so the indicator colour matches the new theme.
        if (theme == 1) {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing_dark);
            mLayoutTabForYou.setBackgroundResource(R.drawable.bg_tab_for_you_dark);
        } else {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_launch_splash_gradient);
            mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing);
            mLayoutTabForYou.setBackgroundResource(R.drawable.bg_tab_for_you);
        }

        initTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            AppLog.logInfo("######[THEME]themeMode事件接收:########");

            // The mode is read from AppCache rather than from the event, so the applied theme
            // matches what the other AppCache theme checks report.
            int themeTemp = AppCache.getThemeMode();
            AppLog.logInfo("[THEME]Change themeMode => " + themeTemp);
            applyTheme(themeTemp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Once the location is known, both lists are marked finished and reloaded, and enabledFlag
     * is restored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent event) {
        AppLog.logInfo("######[AUTO]AutoUpdateAddressFinishEvent########");
        // enabledFlag is restored even if neither list exists yet; each list is marked finished
        // before its refreshList call.
        AppCache.enabledFlag = true;
        //ForYou
        if (listFragmentForYou != null) {
            listFragmentForYou.setLocationFetchFinished(true);
            listFragmentForYou.refreshList();
        }

        //Active
        if (listFragmentActive != null) {
            listFragmentActive.setLocationFetchFinished(true);
            listFragmentActive.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        AppLog.logInfo("######MeasurementUnitChangeEvent########");
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######PaySuccessEvent事件接收:########" + event.toString());

        //支付未成功且充值页由本页弹出时, 切回ForYou
        if (!event.isSuccess() && rechargeShown) {
            rechargeShown = false;
            if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Starts the boost request through UserOpService using the application instance as its
     * context; the loading indicator shown beforehand is hidden in the BoostMeEvent handler.
     */
    private void refreshUserOps(long time) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }


}
