/*
 * Shows a two-column grid of user cards that are fetched page by page, with pull-to-refresh and
 * load-more. The "type" argument picks the presenter: type 0 uses luckyPresenter.loadDalraNiaList
 * and any other value uses normalPresenter.loadDalraNia. refreshList resets the paging state and
 * calls requestForYouList, which builds a GetDalraNiaRequest from the AppCache filter values.
 * Replies come back through the callback methods at the end and go to handleListSuccess or
 * onLoadFailed, which update the lastId cursor and the BoostListAdapter. The loading and
 * refreshPending flags keep only one request in flight, while initFinished and contentReady decide
 * when the loading overlay gives way to the list or the empty view. EventBus events, registered in
 * onStart and unregistered in onDestroy, patch cards, change colours or schedule reloads.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.callback.UserListCallback;
import app.callback.UserPageCallback;
import app.db.migration.LocalUserDao;
import app.dialog.BoostDialog;
import app.presenter.DalraNiaContract;
import app.presenter.DalraNiaListContract;
import app.presenter.DalraNiaListPresenter;
import app.presenter.DalraNiaPresenter;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.TimeUtils;
import app.util.UnitConverter2;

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
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.SuperFlipFetchEvent;
import co.lorsalin.hookup.entity.event.ThemeChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.foryou.adapter.BoostListAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenters are built with this fragment as their callback, and the adapter reports card
 * clicks back to it through BoostClickListener.
 */
public class ForYouListFragment extends BaseFragment implements BoostListAdapter.BoostClickListener, UserPageCallback, UserListCallback {
    @BindView(R.id.tv_view_passed_matches)
    FontSemiBoldTextView mTvViewPassedMatches;
    @BindView(R.id.tv_open_setting)
    FontSemiBoldTextView mTvOpenSetting;
    @BindView(R.id.layout_init_loading)
    FrameLayout mLayoutInitLoading;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.tv_or_start_a_chat)
    FontSemiBoldTextView mTvOrStartAChat;
    @BindView(R.id.tv_no_data_tip_title)
    FontBoldTextView2 mTvNoDataTipTitle;
    @BindView(R.id.tv_no_data_tip)
    FontMediueTextView2 mTvNoDataTip;   //提示文字
    @BindView(R.id.card_loading)
    CardLoadingLayout mCardLoadingLayout;   //自定义加载控件
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private BoostListAdapter adapter;
    /**
     * Handed to the adapter in initRecyclerView; fetched users are not added here but passed to
     * the adapter through setUsers or appendUsers.
     */
    private List<UserBean> userList;
    private List<UserBean> likedUsers;
    private List<UserBean> rewindUsers;
    private WrapContentGirdLayoutManager layoutManager;
    private int offset = 0;
    private int page = 1;
    private int fetchedCount = 0;
    private int skipCount = 0;
    private int nextPage = 1;
    private int loadedCount = 0;
    /**
     * True from the moment requestForYouList starts until a reply or failure clears it; loadMore
     * does nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Set by refreshList when a request is already in flight; the next reply or failure is then
     * dropped, and the deferred request is sent in its place.
     */
    private boolean refreshPending = false;
    /**
     * Taken from the page's haveMore value; it decides whether load-more is enabled for level-one
     * users and women, and whether other users see the adapter in mode 2.
     */
    private boolean hasMore = false;
    private boolean likedUsersLoaded = false;
    private boolean rewindUsersLoaded = false;
    private int pageNo = 1;
    /**
     * Compared with the current time by refreshIfStale, so an empty list refetches at most once
     * every 30 seconds when the fragment becomes visible.
     */
    private long lastRefreshTime;
    /**
     * Runs the one-second and 1.5-second delayed refreshes; onDestroy removes its pending
     * callbacks.
     */
    private Handler uiHandler = new Handler();
    private DalraNiaListContract luckyPresenter;
    private DalraNiaContract normalPresenter;
    /**
     * Paging cursor. It is empty on the first page, which makes handleListSuccess replace the list
     * instead of appending to it, and refreshList resets it to "".
     */
    private String lastId;   //最后一条ID
    private int pageSize = 20;
    /**
     * Read from the "type" argument with a default of 0. A value of 0 selects luckyPresenter,
     * shows the boost tip and makes grid position 2 span a full row.
     */
    private int listType = 0;
    private BoostDialog boostDialog;   //boost弹层
    private long boostUsageTime;
    /**
     * Set true only by refreshList and cleared by delayedRefresh and the resize event;
     * finishLoading hides the loading overlay only while it is true.
     */
    private boolean initFinished;
    private boolean resetFlag;          //是否重置标识
    /**
     * False while the loading overlay is shown. updateRefreshState keeps refresh and load-more
     * disabled until finishLoading sets it.
     */
    private boolean contentReady;
    /**
     * Set by updateEmptyView from the network state; it decides whether the empty-view button
     * opens GetMoreMatches or retries refreshList.
     */
    private boolean networkError;  //网络error状态
    private boolean showTip = true;
    private boolean locationFetchFinished = true;  //更新地址完成
    /**
     * parseArguments reads the "type" key back into listType, falling back to 0 when no arguments
     * are set.
     */
    public static ForYouListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ForYouListFragment view = new ForYouListFragment();
        view.setArguments(bundle);
        return view;
    }

    /**
     * Casts the host to BaseActivity and passes the entry code through: 7 comes from a boost click
     * and 6 from the more-card click.
     */
    private void showRechargePage(int entryType) {
        AppLog.logDebug("[ForYou]", "弹出充值页面！！！");
        ((BaseActivity) getActivity()).openPayPage(entryType);   //充值
    }

    private void updateAvatar(String uid, String avatar) {
        if (adapter != null) {
            adapter.updateItemAvatar(uid, avatar);
        }
    }

    /**
     * Before contentReady, the empty view is hidden and both gestures are disabled, so no pull can
     * start under the loading overlay. Afterwards, an empty adapter shows the empty view with both
     * gestures off, and a non-empty adapter shows the list with refresh on; load-more then keeps
     * whatever handleListSuccess set.
     */
    private void updateRefreshState() {
        if (contentReady) {
            if (adapter != null) {
                if (adapter.isListEmpty()) {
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
     * showLoading here is undone by the BoostMeEvent handler. The analytics attribute is "Paid
     * member" for level-one users and women and "Free member" otherwise. Any exception is printed
     * and swallowed.
     */
    private void trackBoostMeDialog() {
        try {
            showLoading();
            boostUsageTime = TimeUtils.getServerTime();
            recordBoostUsage(boostUsageTime);
            String userAttr = AppCache.isUserLevelOneOrWoman() ? "Paid member" : "Free member";
            Map<String, String> params = new HashMap<>();
            params.put("属性", userAttr);
            BaseActivity.trackEvent("展示Boost Me弹窗", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 距上次刷新超过30秒且列表为空时刷新
     */
    private void refreshIfStale() {
        // Example: with lastRefreshTime at t and the fragment visible at t+40s, 40000 > 30000, so
        // the timestamp moves to t+40s even if the list is not empty, and the next check must wait
        // another 30 seconds.
        if (System.currentTimeMillis() - lastRefreshTime > 30000) {
            AppLog.logDebug("[ForYou]", "强制刷新ForYou信息");
            lastRefreshTime = System.currentTimeMillis();
            // A non-empty list is left alone; only an empty one is refetched.
            if (adapter != null && adapter.isListEmpty())
                refreshList();
        }
    }

    /**
     * Marks loading before choosing the presenter. Both branches build the same filters. The
     * gender string comes from the filter setting, or from the user's own liked gender when that
     * is empty, and is split on underscores into integers. genders stays null when both strings
     * are empty.
     */
    private void requestForYouList() {
        loading = true;
        if (listType == 0) {
            if (luckyPresenter != null) {
                GetDalraNiaRequest request = new GetDalraNiaRequest();
                String likeGenderStr = AppCache.getFilterLikeGender();
                if (TextUtils.isEmpty(likeGenderStr)) {
                    likeGenderStr = AppCache.getUserLikedGender();
                }
                List<Integer> genders = null;
                if (!TextUtils.isEmpty(likeGenderStr)) {
                    genders = UnitConverter2.splitOnUnderscore(likeGenderStr);
                }
                int distance = AppCache.getFilterDistance();
                // Stored distances below 16 are raised to 16, so a stored 5 is sent as 16, while
                // 16 and higher pass unchanged.
                if(distance < 16){
                    distance = 16;  //本地存储距离作修正
                }

                int expand = AppCache.getFilterExpandDistance();
                // The age range and the verified-only flag are sent only for level-one users and
                // women; other users' requests leave them unset.
                if (AppCache.isUserLevelOneOrWoman()){
                    //年龄区间
                    int startAge = AppCache.getFilterAgeMin();
                    int endAge = AppCache.getFilterAgeMax();
                    request.setStartAge(startAge);
                    request.setEndAge(endAge);
                    boolean vFlag = AppCache.isFilterVerifiedOnly();
                    request.setVerifyStatus(vFlag ? 1 : 0);
                }
                // Each page asks for 50 users, whatever the pageSize field holds.
                request.setPageSize(50);
                request.setGenders(genders);
                request.setDistance(distance);
                // lastId is sent only after a previous reply supplied one, so the first request
                // after refreshList carries no cursor.
                if(!TextUtils.isEmpty(lastId)){
                    request.setLastId(lastId);
                }

                // Only the type-0 request carries the expand distance.
                request.setExpandDistance(expand);
                luckyPresenter.loadDalraNiaList(request);
            }
        } else {
            if (normalPresenter != null) {
                GetDalraNiaRequest request = new GetDalraNiaRequest();
                String likeGenderStr = AppCache.getFilterLikeGender();
                if (TextUtils.isEmpty(likeGenderStr)) {
                    likeGenderStr = AppCache.getUserLikedGender();
                }
                List<Integer> genders = null;
                if (!TextUtils.isEmpty(likeGenderStr)) {
                    genders = UnitConverter2.splitOnUnderscore(likeGenderStr);
                }
                int distance = AppCache.getFilterDistance();
                if(distance < 16){
                    distance = 16;  //本地存储距离作修正
                }

                if (AppCache.isUserLevelOneOrWoman()){
                    //年龄区间
                    int startAge = AppCache.getFilterAgeMin();
                    int endAge = AppCache.getFilterAgeMax();
                    request.setStartAge(startAge);
                    request.setEndAge(endAge);
                    boolean vFlag = AppCache.isFilterVerifiedOnly();
                    request.setVerifyStatus(vFlag ? 1 : 0);
                }
                request.setPageSize(50);
                request.setGenders(genders);
                request.setDistance(distance);
                if(!TextUtils.isEmpty(lastId)){
                    request.setLastId(lastId);
                }

                normalPresenter.loadDalraNia(request);
            }
        }

    }

    /**
     * Sends the refresh that waited for the pending reply, if there is one. Returns whether it did.
     */
    private boolean sendPendingRefresh() {
        if (!refreshPending) {
            return false;
        }
        // The flag is cleared before the new request so that its own reply is processed normally;
        // loading stays true because a request is again in flight.
        refreshPending = false;
        requestForYouList();
        return true;
    }

    /**
     * After a failure, load-more is switched off so the user cannot page past a failed cursor.
     * updateRefreshState then decides whether pull-to-refresh stays available.
     */
    private void onLoadFailed(int statusCode, String error) {
        if (sendPendingRefresh()) {
            return;
        }
        loading = false;
        finishLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        updateRefreshState();
    }

    /**
     * A deferred refresh wins over this reply, which is then discarded. Otherwise, each user is
     * converted to a UserBean and saved through LocalUserDao. The page info moves the lastId
     * cursor and sets load-more and the adapter mode. The users then replace or extend the
     * adapter's list.
     */
    private void handleListSuccess(ArrayList<UserInfoV3Response> users, PageBean pageBean) {
        if (sendPendingRefresh()) {
            return;
        }
        finishLoading();
        loading = false;
        if (userList == null) {
            userList = new ArrayList<>();
        }
        UserInfoV3Response userInfo;
        UserBean userBean;
        int userCount;
        int haveMore = 0;
        int totalPageSize = 0;
        boolean firstFlag = false;
        List<UserBean> datas = new ArrayList<>();
        if (TextUtils.isEmpty(lastId)) {
            firstFlag = true;
        }
        // The DAO is closed in finally even if a conversion or save throws. Users converted before
        // the exception are still shown.
        LocalUserDao mLocalUserDao = new LocalUserDao(getContext());
        try {
            if (users != null) {
                userCount = users.size();
                for (int m = 0; m < userCount; m++) {
                    userInfo = users.get(m);
                    if (userInfo != null) {
                        userBean = UserBean.userInfoV3BeanConvertToUserBean(userInfo);
                        if (userBean != null) {
                            datas.add(userBean);
                            AppLog.logDebug("[ForYou]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            mLocalUserDao.saveUser(userBean, null);   //用户信息存储到本地数据库
                        }
                    }

                }
                // Only logs the page size and cursor; the last user is not otherwise used.
                if (userCount > 0) {
                    userInfo = users.get(userCount - 1);
                    if (userInfo != null) {
                        AppLog.logDebug("[ForYou]", "getForYouListSuccess count=" + userCount + ",mLastId=" + lastId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLocalUserDao.close();
        }

        if (pageBean != null) {
            haveMore = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            AppLog.logDebug("[ForYou]", "getForYouListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);
            totalPageSize = pageBean.getTotal();
            if (AppCache.isOne(haveMore)) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            // Level-one users and women page freely while hasMore holds and switch to mode 3 at
            // the end. Other users always have load-more off and get mode 3, or mode 2 with the
            // server total as the more count when more users exist.
            if (AppCache.isUserLevelOneOrWoman()) {
                if (mRefreshLayout != null)
                    mRefreshLayout.setEnableLoadMore(hasMore);
                if (adapter != null) {
                    adapter.setMoreCount(0);
                    if (!hasMore) {
                        adapter.setMode(3);
                    }
                }
            } else {
                if (mRefreshLayout != null) {
                    adapter.setMoreCount(0);
                    mRefreshLayout.setEnableLoadMore(false);

                    adapter.setMode(3);
                }
                if (hasMore && adapter != null) {
                    adapter.setMoreCount(totalPageSize);
                    adapter.setMode(2);
                }
            }
        }
        if (firstFlag) {
            if (adapter != null) {
                userCount = datas.size();
                //列表类型0时用首个用户补齐，并插入到第3位
                if (listType == 0 && userCount > 0) {
                    userBean = datas.get(0);
                    if (userCount == 1) {
                        datas.add(userBean);
                        datas.add(userBean);
                    } else if (userCount == 2) {
                        datas.add(userBean);
                    } else {
                        datas.add(2, userBean);
                    }
                }
                // The first page replaces the adapter's users, and later pages are appended.
                adapter.setUsers(datas);
            }
        } else {
            if (adapter != null) {
                adapter.appendUsers(datas);
            }
        }
        updateRefreshState();
    }

    /**
     * Runs from initData. The loading overlay is shown with contentReady false, and load-more
     * stays off until a reply enables it.
     */
    private void setupRefreshAndList() {
        uiHandler = new Handler();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        mRefreshLayout.setEnableLoadMore(false);    //关闭更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        if (mLayoutInitLoading != null) {
            mLayoutInitLoading.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mCardLoadingLayout.show();
            contentReady = false;
        }

        updatePassedMatchesVisibility();
    }

    /**
     * 结束加载
     */
    private void finishLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        // The overlay is removed only once refreshList has set initFinished. contentReady is set
        // before updateRefreshState so that call shows the list or the empty view instead of
        // hiding both.
        if (mLayoutInitLoading != null && mLayoutInitLoading.getVisibility() == View.VISIBLE && initFinished) {
            mLayoutInitLoading.setVisibility(View.GONE);
            mCardLoadingLayout.hide();
            contentReady = true;
            updateRefreshState(); //显示空的控件 mLayoutEmpty
        }
    }

    /**
     * Ignored while a request is pending. Otherwise the stored lastId continues the cursor from
     * the previous page.
     */
    private void loadMore() {
        if (!loading) {
            AppLog.logDebug("[ForYou]", "会员加载更多 Normal!!!!!");
            requestForYouList();
        }
    }

    /**
     * Casts the host to MainActivity and starts a location request.
     */
    private void openSettings() {
        ((MainActivity) getActivity()).requestLocation();  //尝试定位
    }

    private void openPassedMatches() {
        openActivity(PassedMatchesActivity.class);
    }

    /**
     * Starts the boost through UserOpService with the application context; the result arrives
     * later as a BoostMeEvent.
     */
    private void recordBoostUsage(long usageTime) {
        UserOpService.startBoostMe(AppApplication.getInstance());  //boost me
    }

    private void openFilter() {
        openActivity(FilterActivity.class);
    }

    private void openGetMoreMatches() {
        ((MainActivity) getActivity()).startActivityWithBundle(GetMoreMatchesActivity.class, null);
    }

    @Override
    public void onBoostClick(UserBean bean) {
        showRechargePage(7);
    }

    /**
     * 点击自己
     *
     * @param bean
     */
    @Override
    public void onProfileClick(UserBean bean) {
        if (bean != null) {
            AppLog.logDebug("[ForYou]", "点到自己！！！");
        }
    }

    @Override
    public void onMoreClick() {
        showRechargePage(6);
    }

    @Override
    public void onFirstInvisible() {
    }

    @Override
    public void onInvisible() {
    }

    /**
     * Each time the fragment becomes visible, an empty list older than 30 seconds is refetched.
     */
    @Override
    public void onVisible() {
        refreshIfStale();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_for_you_list;
    }

    @Override
    protected void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("type", 0);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();

    }

    /**
     * A daily entry uses a boost directly. Otherwise, an end time still in the future opens the
     * dialog in state 1; no boosts left opens the boost purchase page; and any remaining boosts
     * open the dialog in state 0.
     */
    public void showBoostEntry(boolean isDaily) {
        if (isDaily) {
            trackBoostMeDialog();
        } else {
            long boostCompleteTime = AppCache.getBoostingEndTime();
            if (boostCompleteTime > System.currentTimeMillis()) {   //当前正在boost中
                showBoostDialog(1);
            } else {
                int boostCount = AppCache.getBoostCount();
                if (boostCount <= 0) {  //没有可用的boost，去购买
                    getBaseActivity().startBoostActivity(5, true);
                    return;
                }
                showBoostDialog(0);
            }
        }
    }

    /**
     * 延迟刷新数据
     */
    public void delayedRefresh() {
        initFinished = false;
        resetFlag = false;
        if (mLayoutInitLoading != null) {
            mLayoutInitLoading.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mCardLoadingLayout.show();
            contentReady = false;
        }
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            }, 1000); //延时一秒
        }
    }

    /**
     * @param currentTag 弹窗状态
     */
    private void showBoostDialog(int currentTag) {
        // The dialog and its listener are created once and reused. Each show updates the state
        // tag, the current boost count and the theme.
        if (boostDialog == null) {
            boostDialog = new BoostDialog(getContext(), currentTag,
                    new BoostDialog.BoostListener() {
                        @Override
                        public void onBuyMore() {
                            getBaseActivity().startBoostActivity(5, false);
                        }

                        @Override
                        public void onUseBoost() {
                            trackBoostMeDialog();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        }
        int boostCount = AppCache.getBoostCount();
        boostDialog.updateBoostState(currentTag, boostCount);   //boost数量
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }

    /**
     * 更新空View显示状态
     *
     * @param visible
     */
    private void updateEmptyView(boolean visible) {
        // The tip texts are refreshed on every call, including when the empty view is hidden. With
        // no stored city, the location prompt replaces the chat button.
        if (mLayoutEmpty != null) {
            if (visible) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(AppCache.getLocationCurrentCity())) {  //没有城市信息时，显示定位权限提示
                mTvNoDataTip.setText(ResourceUtils.getString2(R.string.location_permissions_without));
                mTvOpenSetting.setVisibility(View.VISIBLE);
                mTvOrStartAChat.setVisibility(View.GONE);

            } else {
                mTvOpenSetting.setVisibility(View.GONE);
                mTvOrStartAChat.setVisibility(View.VISIBLE);
                // networkError set here decides what the tv_or_start_a_chat click does.
                if (BaseActivity.networkAvailable) {
                    networkError = false;
                    mTvNoDataTip.setText(ResourceUtils.getString2(R.string.tip_no_lucky_cards));
                    mTvOrStartAChat.setText(ResourceUtils.getString2(R.string.get_more_matches));
                } else {    //网络错误的状态
                    networkError = true;
                    mTvNoDataTip.setText(ResourceUtils.getString2(R.string.tip_no_network_error));
                    mTvOrStartAChat.setText(ResourceUtils.getString2(R.string.try_again));
                }
            }
        }
    }


    @OnClick({R.id.tv_view_passed_matches, R.id.tv_open_setting, R.id.tv_or_start_a_chat, R.id.tv_no_data_tip_title})
    public void onClick(View v) {
        switch (v.getId()) {
            //empty 区域按钮
            case R.id.tv_view_passed_matches:   //展示过去匹配
                openPassedMatches();
                break;
            case R.id.tv_open_setting:  //开启权限
                openSettings();
                break;
            case R.id.tv_no_data_tip_title:
                openFilter();   //筛选
                break;
            // The same button opens GetMoreMatches, or retries the fetch when the last empty-view
            // update saw no network.
            case R.id.tv_or_start_a_chat:
                if (!networkError) {
                    openGetMoreMatches();
                } else {
                    refreshList();  //尝试重新刷新
                }
                break;
        }
    }

    /**
     * Removing the handler's callbacks stops a delayed refresh from running after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 卡片尺寸变化后重新加载列表
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(OnResizeCardEvent event) {  //卡片尺寸变化；
        AppLog.logInfo("######OnResizeCardEvent事件接收:########");
        if (event != null) {
            initFinished = false;
            resetFlag = false;
            if (mLayoutInitLoading != null) {
                mLayoutInitLoading.setVisibility(View.VISIBLE);
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mCardLoadingLayout.show();
                contentReady = false;
            }
            if (adapter != null) {
                adapter.refreshCardSize();
            }

            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();   //卡片大小变化时，刷新列表
                    }
                }, 1000); //延时一秒
            }

        }
    }

    /**
     * For level-one users and women, the cancel-unlike request starts and the uid is marked as
     * rewinding; CancelUnlikeEvent later confirms or reverts it. Other users get pay page 22.
     */
    @Override
    public void onReWindClick(UserBean bean) {
        if (bean != null) {
            String uid = bean.getImName();
            if (AppCache.isUserLevelOneOrWoman()) {
                RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
                if (adapter != null) {
                    adapter.addToRewindList(uid);
                }
            } else {
                getBaseActivity().openPayPage(22);
            }

        }
    }

    /**
     * Registration happens in onStart but is removed only in onDestroy, so events still arrive
     * while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        AppLog.logDebug("[ForYou]", "refresh 刷新！！！！mIsLocationFetchFinish=" + locationFetchFinished);
        // Does nothing while the shared AppCache.enabledFlag flag is false;
        // setLocationFetchFinished sets that flag.
        if (!AppCache.enabledFlag) return;
        // Resets all paging counters and both side lists so the next reply is treated as a first
        // page.
        offset = 0;
        page = 1;
        fetchedCount = 0;
        skipCount = 0;
        nextPage = 1;
        loadedCount = 0;
        pageNo = 1;
        // A refresh is not blocked by a load-more that is still pending: loading stays set, and
        // the refresh request is sent once that reply arrives and is dropped.
        likedUsersLoaded = false;
        rewindUsersLoaded = false;
        likedUsers = new ArrayList<>();
        rewindUsers = new ArrayList<>();
        // If a request is in flight, this one is deferred instead of being sent alongside it.
        refreshPending = loading;
        lastId = "";   //最后一条ID
        if (!refreshPending) {
            requestForYouList();
        }
        if (adapter != null) {
            // Puts the adapter back in mode 1 with no more count until the next reply sets the
            // mode again.
            adapter.setMode(1);
            adapter.setMoreCount(0);
        }
        // Set even when the request was deferred, so the first finishLoading after a reply can
        // remove the overlay.
        if (!initFinished) {
            initFinished = true;
        }
        updatePassedMatchesVisibility();
    }


    @Override
    public void releaseView() {
        if (luckyPresenter != null) {
            luckyPresenter.detachView();
        }
        if (normalPresenter != null) {
            normalPresenter.detachView();
        }
    }

    /**
     * Only recalculates card sizes; fetching starts from refreshList.
     */
    @Override
    public void loadData() {
        if (adapter != null) {
            adapter.refreshCardSize();  //刷新size
        }
    }

    /**
     * Both presenters are created whatever listType is, and releaseView detaches both.
     */
    @Override
    public void initView() {
        luckyPresenter = new DalraNiaListPresenter(this);
        normalPresenter = new DalraNiaPresenter(this);
    }

    /**
     * Views must be bound before this order runs. setupRefreshAndList shows the overlay first,
     * because initRecyclerView may call refreshList straight away, and applyThemeColors needs the
     * bound buttons.
     */
    @Override
    public void initData() {
        setupRefreshAndList();
        initRecyclerView();
        applyThemeColors(AppCache.getThemeMode());
    }

    /**
     * 初始化列表及适配器
     */
    public void initRecyclerView() {
        likedUsers = new ArrayList<>();
        rewindUsers = new ArrayList<>();
        userList = new ArrayList<>();
        adapter = new BoostListAdapter(getContext(), userList);
        adapter.setListener(this);
        if (listType == 0) {
            adapter.setShowTip(true);
            refreshAdapterMode();
        } else {
            adapter.setShowTip(false);
        }
        mRecyclerView.setAdapter(adapter);
        layoutManager = new WrapContentGirdLayoutManager(getContext(), 2);
        // Example for type 0 with six users plus a footer (item count 7): positions 0 and 1 take
        // half a row each, position 2 takes a full row, 3 to 5 take halves, and 6 takes a full
        // row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //列表类型0时第3位占满一行
                if (position == 2 && listType == 0) {
                    return 2;
                }
                //底部项占满一行
                if (adapter.hasFooter && position + 1 == adapter.getItemCount()) {
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        if (AppCache.shownFlag) {
            showTip = false;
        }
        // Fetches immediately only when AppCache.counter is positive. Otherwise the first fetch
        // waits for delayedRefresh, an event or a pull.
        if (AppCache.counter > 0) {
            refreshList();
        }
        // Starts the 30-second stale window from list creation.
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Also writes the shared AppCache.enabledFlag flag, which gates refreshList.
     */
    public void setLocationFetchFinished(boolean isLocationFetchFinish) {
        locationFetchFinished = isLocationFetchFinish;
        AppCache.enabledFlag = isLocationFetchFinish;
    }

    /**
     * 按主题模式设置按钮底色
     */
    public void applyThemeColors(int themeModeResolved) {
        if (themeModeResolved == 1) {
            mTvOrStartAChat.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_pay_gradient_rc));
            mTvViewPassedMatches.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mTvViewPassedMatches.setTextColor(ResourceUtils.getColor2(R.color.white));
        } else {
            mTvOrStartAChat.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mTvViewPassedMatches.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvViewPassedMatches.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_white));
        }
        mTvNoDataTipTitle.setText(Html.fromHtml(ResourceUtils.getString2(R.string.no_more_profiles_matching)));
    }


    /**
     * 筛选条件变化后延迟刷新
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(FilterChangeEvent event) {
        AppLog.logInfo("######FilterChangeEvent事件接收:########");
        if (event != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedRefresh();
                }
            }, 1500); //延时1.5秒
        }
    }


    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String uid = event.getImName();
            switch (type) {
                case 0:
                    boolean isSuperLike = event.isHaveLiked();
                    if (adapter != null) {
                        adapter.setUnlike(uid, isSuperLike);
                    }
                    break;
                case 4:
                case 5:
                    if (!TextUtils.isEmpty(uid)) {
                        adapter.removeUser(uid);
                        updateRefreshState();
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                if (adapter != null) {
                    adapter.removeUser(uid);
                    updateRefreshState();
                }
            }
        }
    }


    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        AppLog.logInfo("######RefreshAvatarEvent事件接收:########");
        if (event != null) {
            updateAvatar(event.getImName(), event.getAvatar());
        }
    }

    /**
     * 超级喜欢获取后刷新
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(SuperFlipFetchEvent event) {
        AppLog.logInfo("######SuperFlipFetchEvent事件接收:########" + event.toString());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean isSuccess = event.isSuccess();
        hideLoading();
        if (isSuccess) {
            if (boostDialog != null) {
                int count = AppCache.getBoostCount();
                boostDialog.updateBoostState(1, count);
            }
        }
    }

    /**
     * A successful cancel restores the card; a failed one drops the uid from the rewind list added
     * in onReWindClick.
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {  //回退
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            boolean isSuccess = event.isSuccess();
            if (isSuccess) {
                if (adapter != null) {
                    adapter.cancelUnlike(uid);
                }
            } else {
                if (adapter != null) {
                    adapter.removeRewind(uid);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        try {
            AppLog.logInfo("######[THEME]themeMode事件接收:########");
            int themeModeResolved = AppCache.getThemeMode();
            AppLog.logInfo("[THEME]Change themeMode => " + themeModeResolved);
            if (adapter != null) { //尝试刷新
                adapter.notifyDataSetChanged();
            }
            applyThemeColors(themeModeResolved);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateAddressFinishEvent event) {
        AppLog.logInfo("######[AUTO]AutoUpdateAddressFinishEvent########");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeasurementUnitChangeEvent event) {
        AppLog.logInfo("######MeasurementUnitChangeEvent########");
        if(adapter!= null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表类型0时根据boost提示状态刷新主卡
     */
    public void refreshAdapterMode() {
        try {
            if (listType == 0) {
                int mode = AppCache.getUserBoostTipStatus();
                if (adapter != null) {
                    adapter.setBoostComplete(mode == 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 过去匹配按钮的显示及隐藏
     */
    public void updatePassedMatchesVisibility() {
        // Follows the shared AppCache.hasPassedMatches flag; refreshList calls this again on every
        // refresh.
        if (mTvViewPassedMatches != null) {
            mTvViewPassedMatches.setVisibility(AppCache.hasPassedMatches ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTipClick() {
        AppApplication.trackEvent("For_You_Click_Try_Now", "");
        showBoostEntry(false);

        try {
            AppCache.setUserBoostTipStatus(0);
            refreshAdapterMode();
            UserOpService.startBoostTipCheck(AppApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpFailure(int statusCode, String error) {
        super.onHttpFailure(statusCode, error);
        // A transport error also ends the pending request, so a deferred refresh is sent now.
        if (!sendPendingRefresh()) {
            loading = false;
        }
    }

    @Override
    public void onUserPageLoaded(ArrayList<UserInfoV3Response> users, PageBean pageBean) {
        AppLog.logDebug("[ForYou]", "getForYouListSuccess ");
        handleListSuccess(users, pageBean);
    }

    @Override
    public void onUserPageError(int statusCode, String error) {
        // Calls the base failure handler directly rather than this class's onHttpFailure, so the
        // pending refresh is handled only once, in onLoadFailed.
        super.onHttpFailure(statusCode, error);
        AppLog.logDebug("[ForYou]", "getForYouListFailure code=" + statusCode + ",msg=" + error);
        onLoadFailed(statusCode, error);
    }

    @Override
    public void onUserListLoaded(ArrayList<UserInfoV3Response> users, PageBean pageBean) {
        handleListSuccess(users, pageBean);
    }

    @Override
    public void onUserListError(int statusCode, String error) {
        onLoadFailed(statusCode, error);
    }
}
