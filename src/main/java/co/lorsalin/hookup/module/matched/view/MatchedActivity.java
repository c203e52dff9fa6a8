/*
 * Shows a two-column grid of users returned by the relations list request (type 10, status 1),
 * with pull-to-refresh and load-more. init wires the refresh layout, seeds the grid from users
 * passed in the intent and fires a first refresh. requestRelations sends each request and
 * remembers it in latestRequest, so onRelationsListSuccess can drop replies to older ones. Each
 * accepted reply is converted, merged with match-check flags from the local database, saved back,
 * and handed to appendUsers, which replaces or extends the list. The flags isLoading and
 * isLoadingMore are shared by loadMore, refreshData, the callbacks and appendUsers, and the order
 * in which they are reset decides whether a page replaces or extends the list.
 */
package co.lorsalin.hookup.module.matched.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.LocalUserDao;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshItemEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import app.callback.FlipsListView;
import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Implements FlipsListView so that the presenter created in initViews, which receives this
 * activity, can call back onRelationsListSuccess, onRelationsListFailure and onHttpFailure.
 */
public class MatchedActivity extends BaseActivity implements FlipsListView {

    @BindView(R.id.top_bar)
    co.lorsalin.hookup.widgets.custom.TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    @BindView(R.id.init_pb_loading)
    ProgressBar mProgressBarInit;

    @BindView(R.id.tv_no_data_title)
    FontBoldTextView2 mTvNoDataTitle;
    @BindView(R.id.tv_no_data_msg)
    FontMediueTextView2 mTvNoDataMsg;
    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;

    private RelationsListContract presenter;

    private LocalUserDao userDao;//数据库操作类

    private List<UserBean> userList;//需要展示的用户数据列表

    private DalraNiaListAdapter adapter;//用户列表适配器

    /**
     * Null when the intent has no extras or no list under that key; the grid then starts empty
     * until the first reply arrives.
     */
    private List<UserBean> initialUsers;//通过 parcelable_list_obj 传递过来数据

    private String selfId;
    /**
     * Paging cursor sent as the request's lastId. When it is empty, requestRelations leaves it
     * unset, so the request asks for the first page. Each successful reply replaces it with
     * pageInfo's lastId, or with an empty string when pageInfo is null.
     */
    private String lastId;
    /**
     * Most recent request sent; replies that carry any other request object are ignored, by
     * identity comparison.
     */
    private GetRelationsListRequest latestRequest;

    private long requestId;//通过 id 传递过来的数据

    /**
     * Stops loadMore from starting a second load-more while one is pending; finishLoading and both
     * failure callbacks clear it.
     */
    private boolean isLoadingMore = false;//是否加载更多

    private boolean isRefreshRequested = false;//是否触发了刷新

    private boolean isRequesting = false;
    /**
     * True only while a load-more reply is pending. appendUsers reads it to choose appending over
     * replacing, and clears it when done.
     */
    private boolean isLoading = false;

    private long lastLoadTime;

    private long startTime;//表示第一次进入界面的时间

    private boolean isFetching = false;

    public boolean isActive = false;

    /**
     * The presenter is null here if initViews never ran, hence the check.
     */
    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * The top bar and refresh layout are wired first. Then initData builds the adapter and sends
     * the first request. The theme mode from AppCache is applied last.
     */
    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        initRefreshLayout();
        initData();
        int theme = AppCache.getThemeMode();
        applyThemeMode(theme);
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void applyImmersive() {


        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);


    }

    /**
     * Mode 1 selects the dark palette and a dark-mode status bar; any other value falls back to
     * the light palette. Exceptions while restyling are caught and printed rather than thrown.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        try {
            if (themeMode == 1) {
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                mIvNoDataIll.setImageResource(R.drawable.no_data_likes_dark);

            } else {
                StatusBarHelper.setLightMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                mIvNoDataIll.setImageResource(R.drawable.no_data_likes);
            }
            mTopBar.setTheme(themeMode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_matched;
    }

    @Override
    public void initViews() {
        presenter = new RelationsListPresenter(this);
    }

    /**
     * Unregisters from EventBus here, matching the registration in onStart, so events stop
     * reaching this activity once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userDao != null) {
            userDao.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only redraws every item already in the grid; nothing is requested again.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {

        AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onStart can run again after a stop, while unregistering happens only in onDestroy. The
     * isRegistered check keeps that second onStart from registering twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Removes the item whose uid the event carries, then rechecks the empty view; an empty uid is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                //删除列表中的 item
                adapter.removeItem(uid);
                updateEmptyState();
            }
        }
    }

    /**
     * Only relation change types 4 and 5 remove an item, matched by the event's im name; other
     * types leave the grid untouched.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            if (type == 4 || type == 5) {
                String uid = event.getImName();
                if (!TextUtils.isEmpty(uid)) {
                    //删除列表中的 item
                    adapter.removeItem(uid);
                    updateEmptyState();
                }
            }
        }
    }


    /**
     * Only type 1 is passed to the adapter, which updates the item identified by the event's im
     * name.
     */
    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        AppLog.logInfo("######RefreshItemEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            if (type == 1)
            {
                //更新数据中的 itemBean
                if (adapter != null) {
                    adapter.refreshItem(event.getImName(), type);
                }
            }
        }
    }


    /**
     * Each passed-in user gets its like-check flag copied from the local database row with the
     * same im name; users without a row keep their own flag. The inner try closes the DAO even
     * when a lookup throws, and the outer try catches a failing DAO constructor. In both cases the
     * passed-in users are still shown.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            requestId = bundle.getLong("id", -1);
            initialUsers = bundle.getParcelableArrayList("parcelable_list_obj");
        }

        startTime = TimeUtils.getServerTime();
        lastLoadTime = startTime;

        userList = new ArrayList<UserBean>();

        //获取本地数据库数据
        if (initialUsers != null) {
            try {
                LocalUserDao userDao = new LocalUserDao(this);

                try {
                    for (UserBean userBean : initialUsers) {
                        //获取数据库中对应用户的详细信息
                        UserBean userBean_ = userDao.getLikeUser(userBean.getImName());
                        if (userBean_ != null) {
                            String isLikeCheckedLocal = userBean_.getIsLikeCheck();
                            userBean.setIsLikeCheck(isLikeCheckedLocal);
                            AppLog.logDebug("[Match]", " 本地数据库存在 userBean uid="
                                    + userBean.getImName() + "，isChecked=" + isLikeCheckedLocal);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    userDao.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            userList.addAll(initialUsers);
        }

        adapter = new DalraNiaListAdapter(this, userList);

        adapter.setCardType(4);

        // Two columns per row.
        WrapContentGirdLayoutManager mChatHistoryLayoutManager = new WrapContentGirdLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mChatHistoryLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Both cached values are read here, but refreshData below resets lastId to empty before
        // the first request goes out.
        lastId = AppCache.getMatchLastId();
        selfId = AppCache.getMatchTopId();

        refreshData();
    }


    /**
     * Pull-to-refresh starts enabled and load-more disabled. Load-more is switched on only by
     * appendUsers, when a reply reports more pages.
     */
    private void initRefreshLayout() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                                                @Override
                                                public void onRefresh(RefreshLayout refreshlayout) {
                                                    refreshData();
                                                }
                                            }
        );


        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });


    }


    /**
     * Stops both the refresh and load-more animations and hides the initial spinner. It clears
     * isLoadingMore but not isLoading, so onRelationsListSuccess can call it before appendUsers
     * and appendUsers still knows whether the reply belongs to a load-more.
     */
    private void finishLoading() {
        //结束刷新状态
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }

        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        this.isLoadingMore = false;
    }

    /**
     * Ignored while a load-more is pending. lastId is kept, so the request continues after the
     * last page received.
     */
    private void loadMore() {
        if (!this.isLoadingMore && !isLoading) {
            this.isLoadingMore = true;
            this.isLoading = true;
            requestRelations();
        }
    }


    /**
     * Clears lastId so that the request asks for the first page again.
     */
    private void refreshData() {
        AppLog.logDebug("[Matched]", "refresh 刷新！！！！");
        this.isLoadingMore = false;
        // Clearing isLoading makes appendUsers replace the list instead of appending to it; the
        // reply of a load-more still in flight is dropped.
        this.isLoading = false;
        this.isRefreshRequested = true;
        lastId = "";
        requestRelations();
    }

    /**
     * 请求 GetRelationsList 接口
     */
    private void requestRelations() {

        AppLog.logDebug("[Matched]", "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(20);
            request.setStatus(1);
            request.setType(10);

            latestRequest = request;
            presenter.loadRelationsList(request);
        }
    }

    /**
     * Example: a refresh reply of 20 users with haveMore true replaces the list and enables
     * load-more. A following load-more reply of 5 users with haveMore false grows the list to 25
     * and disables load-more. isLoading is cleared at the end even when an exception was caught,
     * so the next reply defaults to replacing.
     */
    private void appendUsers(List<UserBean> users, boolean haveMore) {
        try {
            // A null or empty page turns load-more off; after a refresh it also empties userList.
            if (users == null || users.size() <= 0) {
                mRefreshLayout.setEnableLoadMore(false);
                if (!this.isLoading && userList != null) {
                    userList.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {

                // initData already creates userList; this covers a call that arrives before it.
                if (userList == null) {
                    userList = new ArrayList<>();
                }

                if (!this.isLoading) {
                    userList.clear();
                    userList.addAll(users);

                } else {
                    userList.addAll(users);
                }

                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }

                if (haveMore) {
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }

            updateEmptyState();

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.isLoading = false;

    }


    /**
     * The empty view and the grid are always shown opposite each other; nothing changes when
     * mLayoutEmpty is null.
     */
    private void showEmptyView(boolean isVisible) {
        if (mLayoutEmpty != null) {
            if (isVisible) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing before initData has created the adapter. Both the event handlers and
     * appendUsers call it after the items change.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            // Once the list is empty, load-more is turned off, while refresh stays on so the
            // pull gesture can still refill the page.
            if (adapter.getItemCount() <= 0) {
                showEmptyView(true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(true);
                }
            } else {
                showEmptyView(false);
            }
        }
    }

    /**
     * Clears every pending-request flag so that both refresh and load-more can be tried again.
     */
    @Override
    public void onRelationsListFailure(int resultCode, String msg) {
        AppLog.logDebug("[Matched]", "getRelationsListFailure code=" + resultCode + ",msg=" + msg);
        this.isLoadingMore = false;
        this.isLoading = false;
        isFetching = false;
        finishLoading();
        // After a failure with no items, the empty view appears and refresh stays available.
        updateEmptyState();

    }


    /**
     * A null request is accepted, but any request other than latestRequest is dropped before
     * anything changes. finishLoading runs before the list is built, so the spinners stop even if
     * conversion later throws.
     */
    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> matchedList, PageBean pageInfo, GetRelationsListRequest request) {
        AppLog.logDebug("[Matched]", "getMatcheListSuccess ");
        if (request != null && request != latestRequest) {
            return;
        }
        boolean hasMore = false;
        LocalUserDao dao = new LocalUserDao(this);
        try {
            finishLoading();
            if (null != pageInfo) {
                this.lastId = pageInfo.getLastId();
                // haveMore is an int flag: 1 means more pages exist, and any other value means
                // none.
                hasMore = pageInfo.getHaveMore() == 1 ? true : false;
            } else {
                hasMore = false;
                this.lastId = "";
            }
            List<UserBean> userBeanList = new ArrayList<>();
            if (null != matchedList) {
                int size = matchedList.size();
                for (int i = 0; i < size; i++) {
                    UserInfoV3Response userInfo = matchedList.get(i);
                    if (userInfo != null) {
                        long createdAt = userInfo.getRelationCreatedAt();
                        UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(userInfo);
                        if (userBean != null) {

                            //获取数据库中对应用户的详细信息
                            UserBean userBean_ = dao.getMatchUser(userBean.getImName());
                            // Only the match-check flag comes from the local row; the three
                            // relation flags below are then set to 1 for every user in this reply.
                            if (userBean_ != null) {
                                String isLikeCheckedLocal = userBean_.getIsMatchCheck();
                                userBean.setIsMatchCheck(isLikeCheckedLocal);
                                AppLog.logDebug("[Matched]", " 本地数据库存在 userBean uid="
                                        + userBean.getImName() + "，isChecked="
                                        + isLikeCheckedLocal);
                            }

                            userBean.setIsMatchRemote("1");
                            userBean.setIsLikedMe("1");
                            userBean.setIsMyLikes("1");
                            userBeanList.add(userBean);

                            // Example: a relation time of 0 from the server falls back to the
                            // user's match time before the user is saved.
                            if (createdAt <= 0)//未返回时使用匹配时间
                            {
                                createdAt = userBean.getMatchTime();
                            }

                            AppLog.logDebug("[Matched]", "更新本地数据库 userBean uid="
                                    + userBean.getImName());

                            dao.saveMatchUser(userBean, createdAt, null);

                        }
                    }
                }
                // Both branches hand the list to appendUsers, so a null matchedList after a
                // refresh still clears the grid and turns off load-more.
                appendUsers(userBeanList, hasMore);
            } else {
                appendUsers(userBeanList, hasMore);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The DAO opened for this reply is closed even when conversion or saving throws.
            dao.close();
        }
    }


    /**
     * Unlike onRelationsListFailure, this leaves the empty view as it is and does not clear
     * isFetching.
     */
    @Override
    public void onHttpFailure(int httpResultCode, String msg) {
        super.onHttpFailure(httpResultCode, msg);
        this.isLoadingMore = false;
        this.isLoading = false;
        finishLoading();
    }

    /**
     * 按是否已喜欢比较用户
     */
    private static Comparator<UserBean> likeCheckComparator = new Comparator<UserBean>() {


        // Empty flags count as 0. Equal flags give 0; otherwise the result is 1 when s1's flag is
        // 1, and -1 in every other case. Example: s1 with 1 and s2 with an empty flag gives 1, so
        // checked users sort after unchecked ones in ascending order.
        @Override
        public int compare(UserBean s1, UserBean s2) {
            String str1 = s1.getIsLikeCheck();
            String str2 = s2.getIsLikeCheck();
            if (TextUtils.isEmpty(str1)) {
                str1 = "0";
            }

            if (TextUtils.isEmpty(str2)) {
                str2 = "0";
            }

            int result = str1.equals(str2) ? 0 : (str1.equals("1") ? 1 : -1);
            return result;
        }
    };

    @Override
    public void finish() {
        super.finish();
    }
}
