/*
 * Shows a paged two-column grid of users and lets the user start or buy a boost. initData builds
 * the adapter over the activity's own userList and calls refresh, which clears the cursor.
 * requestCards then asks the presenter for 40 users at a time, keyed by the last id the server
 * returned. Both success callbacks turn each response into a UserBean, merge the like-check flag
 * stored in LocalUserDao, save the bean back, and pass the page to handleUserList to replace or
 * append. The flags isLoading and isLoadingMore gate paging, and load-more is enabled only when
 * AppCache.isUserLevelOneOrWoman() holds and the server reports more pages. EventBus handlers,
 * registered from onStart until onDestroy, keep the grid, boost views and boost dialog in step
 * with removals, relation changes, payments and boost results.
 */
package co.lorsalin.hookup.module.intome.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.BoostMeEvent;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.ShowBoostDlgEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.service.UserOpService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.callback.FlipsListView;
import app.callback.NearbyUserCallback;
import app.db.migration.LocalUserDao;
import app.dialog.BoostDialog;
import app.presenter.DalraNiaPagedContract;
import app.presenter.DalraNiaPagedPresenter;
import statusbar.StatusBarHelper;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

/**
 * The presenter created in initViews receives this activity, so results can come back through the
 * callbacks of either FlipsListView or NearbyUserCallback. Both success paths end in
 * handleUserList, and both list failure paths reset the same loading flags.
 */
public class IntoMeActivity extends BaseActivity
        implements FlipsListView, NearbyUserCallback {
    private DalraNiaPagedContract presenter;
    /**
     * Orders users by their like-check flag, with null or empty treated as "0". Equal flags
     * compare as 0, and a left value of "1" returns 1, so checked users sort after unchecked ones.
     * Example: lhs "1", rhs null gives rhs "0"; the values differ and lhs is "1", so the result is
     * 1 and lhs is placed later.
     */
    private static Comparator<UserBean> likeCheckComparator =
            (lhs, rhs) -> {
                String isIntoMeChecked1 = lhs.getIsLikeCheck();
                String isIntoMeChecked2 = rhs.getIsLikeCheck();
                if (TextUtils.isEmpty(isIntoMeChecked1)) {
                    isIntoMeChecked1 = "0";
                }
                if (TextUtils.isEmpty(isIntoMeChecked2)) {
                    isIntoMeChecked2 = "0";
                }
                if (isIntoMeChecked1.equals(isIntoMeChecked2)) {
                    return 0;
                }
                if (isIntoMeChecked1.equals("1")) {
                    return 1;
                } else {
                    return -1;
                }
            };
    /**
     * Set in initData from TimeUtils.getServerTime() multiplied by 1000; refreshTimeMs starts from
     * the same value.
     */
    private long startTimeMs;
    private long refreshTimeMs;
    private long targetId;
    /**
     * Paging cursor taken from the last PageBean. When it is empty, requestCards leaves it off the
     * request, so the next request fetches the first page.
     */
    private String lastId;
    private String lastCursor;
    private long boostTimeMs;
    /**
     * Stops loadMore from starting a request while one is in flight. It is cleared by
     * finishLoading, refresh and both list failure callbacks.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean unusedFlag = false;
    /**
     * True while an appended page is expected. handleUserList reads it to choose between appending
     * and replacing, then clears it. finishLoading does not touch it, so success callbacks can
     * call finishLoading first and still append.
     */
    private boolean isLoadingMore = false;
    private boolean isRelationLoading = false;
    /**
     * Last haveMore answer from the server. It is kept so a payment success can re-enable
     * load-more without a new request.
     */
    private boolean hasMore;
    /**
     * Passed to the adapter in initData and mutated in place from then on. handleUserList only
     * assigns a new list when this field is null, which it is not once initData has run.
     */
    private List<UserBean> userList;
    private DalraNiaListAdapter adapter;
    /**
     * Created on the first showBoostDialog call and reused afterwards. BoostMeEvent updates it
     * only if it already exists.
     */
    private BoostDialog boostDialog;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.tv_no_data_title)
    FontBoldTextView2 mTvNoDataTitle;
    @BindView(R.id.tv_no_data_msg)
    FontMediueTextView2 mTvNoDataMsg;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.init_pb_loading)
    ProgressBar mProgressBarInit;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_boosting)
    LinearLayout mLayoutBoosting;
    @BindView(R.id.iv_boost_inactive)
    ImageView mIvBoostInActive;
    @BindView(R.id.tv_boosting)
    FontSemiBoldTextView mTvBoosting;
    @BindView(R.id.layout_view_all_profiles)
    FrameLayout mLayoutViewAll;

    /**
     * Wires pull-to-refresh to refresh() and load-more to loadMore(). Load-more starts disabled
     * and is turned on only by handleUserList or a payment event once more pages exist. Both boost
     * views open the boost flow without auto-use, and the view-all banner opens the pay page with
     * argument 30.
     */
    private void initListeners() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mRefreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        refresh();
                    }
                });
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        loadMore();
                    }
                });
        // Sets the boost badge from the cached end time before any data arrives.
        updateBoostViews();
        mLayoutBoosting.setOnClickListener(v -> {
            openBoost(false);
        });
        mIvBoostInActive.setOnClickListener(v -> {
            openBoost(false);
        });
        mLayoutViewAll.setOnClickListener(v -> {
            openPayPage(30);
        });
    }

    /**
     * Stops both refresh and load-more indicators, hides the initial spinner and clears isLoading.
     * Null checks allow calls before views are bound.
     */
    private void finishLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * Skipped while any request is in flight. Both flags are set before requesting, so a second
     * scroll to the bottom cannot issue a duplicate page request. The request reuses lastId from
     * the previous page.
     */
    private void loadMore() {
        if (!isLoading && !isLoadingMore) {
            AppLog.logDebug("[IntoMe]", "loadMore！！！！");
            isLoading = true;
            isLoadingMore = true;
            requestCards();
        }
    }

    /**
     * Clears both guards unconditionally, so a pull-to-refresh overrides a pending load-more. It
     * also empties lastId so requestCards asks for the first page. Because isLoadingMore is false,
     * handleUserList then replaces the list instead of appending.
     */
    private void refresh() {
        AppLog.logDebug("[IntoMe]", "refresh 刷新！！！！");
        isLoading = false;
        isLoadingMore = false;
        isRefreshing = true;
        lastId = "";
        requestCards();
    }

    /**
     * Replaces the list on refresh and appends on load-more, then notifies the adapter. A null or
     * empty page leaves userList as it was and only disables load-more. Any exception is printed,
     * and isLoadingMore is cleared afterwards in every case.
     */
    private void handleUserList(List<UserBean> dataList, boolean isMore) {
        try {
            if (dataList != null && dataList.size() > 0) {
                if (userList == null) {
                    userList = new ArrayList<>();
                }
                // 刷新前，先清空数据
                if (!isLoadingMore) {
                    userList.clear();
                    userList.addAll(dataList);
                } else { // 分页加载数据,再刷新添加数据
                    userList.addAll(dataList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Stored even for users who cannot page yet, so PaySuccessEvent can unlock
                // load-more later.
                hasMore = isMore;
                // Load-more needs both this check and isMore. Example: isMore true for a user
                // failing the check keeps the grid at the first page.
                if (AppCache.isUserLevelOneOrWoman()) { // 付费会员
                    if (isMore) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // 非付费会员
                    mRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            // Runs for empty pages as well, so the empty view appears when the adapter holds
            // nothing.
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoadingMore = false;
    }

    /**
     * Resets all three loading flags so the next refresh or load-more is accepted. It then stops
     * the indicators and re-evaluates the empty view against whatever the adapter still holds.
     */
    @Override
    public void onRelationsListFailure(int code, String msg) {
        AppLog.logDebug("[IntoMe]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        isLoading = false;
        isLoadingMore = false;
        isRelationLoading = false;
        finishLoading();
        updateEmptyState();
    }

    /**
     * The dialog is built once, with the first mode it sees. Every call passes the current mode
     * and boost count through updateBoostState before showing, so the constructor's mode does not
     * limit later displays.
     */
    private void showBoostDialog(int mode) {
        if (boostDialog == null) {
            boostDialog =
                    new BoostDialog(
                            this,
                            mode,
                            new BoostDialog.BoostListener() {
                                @Override
                                public void onBuyMore() {
                                    // Opens the boost purchase screen with arguments 5, false,
                                    // true.
                                    startBoostActivity(5, false, true);
                                }

                                @Override
                                public void onUseBoost() {
                                    useBoost();
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
        }
        int currentAmount = AppCache.getBoostCount();
        boostDialog.updateBoostState(mode, currentAmount);
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }

    /**
     * Same reset as onRelationsListFailure, for the NearbyUserCallback path.
     */
    @Override
    public void onNearbyError(int code, String msg) {
        AppLog.logDebug("[IntoMe]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        isLoading = false;
        isLoadingMore = false;
        isRelationLoading = false;
        finishLoading();
        updateEmptyState();
    }

    /**
     * Shows exactly one of the empty layout and the grid. It does nothing until the views are
     * bound.
     */
    private void setEmptyVisible(boolean visible) {
        if (mLayoutEmpty != null) {
            if (visible) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A boost counts as active while the cached end time is later than the device clock. When
     * active, the boosting badge replaces the inactive icon; otherwise the icon is shown and the
     * badge layout hidden.
     */
    private void updateBoostViews() {
        if (mIvBoostInActive != null) {
            long now = System.currentTimeMillis();
            if (AppCache.getBoostingEndTime() > now) {
                mLayoutBoosting.setVisibility(View.VISIBLE);
                mTvBoosting.setVisibility(View.VISIBLE);
                mIvBoostInActive.setVisibility(View.GONE);
            } else {
                mIvBoostInActive.setVisibility(View.VISIBLE);
                mLayoutBoosting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until initData has created the adapter. Once the list is empty, load-more is
     * switched off; pull-to-refresh stays on, so the list can still be reloaded.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            // Counts the items the adapter reports rather than userList, so removals made through
            // adapter.removeItem are reflected.
            boolean isEmpty = adapter.getItemCount() <= 0;
            if (isEmpty) {
                setEmptyVisible(true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                setEmptyVisible(false);
            }
            updateViewAllVisibility(isEmpty);
        }
    }

    /**
     * For each non-null response, the bean is converted and given the like-check value from any
     * stored copy. It is marked remote-liked when likeMe is 1, and its into-me check is set from
     * readStatus (1 gives "1", anything else "0"). Each bean is saved and collected, and the page
     * goes to handleUserList. The DAO is closed in finally even when conversion throws.
     */
    @Override
    public void onNearbyLoaded(ArrayList<UserInfoV3Response> dataList, PageBean pageBean) {
        AppLog.logDebug("[IntoMe]", "getLikedMeListSuccess ");
        LocalUserDao dao = new LocalUserDao(IntoMeActivity.this);
        try {
            // Indicators stop before conversion, so an exception below still leaves the refresh UI
            // idle.
            finishLoading();
            String lastId = "";
            boolean more = false;
            // Without a PageBean, lastId becomes empty and more stays false, so the next load
            // starts from the first page. Example: haveMore 0 gives more false, and handleUserList
            // disables load-more.
            if (pageBean != null) {
                lastId = pageBean.getLastId();
                more = pageBean.getHaveMore() == 1;
            }
            this.lastId = lastId;
            List<UserBean> userBeanList = new ArrayList<>();
            if (dataList != null && dataList.size() > 0) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    UserInfoV3Response bean = dataList.get(i);
                    if (bean != null) {
                        boolean checked = bean.getReadStatus() == 1;
                        int isLikeMe = bean.getLikeMe();
                        long likedMeTime = bean.getRelationCreatedAt();
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(bean);
                        if (userBean != null) {
                            // When a stored copy exists, its like-check value replaces the one on
                            // the converted bean before saving.
                            UserBean dbData = dao.findUser(userBean.getImName());
                            if (dbData != null) {
                                String isChecked = dbData.getIsLikeCheck();
                                userBean.setIsLikeCheck(isChecked);
                                AppLog.logDebug(
                                        "[IntoMe]",
                                        " 本地数据库存在 userBean uid="
                                                + userBean.getImName()
                                                + "，isChecked="
                                                + isChecked);
                            }
                            if (isLikeMe == 1) {
                                userBean.setIsLikeRemote("1");
                            }
                            // A non-positive relation time falls back to the time already on the
                            // converted bean, and the chosen value is the one saveUser persists.
                            if (likedMeTime <= 0) {
                                likedMeTime = userBean.getLikedMeTime();
                            }
                            AppLog.logDebug(
                                    "[IntoMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            if (checked) {
                                userBean.setIsIntoMeCheck("1");
                            } else {
                                userBean.setIsIntoMeCheck("0");
                            }
                            dao.saveUser(userBean, likedMeTime, null);
                            userBeanList.add(userBean);
                        }
                    }
                }
            }
            AppLog.logDebug(
                    "[IntoMe]", "[SS]userList= " + userBeanList.size() + ",more=" + more + ",lastId=" + lastId);
            handleUserList(userBeanList, more);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Follows the same conversion and save path as onNearbyLoaded, with two differences. The
     * likeMe field is not read, and a user already in the local database is marked both
     * remote-liked and liked-me. Users not found locally keep the flags the conversion gave them.
     */
    @Override
    public void onRelationsListSuccess(
            ArrayList<UserInfoV3Response> dataList, PageBean pageBean, GetRelationsListRequest request) {
        AppLog.logDebug("[IntoMe]", "getLikedMeListSuccess ");
        LocalUserDao dao = new LocalUserDao(IntoMeActivity.this);
        try {
            finishLoading();
            String lastId = "";
            boolean more = false;
            if (pageBean != null) {
                lastId = pageBean.getLastId();
                more = pageBean.getHaveMore() == 1;
            }
            this.lastId = lastId;
            List<UserBean> userBeanList = new ArrayList<>();
            if (dataList != null && dataList.size() > 0) {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    UserInfoV3Response bean = dataList.get(i);
                    if (bean != null) {
                        boolean checked = bean.getReadStatus() == 1;
                        long likedMeTime = bean.getRelationCreatedAt();
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(bean);
                        if (userBean != null) {
                            UserBean dbData = dao.findUser(userBean.getImName());
                            if (dbData != null) {
                                String isChecked = dbData.getIsLikeCheck();
                                userBean.setIsLikeCheck(isChecked);
                                AppLog.logDebug(
                                        "[IntoMe]",
                                        " 本地数据库存在 userBean uid="
                                                + userBean.getImName()
                                                + "，isChecked="
                                                + isChecked);
                                userBean.setIsLikeRemote("1");
                                userBean.setIsLikedMe("1");
                            }
                            if (likedMeTime <= 0) {
                                likedMeTime = userBean.getLikedMeTime();
                            }
                            AppLog.logDebug(
                                    "[IntoMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            if (checked) {
                                userBean.setIsIntoMeCheck("1");
                            } else {
                                userBean.setIsIntoMeCheck("0");
                            }
                            dao.saveUser(userBean, likedMeTime, null);
                            userBeanList.add(userBean);
                        }
                    }
                }
            }
            AppLog.logDebug(
                    "[IntoMe]", "[SS]userList= " + userBeanList.size() + ",more=" + more + ",lastId=" + lastId);
            handleUserList(userBeanList, more);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Marks the bean as remote-liked, checked and liked-me, then saves it. Callers pass the object
     * held in userList, so the in-memory entry changes too. A non-positive liked-me time is
     * replaced with TimeUtils.getServerTime() before saving.
     */
    private void updateLikeMeCheck(UserBean userBean) {
        LocalUserDao dao = new LocalUserDao(IntoMeActivity.this);
        try {
            userBean.setIsLikeRemote("1");
            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");
            userBean.setIsLikedMe("1");
            long likedMeTime = userBean.getLikedMeTime();
            long currentTimeStamp = TimeUtils.getServerTime();
            if (likedMeTime <= 0) {
                likedMeTime = currentTimeStamp;
            }
            AppLog.logDebug(
                    "[IntoMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + userBean.getImName());
            dao.saveUser(userBean, likedMeTime, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    /**
     * Hidden for users passing AppCache.isUserLevelOneOrWoman() and whenever the grid is empty.
     * Example: a user failing that check with 3 items sees the banner; the same user with 0 items
     * does not.
     */
    private void updateViewAllVisibility(boolean isEmpty) {
        if (mLayoutViewAll != null) {
            if (AppCache.isUserLevelOneOrWoman() || isEmpty) {
                mLayoutViewAll.setVisibility(View.GONE);
            } else {
                mLayoutViewAll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records the server time in boostTimeMs, starts the boost operation and sends a tracking
     * event tagged with the member type. The BoostMeEvent handler hides loading and updates the
     * boost views. Exceptions are printed and ignored.
     */
    private void useBoost() {
        try {
            showLoading();
            boostTimeMs = TimeUtils.getServerTime();
            syncUserOp(boostTimeMs);
            String userType = AppCache.isUserLevelOneOrWoman() ? "Paid member" : "Free member";
            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("属性", userType);
            BaseActivity.trackEvent("展示Boost Me弹窗", infoMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isLoadingMore before finishLoading so the next page request is not blocked. Unlike
     * the list failure callbacks, it leaves the empty-state view unchanged.
     */
    @Override
    public void onHttpFailure(int errorCode, String msg) {
        super.onHttpFailure(errorCode, msg);
        isLoadingMore = false;
        finishLoading();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSubclassDestroy() {
        // Detaches the presenter created in initViews.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_into_me;
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        initListeners();
        initExtraViews();
        initData();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void applyThemeMode(int mode) {
        try {
            if (mode == 1) {
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(
                        ResourceUtils.getColor2(R.color.page_background_dark));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing_dark);
            } else {
                StatusBarHelper.setLightMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing);
            }
            mTopBar.setTheme(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppCache.isUserLevelOneOrWoman()) {
            RelationService.startRead(AppApplication.getInstance(), "", 20);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());
        try {
            if (event.isSuccess()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (AppCache.isUserLevelOneOrWoman()) {
                    if (mRefreshLayout != null) {
                        if (hasMore) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
                updateViewAllVisibility(adapter.getItemCount() <= 0);
                AppCache.setCheckIntoMe(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 打开boost面板
     */
    public void openBoost(boolean autoPop) {
        // With autoPop the boost is used at once, without a dialog. Otherwise an active boost
        // shows the dialog in mode 1. With no active boost, a count of 0 or less opens the
        // purchase screen with (5, true, true), and a positive count shows mode 0. Example: end
        // time in the past and count 2 gives showBoostDialog(0).
        if (autoPop) {
            useBoost();
            return;
        }
        long now = System.currentTimeMillis();
        if (AppCache.getBoostingEndTime() > now) {
            showBoostDialog(1);
        } else {
            if (AppCache.getBoostCount() <= 0) {
                startBoostActivity(5, true, true);
            } else {
                showBoostDialog(0);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String imName = event.getUid();
            if (!TextUtils.isEmpty(imName)) {
                adapter.removeItem(imName);
                updateEmptyState();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            switch (type) {
                case 4:
                case 5:
                case 10:
                    if (!TextUtils.isEmpty(imName)) {
                        adapter.removeItem(imName);
                        updateEmptyState();
                    }
                    break;

                case 0:
                    boolean isHaveLiked = event.isHaveLiked();
                    if (adapter != null) {
                        adapter.setUnlike(imName, isHaveLiked);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        AppLog.logInfo("######RefreshItemEvent事件接收:########");
        if (event != null) {
            final int type = event.getType();
            switch (type) {
                case 2: // 查看过
                    if (adapter != null) {
                        adapter.refreshItem(event.getImName(), type);
                    }
                    String imName = event.getImName();
                    if (TextUtils.isEmpty(imName)) {
                        return;
                    }
                    if (userList != null) {
                        int size = userList.size();
                        for (int i = 0; i < size; i++) {
                            UserBean userBean = userList.get(i);
                            if (userBean != null && imName.equals(userBean.getImName())) {
                                switch (type) {
                                    case 2: // 查看过
                                        updateLikeMeCheck(userBean);
                                        break;

                                    default:
                                        break;
                                }
                                break;
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String imName = event.getUid();
            if (event.isSuccess()) {
                if (adapter != null) {
                    adapter.cancelUnlike(imName);
                }
            } else {
                if (adapter != null) {
                    adapter.removeRewind(imName);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        AppLog.logInfo("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        boolean autoPop = event.isAutoUse();
        openBoost(autoPop);
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########\n" + event.toString());
        boolean isSuccess = event.isSuccess();
        hideLoading();
        if (isSuccess) {
            if (boostDialog != null) {
                int currentAmount = AppCache.getBoostCount();
                boostDialog.updateBoostState(1, currentAmount);
            }
        }
        updateBoostViews();
    }

    private void initExtraViews() {

    }

    @Override
    public void initViews() {
        presenter = new DalraNiaPagedPresenter(this);
    }

    @Override
    public void showLoading() {
    }

    private void syncUserOp(long timeMS) {
        // Starts UserOpService's boost operation on the application instance.
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Reads the optional id extra, defaulting to -1, and builds the adapter over userList with
     * card type 7 and the into-me and blur-check options. It attaches a two-column layout and
     * finally calls refresh. The lastId loaded from AppCache here is cleared again by refresh, so
     * the first request does not carry it.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getLong("id", -1);
        }
        startTimeMs = TimeUtils.getServerTime();
        startTimeMs *= 1000;
        refreshTimeMs = startTimeMs;
        userList = new ArrayList<>();
        adapter = new DalraNiaListAdapter(IntoMeActivity.this, userList);
        adapter.setCardType(7);
        adapter.setNeedCheckVipForBlur(true);
        adapter.setIntoMeList(true);
        // A rewind click adds the user to the adapter's rewind list immediately. Users passing
        // AppCache.isUserLevelOneOrWoman() then get the cancel-unlike request, and the
        // CancelUnlikeEvent handler completes or removes the entry. Others are sent to the pay
        // page with argument 22.
        adapter.setCardsListener(
                new DalraNiaListAdapter.CardsListener() {
                    @Override
                    public void onReWindClick(UserBean userBean) {
                        if (userBean != null) {
                            String uid = userBean.getImName();
                            if (adapter != null) {
                                adapter.addToRewindList(uid);
                            }
                            if (AppCache.isUserLevelOneOrWoman()) {
                                RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
                            } else {
                                openPayPage(22);
                            }
                        }
                    }
                });
        mRecyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        // Users passing this check have the into-me check flag set on opening; others get it only
        // through PaySuccessEvent.
        if (AppCache.isUserLevelOneOrWoman()) {
            AppCache.setCheckIntoMe(true);
        }
        lastCursor = AppCache.getLikeMeTopId();
        lastId = AppCache.getLikeMeLastId();
        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        refresh();
    }

    /**
     * Builds a request for 40 users with autoRead 1 and adds lastId only when it is non-empty.
     * When the presenter has not been created yet, nothing is sent.
     */
    private void requestCards() {
        AppLog.logDebug("[IntoMe]", "getData！！！！");
        if (presenter != null) {
            GetDalraNiaRequest dalraNiaRequest = new GetDalraNiaRequest();
            dalraNiaRequest.setPageSize(40);
            dalraNiaRequest.setAutoRead(1);
            AppLog.logDebug("[IntoMe]", "[SS]mLastId= " + lastId);
            if (!TextUtils.isEmpty(lastId)) {
                dalraNiaRequest.setLastId(lastId);
            }
            presenter.loadDalraNiaPaged(dalraNiaRequest);
        }
    }
}
