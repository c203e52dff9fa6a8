/*
 * Shows a two-column grid of user cards that loads in pages, with pull-to-refresh, optional
 * load-more, an empty state, a super flip counter and a Boost Me entry. refresh() resets paging
 * state and clears lastId, then requestDalraNia builds a request from the filter values in
 * AppCache and hands it to the presenter. Results come back through onUserPageLoaded or
 * onUserPageError. Both stop the loading indicators, update the adapter and finish in
 * updateRefreshState, which picks between the grid and the empty layout. EventBus handlers are
 * registered in onStart and removed in onDestroy. Several of them show the loading overlay again
 * and post a delayed refresh on the shared handler.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.callback.UserPageCallback;
import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.AutoUpdateAddressFinishEvent;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.MeasurementUnitChangeEvent;
import co.lorsalin.hookup.entity.event.OnResizeCardEvent;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.foryou.adapter.BoostListAdapter;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.db.migration.LocalUserDao;
import app.dialog.BoostDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.DalraNiaListContract;
import app.presenter.DalraNiaListPresenter;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;
import app.util.UnitConverter2;

/**
 * For You主页
 */
public class ForYouFragmentOrg extends BaseFragment implements BoostListAdapter.BoostClickListener, UserPageCallback {

    private final static String TAG = "[ForYou]";

    /**
     * Created in initView with this fragment. requestDalraNia only sends a request when it is set,
     * and releaseView detaches it.
     */
    private DalraNiaListContract presenter;
    /**
     * Created on the first showBoostDialog call and reused after that; later calls only update its
     * state and theme.
     */
    private BoostDialog boostDialog;

    private BoostListAdapter boostAdapter;

    /**
     * Paging counters that refresh puts back to their first-page values. requestDalraNia chooses
     * the next page only through lastId.
     */
    private int pageOffset = 0;
    private int pageIndex = 1;
    private int totalCount = 0;
    private int loadedCount = 0;
    private int startPage = 1;

    private int lastPageCount = 0;

    /**
     * Set true by requestDalraNia and cleared by both result callbacks. While it is true, loadMore
     * sends nothing, so only one load-more request runs at a time. refresh clears it first, so a
     * refresh still goes out while a load-more is pending.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshRequested = false;
    /**
     * Derived from the PageBean haveMore value through AppCache.isOne in onUserPageLoaded.
     */
    private boolean hasMore = false;

    /**
     * False while the initial loading overlay is up; updateRefreshState shows the empty layout
     * only after finishLoading sets this true.
     */
    private boolean isInitFinished;
    private boolean isNeedRefresh = false;
    private boolean isDataLoaded = false;

    private int currentPage = 1;

    // Boost Me
    private long boostTimestamp;
    /**
     * The list the adapter is built over in setupRecycler; results are passed to the adapter
     * through setUsers or appendUsers.
     */
    private List<UserBean> boostList;

    @BindView(R.id.layout_for_you_root)
    RelativeLayout mLayoutRoot;

    /**
     * Top spacer that initViews sizes to the status bar height plus 2dp.
     */
    @BindView(R.id.view_top)
    View mViewTop;

    @BindView(R.id.card_loading)
    CardLoadingLayout mCardLoadingLayout;

    //superflip
    @BindView(R.id.layout_super_flip)
    RelativeLayout mLayoutSuperFlip;

    @BindView(R.id.tv_super_flips_num)
    FontSemiBoldTextView mTvSuperFlipsNum;
    @BindView(R.id.tv_super_flips_text)
    FontMediueTextView2 mTvSuperFlipsText;


    @BindView(R.id.tv_view_passed_matches)
    FontSemiBoldTextView mTvViewPassedMatches;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.layout_init_loading)
    FrameLayout mLayoutInitLoading;

    @BindView(R.id.tv_open_setting)
    FontSemiBoldTextView mTvOpenSetting;
    @BindView(R.id.tv_no_data_tip_title)
    FontBoldTextView2 mTvNoDataTipTitle;

    @BindView(R.id.tv_no_data_tip)
    FontMediueTextView2 mTvNoDataTip;

    @BindView(R.id.tv_or_start_a_chat)
    FontSemiBoldTextView mTvOrStartAChat;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_boosting)
    LinearLayout mLayoutBoosting;
    @BindView(R.id.tv_boosting)
    FontSemiBoldTextView mTvBoosting;

    @BindView(R.id.iv_boost)
    ImageView mIvBoost;

    @BindView(R.id.iv_boost_active)
    ImageView mIvBoostActive;

    @Override
    public void onHttpFailure(int code, String message) {
        super.onHttpFailure(code, message);
    }

    @Override
    public void initView() {
        // The presenter must exist before setupRecycler may call refresh; otherwise
        // requestDalraNia silently sends nothing.
        presenter = new DalraNiaListPresenter(this);

    }

    @Override
    protected void parseArguments() {
        getArguments();

    }

    @Override
    public void initData() {
        // initViews runs first so the loading overlay is showing and the handler exists before
        // setupRecycler may start the first refresh.
        initViews();
        setupRecycler();

        // SuperFlips 显示
        updateSuperFlipsCount();

        // 每日检查重置
        checkDailyReset();


        // 处理主题模式
        int theme = AppCache.getThemeMode();
        applyTheme(theme);

    }

    private void initViews() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewTop.getLayoutParams();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        // Example: a 63px status bar on a 3x screen, where 2dp rounds to 6px, gives a 69px spacer.
        params.height = statusBarHeight + ScreenUtils.dpToPixelsRounded(getContext(), 2.0f);
        mViewTop.setLayoutParams(params);

        // Replaces the handler created by the field initializer; onDestroy clears whichever one is
        // current.
        handler = new Handler();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        // Starts disabled. onUserPageLoaded enables it only for members or women when the server
        // reports more pages.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Covers the grid and the empty layout with the card loading animation until a
        // finishLoading call that follows a refresh hides it.
        if (mLayoutInitLoading != null) {
            mLayoutInitLoading.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);

            mRecyclerView.setVisibility(View.GONE);

            mCardLoadingLayout.startAnimation();

            isInitFinished = false;
        }

        refreshBoostState();

        // 显示PassedMatches
        updatePassedMatchesVisibility();
    }

    /**
     * Always stops the refresh and load-more spinners. The overlay is hidden only if it is visible
     * and initPending is set. A response to a request sent before a resize or filter reset
     * therefore cannot hide the overlay that the reset showed.
     */
    private void finishLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }


        if (mLayoutInitLoading != null) {
            if (mLayoutInitLoading.getVisibility() == View.VISIBLE) {
                if (initPending) {
                    mLayoutInitLoading.setVisibility(View.GONE);
                    mCardLoadingLayout.stopAnimation();

                    isInitFinished = true;

                    updateRefreshState();
                }
            }
        }
    }

    /**
     * Set by refresh and cleared by the resize and filter reload paths, so only responses after a
     * fresh refresh end the initial loading state.
     */
    private boolean initPending;
    private boolean fetchPending;

    /**
     * Returns without doing anything until the location gate is open. Clearing lastId makes
     * onUserPageLoaded treat the next response as a first page and replace the list instead of
     * appending to it.
     */
    public void refresh() {
        AppLog.logDebug(TAG, "refresh 刷新！！！！mIsLocationFetchFinish=" + isLocationFetchFinish);

        // False only while automatic address update is on and AutoUpdateAddressFinishEvent has not
        // arrived yet.
        if (!isLocationFetchFinish) {
            return;
        }
        pageOffset = 0;
        pageIndex = 1;
        totalCount = 0;
        loadedCount = 0;
        startPage = 1;
        lastPageCount = 0;

        currentPage = 1;

        isLoadingMore = false;
        isNeedRefresh = false;
        isDataLoaded = false;

        likedCards = new ArrayList<>();
        passedCards = new ArrayList<>();

        isListLoaded = false;
        isRefreshRequested = true;

        lastId = "";

        // The request always starts from the first page here because lastId was just cleared.
        requestDalraNia();

        // Puts the adapter back to mode 1 with no extra count; onUserPageLoaded later moves it to
        // mode 2 or 3 from the page info.
        if (boostAdapter != null) {
            boostAdapter.setMode(1);
            boostAdapter.setMoreCount(0);
        }

        if (!initPending) {
            initPending = true;
        }

        // 刷新时候，更新PassedMatches显示
        updatePassedMatchesVisibility();
    }


    /**
     * Boosting counts as active while the stored end time is still in the future. Active hides the
     * super flip block and shows the boost icon. Otherwise the boost icon and the boosting layout
     * are hidden and the super flip block is shown. The active branch leaves the boosting layout's
     * visibility as it was.
     */
    private void refreshBoostState() {
        if (AppCache.getBoostingEndTime() > System.currentTimeMillis()) {
            if (mIvBoost != null) {
                mIvBoost.setVisibility(View.VISIBLE);
            }
            if (mLayoutSuperFlip != null) {
                mLayoutSuperFlip.setVisibility(View.GONE);
            }
        } else {
            if (mIvBoost != null) {
                mIvBoost.setVisibility(View.GONE);
            }
            if (mLayoutBoosting != null) {
                mLayoutBoosting.setVisibility(View.GONE);
            }
            if (mLayoutSuperFlip != null) {
                mLayoutSuperFlip.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Marks a load as running before anything else, so loadMore will not send a second request
     * even when the presenter is missing.
     */
    private void requestDalraNia() {
        isLoadingMore = true;

        if (presenter != null) {
            GetDalraNiaRequest request = new GetDalraNiaRequest();

            List<Integer> genders = null;

            // The filter's gender choice wins; the user's own liked gender is the fallback. If
            // both are empty, genders stays null.
            String likedGender = AppCache.getFilterLikeGender();
            if (TextUtils.isEmpty(likedGender)) {
                likedGender = AppCache.getUserLikedGender();
            }
            if (!TextUtils.isEmpty(likedGender)) {
                genders = UnitConverter2.splitOnUnderscore(likedGender);
            }

            int _filterDistance = AppCache.getFilterDistance();
            // Distance has a floor of 16: a filter value of 10 is sent as 16, a value of 25 as 25.
            _filterDistance = _filterDistance >= 16 ? _filterDistance : 16;

            // Age range and verified-only filters are sent only when
            // AppCache.isUserLevelOneOrWoman is true; other users send neither.
            if (AppCache.isUserLevelOneOrWoman()) {
                int _startAge = AppCache.getFilterAgeMin();
                int _endAge = AppCache.getFilterAgeMax();

                request.setStartAge(_startAge);
                request.setEndAge(_endAge);

                // 设置Verified 过滤
                request.setVerifyStatus(AppCache.isFilterVerifiedOnly() ? 1 : 0);
            }

            // Every request asks for 50 users per page.
            request.setPageSize(50);
            request.setGenders(genders);
            request.setDistance(_filterDistance);

            // The cursor is sent only after a first page has filled lastId; refresh clears it so
            // the next request starts again from the top.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }

            presenter.loadDalraNiaList(request);
        }
    }

    /**
     * Ignored while a request is running, which keeps rapid load-more gestures from sending
     * duplicate page requests.
     */
    private void loadMore() {
        if (!isLoadingMore) {
            AppLog.logDebug(TAG, "会员加载更多 Normal!!!!!");
            requestDalraNia();
        }
    }


    private void showBoostDialog(int type) {
        // 弹出Boost Me弹窗
        if (boostDialog == null) {
            // The listener is bound once, at creation. The type passed later only reaches the
            // dialog through updateBoostState.
            boostDialog = new BoostDialog(getContext(), type, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    // 跳转至Boost界面
                    getBaseActivity().startBoostActivity(5, false);
                }

                @Override
                public void onUseBoost() {
                    // Using a boost shows the loading indicator and starts the boost; the
                    // BoostMeEvent handler hides it again.
                    trackBoostMeShow();
                }

                @Override
                public void onDismiss() {
                }
            });
        }

        int _boostCount = AppCache.getBoostCount();
        // Type 1 is used while a boost is active and 0 otherwise, as chosen in showBoost. The
        // count is read fresh from AppCache on each show.
        boostDialog.updateBoostState(type, _boostCount);
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }


    /**
     * Shows loading, reads the server time, starts the boost request and records an analytics
     * event with the paid or free attribute. Any exception is printed and dropped.
     */
    private void trackBoostMeShow() {
        try {
            showLoading();

            // 获取服务器时间
            boostTimestamp = TimeUtils.getServerTime();

            reportBoostMe(boostTimestamp);

            // 展示Boost Me弹窗，打点
            String userLevel = AppCache.isUserLevelOneOrWoman() ? "Paid member" : "Free member";
            Map<String, String> map = new HashMap<>();
            map.put("属性", userLevel);
            BaseActivity.trackEvent("展示Boost Me弹窗", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void onEventMainThread(OnResizeCardEvent event) {
        // Handlers with no thread mode use EventBus's default posting mode, so they run on the
        // thread that posts the event.
        AppLog.logInfo("######OnResizeCardEvent事件接收:########");

        if (event != null) {
            // Clearing initPending stops responses already in flight from hiding the overlay shown
            // below; the refresh posted one second later sets it again.
            initPending = false;
            fetchPending = false;

            if (mLayoutInitLoading != null) {
                mLayoutInitLoading.setVisibility(View.VISIBLE);
                mLayoutEmpty.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.GONE);

                mCardLoadingLayout.startAnimation();

                isInitFinished = false;
            }

            if (boostAdapter != null) {
                // Card sizes are recomputed before the delayed refresh reloads the data into them.
                boostAdapter.refreshCardSize();
            }

            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                }, 1 * 1000);
            }
        }
    }


    @Subscribe
    public void onEventMainThread(FilterChangeEvent event) {
        AppLog.logInfo("######FilterChangeEvent事件接收:########");

        if (event != null) {
            // 重载api
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadAfterFilter();
                }
            }, 1500);
        }
    }

    /**
     * Same reset as the resize handler, without recomputing card sizes: the overlay comes back,
     * initPending is cleared and a refresh is posted one second later.
     */
    public void reloadAfterFilter() {
        initPending = false;
        fetchPending = false;

        if (mLayoutInitLoading != null) {
            mLayoutInitLoading.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);

            mRecyclerView.setVisibility(View.GONE);

            mCardLoadingLayout.startAnimation();

            isInitFinished = false;
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 1000);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        AppLog.logInfo("######RefreshAvatarEvent事件接收:########");

        if (event != null) {
            updateAvatar(event.getImName(), event.getAvatar());
        }
    }


    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        AppLog.logInfo("######SuperFlipFetchEvent事件接收:########" + event.toString());
        // Updates the counter and redraws every card, since the adapter may show super flip state
        // on each card.
        updateSuperFlipsCount();

        if (boostAdapter != null) {
            boostAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########\n" + event.toString());

        boolean isSuccess = event.isSuccess();

        // Always hides the loading that trackBoostMeShow showed, whether or not the boost
        // succeeded.
        hideLoading();

        // 成功后刷新弹窗显示的Boost Count
        if (isSuccess && boostDialog != null) {
            // On success an existing dialog switches to state 1 with the updated count. If the
            // dialog was never created, nothing else changes.
            int _boostCount = AppCache.getBoostCount();
            boostDialog.updateBoostState(1, _boostCount);
        }
    }


    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();

            // Type 0 updates one card's liked state. Types 4 and 5 count a boost pick and remove
            // the card. Any other type is ignored.
            switch (type) {
                case 0:
                    boolean isHaveLiked = event.isHaveLiked();
                    if (boostAdapter != null) {
                        boostAdapter.setUnlike(imName, isHaveLiked);
                    }

                    break;
                case 4:
                case 5:
                    // Boost pick 计数加一
                    AppCache.setBoostPickCount(AppCache.getBoostPickCount() + 1);
                    checkDailyReset();

                    if (!TextUtils.isEmpty(imName)) {
                        boostAdapter.removeUser(imName);

                        // Removing a card can empty the list, so the empty layout is checked
                        // again.
                        updateRefreshState();
                    }
                    break;
            }
        }
    }

    /**
     * 检测是否达到一天
     */
    private void checkDailyReset() {
        // The current time is converted with TimeUtils.normalizeToSeconds before it is compared
        // with, and stored as, the last boost timestamp.
        long currentTime = TimeUtils.normalizeToSeconds(System.currentTimeMillis());

        // 判断是否达到一天
        boolean canDailyReset = AppCache.isMoreThanOneDaySinceBoost(currentTime);
        // When a day has passed, the current time becomes the new start, so the next reset comes a
        // day after this check and not a day after the previous start.
        if (canDailyReset) {
            AppCache.setLastGetBoostTimestamp(currentTime);

            // Boost pick 计数器重置为 0
            AppCache.setBoostPickCount(0);
        }
    }

    /**
     * Cleared in setupRecycler when automatic address update is on, and set only by
     * AutoUpdateAddressFinishEvent; refreshIfStale recomputes the location gate from it.
     */
    private boolean isLocationChecked = true;

    private boolean isLocationFetchFinish = true;

    /**
     * Start of the 30-second window that refreshIfStale uses to decide on a forced reload.
     */
    private long lastRefreshTime;

    public void applyTheme(int theme) {
        // Theme 1 selects the dark resources; any other value selects the light ones.
        if (theme == 1) {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvOrStartAChat.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
            mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing_dark);
            mTvViewPassedMatches.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mTvViewPassedMatches.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            mLayoutRoot.setBackgroundResource(R.drawable.bg_launch_splash_gradient);
            mTvOrStartAChat.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing);
            mTvViewPassedMatches.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvViewPassedMatches.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white));
        }


        // The no-data title is rebuilt from an HTML string resource on every theme change.
        mTvNoDataTipTitle.setText(Html.fromHtml(ResourceUtils.getString2(R.string.no_more_profiles_matching)));
    }


    private int defaultPageSize = 20;

    private List<UserBean> likedCards;
    private List<UserBean> passedCards;

    /**
     * Shared by every delayed refresh; onDestroy removes all pending callbacks so none runs after
     * the fragment is destroyed.
     */
    private Handler handler = new Handler();


    private boolean isListLoaded;

    public void setupRecycler() {
        likedCards = new ArrayList<>();
        passedCards = new ArrayList<>();
        boostList = new ArrayList<>();

        boostAdapter = new BoostListAdapter(getContext(), boostList);
        boostAdapter.setListener(this);
        mRecyclerView.setAdapter(boostAdapter);

        // Two columns. Most items take one cell; the exceptions are decided by the span lookup
        // below.
        GridLayoutManager layoutManager = new WrapContentGirdLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 2 always spans both columns. This pairs with onUserPageLoaded inserting
                // a copy of the first card at index 2 of a first page.
                if (position == 2) {
                    return 2;
                } else {
                    // footer占满整行
                    if (boostAdapter.hasFooter && position + 1 == boostAdapter.getItemCount()) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        // With automatic address update on, the location gate closes here, so the refresh below
        // returns at once and the first load waits for AutoUpdateAddressFinishEvent.
        if (AppCache.isAutoUpdateAddress()) {
            isLocationFetchFinish = false;
            isLocationChecked = false;
        }

        // The first load happens here only if a card width is already cached. Otherwise the card
        // data is first loaded by a later refresh, such as the one OnResizeCardEvent posts.
        if (AppCache.getCardW1() > 0) {
            refresh();
        }

        lastRefreshTime = System.currentTimeMillis();
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();

            boolean isSuccess = event.isSuccess();
            // Success restores the card in the adapter. Failure only removes the rewind state that
            // onReWindClick added for that uid.
            if (isSuccess) {
                if (boostAdapter != null) {
                    boostAdapter.cancelUnlike(uid);
                }
            } else {
                // 移除UId的rewind动画
                if (boostAdapter != null) {
                    boostAdapter.removeRewind(uid);
                }
            }
        }
    }

    @OnClick({R.id.tv_view_passed_matches, R.id.layout_filter, R.id.layout_super_flip, R.id.layout_my_likes, R.id.tv_open_setting, R.id.tv_no_data_tip_title, R.id.tv_or_start_a_chat, R.id.layout_boosting, R.id.iv_boost})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_view_passed_matches:
                //查看Passed Matches列表
                openPassedMatches();
                break;
            case R.id.layout_my_likes:
                //跳转到mylike列表
                openMyLikes();
                break;
            case R.id.layout_filter:
            case R.id.tv_no_data_tip_title:
                //打开过滤器
                openFilter();
                break;
            case R.id.layout_super_flip:
                openSuperFlip();
                break;
            case R.id.tv_open_setting:
                //打开定位
                openSettings();
                break;
            case R.id.tv_or_start_a_chat:
                // isNetworkError is set by updateEmptyView, so the same button opens more matches
                // when the network is up and retries the load when it was not.
                if (!isNetworkError) {
                    openMoreMatches();
                } else {
                    //刷新
                    refresh();
                }
                break;
            case R.id.layout_boosting:
            case R.id.iv_boost:
                //启动boost
                showBoost(false);
                break;
        }
    }


    /**
     * Only updated when updateEmptyView runs with a known city; it keeps its last value otherwise.
     */
    private boolean isNetworkError;


    private void updateAvatar(String imName, String avatar) {
        BoostListAdapter adapter = boostAdapter;
        if (adapter != null) {
            adapter.updateItemAvatar(imName, avatar);
        }
    }

    /**
     * Before the initial load finishes, the empty layout stays hidden and both gestures are off.
     * After that, an empty list shows the empty layout and turns both gestures off. A non-empty
     * list shows the grid and turns refresh on, leaving load-more as onUserPageLoaded set it.
     */
    private void updateRefreshState() {
        if (isInitFinished) {
            if (boostAdapter != null) {
                if (boostAdapter.isListEmpty()) {
                    updateEmptyView(true);

                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnableLoadMore(false);
                        mRefreshLayout.setEnableRefresh(false);
                    }
                } else {
                    updateEmptyView(false);

                    mRefreshLayout.setEnableRefresh(true);
                }
            }
        } else {
            updateEmptyView(false);

            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }


    /**
     * Visibility follows the flag, but the texts are always refreshed. Without a city, the
     * location tip and the settings button are shown. With a city, the tip and button text depend
     * on BaseActivity.networkAvailable.
     */
    private void updateEmptyView(boolean show) {
        if (mLayoutEmpty != null) {
            if (show) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            String city = AppCache.getLocationCurrentCity();
            if (TextUtils.isEmpty(city)) {
                mTvNoDataTip.setText(ResourceUtils.getString2(R.string.location_permissions_without));

                mTvOpenSetting.setVisibility(View.VISIBLE);
                mTvOrStartAChat.setVisibility(View.GONE);
            } else {
                mTvOpenSetting.setVisibility(View.GONE);
                mTvOrStartAChat.setVisibility(View.VISIBLE);

                if (BaseActivity.networkAvailable) {
                    isNetworkError = false;

                    mTvNoDataTip.setText(ResourceUtils.getString2(R.string.tip_no_lucky_cards));

                    mTvOrStartAChat.setText(ResourceUtils.getString2(R.string.get_more_matches));
                } else {
                    isNetworkError = true;

                    mTvNoDataTip.setText(ResourceUtils.getString2(R.string.tip_no_network_error));

                    mTvOrStartAChat.setText(ResourceUtils.getString2(R.string.try_again));
                }
            }
        }
    }


    private void openPassedMatches() {
        openActivity(PassedMatchesActivity.class);
    }

    private void openSuperFlip() {
        try {
            // The cast and call sit inside the try, so a host that is not MainActivity only prints
            // a stack trace.
            MainActivity _activity = (MainActivity) getBaseActivity();
            _activity.handleSuperFlip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFilter() {
        openActivity(FilterActivity.class);
    }

    private void openMoreMatches() {
        ((MainActivity) getActivity()).startActivityWithBundle(GetMoreMatchesActivity.class, null);
    }

    private void openMyLikes() {
        openActivity(MyLikeActivity.class);
    }

    private void openSettings() {
        ((MainActivity) getActivity()).requestLocation();
    }

    /**
     * The plural string is used only above 1: a count of 0 or 1 uses the singular string.
     */
    private void updateSuperFlipsCount() {
        if (mTvSuperFlipsNum != null) {
            int superFlipCount = AppCache.getExtraTurn();
            mTvSuperFlipsNum.setText(String.valueOf(superFlipCount));

            if (superFlipCount > 1) {
                mTvSuperFlipsText.setText(ResourceUtils.getString2(R.string.super_flips));
            } else {
                mTvSuperFlipsText.setText(ResourceUtils.getString2(R.string.super_flip));
            }
        }
    }

    public void updatePassedMatchesVisibility() {
        if (mTvViewPassedMatches != null) {
            // Visibility comes from the static AppCache.hasPassedMatches flag, read again on each
            // init and each refresh.
            mTvViewPassedMatches.setVisibility(AppCache.hasPassedMatches ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBoostClick(UserBean bean) {
        // Each adapter action opens the pay page with its own entry number: 7 for a boost card and
        // 6 for the more tile.
        showRechargePage(7);
    }

    @Override
    public void onMoreClick() {
        showRechargePage(6);
    }

    @Override
    public void onTipClick() {
        AppApplication.trackEvent("For_You_Click_Try_Now", "");
        // Goes through the normal boost check, so with no boosts left this opens the boost
        // purchase screen instead of the dialog.
        showBoost(false);
    }

    @Override
    public void onProfileClick(UserBean bean) {
        // 点到自己
        if (bean != null) {
            AppLog.logDebug(TAG, "点到自己！！！");
        }
    }

    @Override
    public void onReWindClick(UserBean bean) {
        if (bean != null) {
            String imName = bean.getImName();

            // Members or women start the cancel-unlike service and mark the card for the rewind
            // animation; the result arrives as CancelUnlikeEvent. Everyone else is sent to pay
            // page entry 22.
            boolean isCandidate = AppCache.isUserLevelOneOrWoman();
            if (isCandidate) {
                RelationService.startCancelUnlike(AppApplication.getInstance(), imName);

                if (boostAdapter != null) {
                    boostAdapter.addToRewindList(imName);
                }
            } else {
                // 跳转充值页面
                getBaseActivity().openPayPage(22);
            }
        }
    }

    private void showRechargePage(int entry) {
        AppLog.logDebug(TAG, "弹出充值页面！！！");
        ((BaseActivity) getActivity()).openPayPage(entry);
    }

    private void reportBoostMe(long serverTime) {
        // Starts the boost operation with the application context, so it does not depend on this
        // fragment staying alive.
        UserOpService.startBoostMe(AppApplication.getInstance());
    }


    /**
     * 点击Boost Me
     *
     * @param isEnable 为true时直接Boost Me
     */
    public void showBoost(boolean isEnable) {
        // With true, the dialog and count checks are skipped and the boost starts directly.
        if (isEnable) {
            trackBoostMeShow();
            return;
        }
        // An active boost shows the dialog in state 1. With no boosts left, the boost screen
        // opens. Otherwise the dialog opens in state 0.
        if (AppCache.getBoostingEndTime() > System.currentTimeMillis()) {
            showBoostDialog(1);
        } else {
            // 没有Boost次数时跳转至Boost界面
            if (AppCache.getBoostCount() <= 0) {
                getBaseActivity().startBoostActivity(5, true);
                return;
            }
            showBoostDialog(0);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_for_you;
    }

    @Override
    public void onVisible() {
        //重新刷新数据
        refreshIfStale();

        updateSuperFlipsCount();

        // 调整Boost状态
        refreshBoostState();
    }

    /**
     * The location gate stays closed only while automatic address update is on and its finish
     * event has not arrived. A reload is forced only when more than 30 seconds have passed and the
     * list is empty. Example: last stamp at 0s, visible at 31s with no cards, triggers refresh; at
     * 20s nothing happens.
     */
    private void refreshIfStale() {
        // 自动更新地址尚未完成时暂停刷新
        if (!isLocationChecked && AppCache.isAutoUpdateAddress()) {
            isLocationFetchFinish = false;
        } else {
            isLocationFetchFinish = true;
        }

        // 30秒强制刷新一次
        if (System.currentTimeMillis() - lastRefreshTime > 1000 * 30) {
            AppLog.logDebug(TAG, "强制刷新ForYou信息");

            // The stamp moves forward even when the list is not empty and no reload happens.
            lastRefreshTime = System.currentTimeMillis();

            if (boostAdapter != null) {
                if (boostAdapter.isListEmpty()) {
                    refresh();
                }
            }
        }
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void loadData() {
        // Recomputes card sizes only; no data is requested here.
        if (boostAdapter != null) {
            boostAdapter.refreshCardSize();
        }
    }

    /**
     * Paging cursor from the last PageBean. Empty or null means the next response is a first page.
     */
    private String lastId;

    @Override
    public void onUserPageLoaded(ArrayList<UserInfoV3Response> infoList, PageBean bean) {
        AppLog.logDebug(TAG, "getForYouListSuccess ");

        // Stops the spinners and may end the initial overlay before the new cards are set.
        finishLoading();

        isLoadingMore = false;

        if (boostList == null) {
            boostList = new ArrayList<>();
        }
        // 加入globe集合
        List<UserBean> globalCards = new ArrayList<>();

        // One DAO per response, closed in the finally block even if conversion fails. Each
        // converted user is saved to the local database before it is shown.
        LocalUserDao userDao = new LocalUserDao(getContext());
        try {
            if (infoList != null) {
                // An exception stops the loop but keeps the users converted so far.
                try {
                    int count = infoList.size();
                    for (int i = 0; i < count; i++) {
                        UserInfoV3Response _user = infoList.get(i);

                        if (_user != null) {
                            UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(_user);

                            // 添加到globe-user-beans
                            if (userBean != null) {
                                globalCards.add(userBean);

                                // 更新数据库
                                AppLog.logDebug(TAG, "更新本地数据库 userBean uid=" + userBean.getImName());
                                userDao.saveUser(userBean, null);
                            }
                        }
                    }

                    if (count > 0) {
                        UserInfoV3Response _lastUserV3Bean = infoList.get(count - 1);
                        if (_lastUserV3Bean != null) {
                            AppLog.logDebug(TAG, "getForYouListSuccess count=" + count + ",mLastId=" + lastId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            userDao.close();
        }

        // Read before lastId is overwritten from the page info, so it reflects the cursor that the
        // answered request used.
        boolean isFirstListEmpty = TextUtils.isEmpty(lastId);

        if (bean != null) {
            int current = bean.getHaveMore();

            lastId = bean.getLastId();
            AppLog.logDebug(TAG, "getForYouListSuccess haveMore=" + current + ",mLastId=" + lastId);

            int total = bean.getTotal();
            hasMore = AppCache.isOne(current);

            // Members and women page with load-more while the server reports more, and switch to
            // mode 3 when it does not. Other users never get load-more; when more exist, the
            // adapter gets the server total as its more count in mode 2.
            if (AppCache.isUserLevelOneOrWoman()) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(hasMore);
                }

                // 会员用户以及女用户
                if (boostAdapter != null) {
                    boostAdapter.setMoreCount(0);

                    // 没有数据后，状态切换
                    if (!hasMore) {
                        boostAdapter.setMode(3);
                    }
                }
            } else {
                // 普通用户
                if (mRefreshLayout != null) {
                    boostAdapter.setMoreCount(0);
                    mRefreshLayout.setEnableLoadMore(false);

                    boostAdapter.setMode(3);
                }

                if (hasMore) {
                    if (boostAdapter != null) {
                        boostAdapter.setMoreCount(total);
                        boostAdapter.setMode(2);
                    }
                }
            }
        }

        // First pages are padded so index 2, the full-width slot, always holds the first card. 1
        // card A gives A,A,A; 2 cards A,B give A,B,A; A,B,C,D gives A,B,A,C,D. An empty page stays
        // empty.
        if (isFirstListEmpty) {
            if (boostAdapter != null) {
                int entitySize = globalCards.size();
                if (entitySize > 0) {
                    UserBean b = globalCards.get(0);
                    if (b != null) {
                        if (entitySize == 1) {
                            globalCards.add(b);
                            globalCards.add(b);
                        } else if (entitySize == 2) {
                            globalCards.add(b);
                        } else {
                            globalCards.add(2, b);
                        }
                    }
                }


                // First pages replace the adapter's list; later pages are appended.
                boostAdapter.setUsers(globalCards);
            }
        } else {
            if (boostAdapter != null) {
                boostAdapter.appendUsers(globalCards);
            }
        }

        updateRefreshState();
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not in onStop, keeps events arriving while the fragment is stopped.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (handler != null) {
            // Removes the delayed refresh and filter reload runnables so none of them touches
            // views after destroy.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void releaseView() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times, while unregistering only happens in onDestroy, so the check
        // avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        // 处理主题切换
        try {
            AppLog.logInfo("######[THEME]themeMode事件接收:########");

            // The mode is read from AppCache, not from the event, so the cached value must be
            // updated before the event is posted.
            int theme = AppCache.getThemeMode();


            AppLog.logInfo("[THEME]Change themeMode => " + theme);

            // 直接更新adapter视图
            if (boostAdapter != null) {
                boostAdapter.notifyDataSetChanged();
            }

            applyTheme(theme);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent event) {
        AppLog.logInfo("######[AUTO]AutoUpdateAddressFinishEvent########");

        // Opens the location gate for refresh and for later refreshIfStale checks, then loads the
        // first page.
        isLocationFetchFinish = true;
        isLocationChecked = true;

        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        AppLog.logInfo("######MeasurementUnitChangeEvent########");

        // 刷新数据 notifyDataSetChanged
        if (boostAdapter != null) {
            // Cards are redrawn so they show values in the new measurement unit; no data is
            // reloaded.
            boostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserPageError(int requestCode, String message) {
        super.onHttpFailure(requestCode, message);

        AppLog.logDebug(TAG, "getForYouListFailure code=" + requestCode + ",msg=" + message);

        // Clearing the flag lets a later load-more be sent. lastId is left as it was, so only a
        // refresh starts again from the first page.
        isLoadingMore = false;
        finishLoading();

        if (mRefreshLayout != null) {
            // Load-more stays off after a failure until a later successful page turns it back on.
            mRefreshLayout.setEnableLoadMore(false);
        }

        updateRefreshState();
    }
}
