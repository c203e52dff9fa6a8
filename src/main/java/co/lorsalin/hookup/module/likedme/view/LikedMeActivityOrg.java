/*
 * Shows the users who liked the current user in a two-column grid, filled first from the local
 * database and then from paged server requests. initData reads the paging cursors from AppCache
 * and starts loadCachedLikes, which passes a limit of 1000. syncLocalCache then merges those users
 * with the unsynced cached ones, shows them and asks for newer entries, or asks for an older page
 * when nothing is cached. onRelationsListSuccess saves each server user, moves the cursors, and
 * adds older pages at the end or newer pages at the top. Scrolling back to the top fetches newer
 * entries, the load-more footer fetches older ones, and EventBus events remove or update single
 * cards.
 */
package co.lorsalin.hookup.module.likedme.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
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
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.callback.FlipsListView;
import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LikedMeActivityOrg extends BaseActivity implements FlipsListView {

    // Orders users by their like-check flag; an empty flag counts as "0"
    private static Comparator<UserBean> likeCheckComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean userBean1, UserBean userBean2) {
            String check1 = userBean1.getIsLikeCheck();
            String check2 = userBean2.getIsLikeCheck();
            if (TextUtils.isEmpty(check1)) {
                check1 = "0";
            }
            if (TextUtils.isEmpty(check2)) {
                check2 = "0";
            }
            if (check1.equals(check2)) {
                return 0;
            }
            // The flags differ here, so a "1" on the first user sorts it after the other:
            // ("1","0") returns 1 and ("0","1") returns -1. Two different values where neither is
            // "1", such as "2" and "0", return -1 in either order.
            return check1.equals("1") ? 1 : -1;
        }
    };

    @BindView(R.id.top_bar)
    TopBar mTopBar;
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

    /**
     * Created in initViews and detached in onSubclassDestroy; fetchData sends nothing while it is
     * null.
     */
    private RelationsListContract presenter;

    /**
     * The list handed to the adapter in initData; updateList, onRelationsListSuccess and the event
     * handlers change this same instance.
     */
    private List<UserBean> userList;
    private DalraNiaListAdapter adapter;
    /**
     * True while an older page is in flight; onLoadMoreRequested skips while it is set, and a
     * sort-0 response or any failure clears it.
     */
    private boolean isLoadingMore = false;
    private boolean isInitialized = false;
    /**
     * Taken from haveMore on older pages only, and used to switch the load-more footer on or off.
     */
    private boolean hasMore = false;
    /**
     * Whether the last successful response was an older page (sort 0).
     */
    private boolean isLoadMore = false;
    /**
     * Guards getRecentlyData against a second newer-page request; cleared by a non-sort-0 response
     * or by any failure.
     */
    private boolean isLoadingRecent = false;
    /**
     * Cursor for older pages. "-1" means no older page is left, and getMoreData then sends
     * nothing.
     */
    private String lastId;
    /**
     * Cursor for newer pages. "-1" stops getRecentlyData until the value is replaced.
     */
    private String topId;
    private long targetId;

    /**
     * Fallback save times for users that arrive without a liked-me time. Both start at the server
     * time in initData; newer pages count newestLikedTime up and older pages count oldestLikedTime
     * down.
     */
    private long newestLikedTime;
    private long oldestLikedTime;

    /**
     * Created lazily by loadCachedLikes or syncLocalCache and closed in onDestroy; other methods
     * open and close their own LocalUserDao.
     */
    private LocalUserDao localDb;
    /**
     * The users from the first cache load, used to filter server pages and merged with the
     * unsynced users in syncLocalCache.
     */
    private List<UserBean> localUserList;
    /**
     * Set on the first cache callback so the marking and syncLocalCache run only once even if the
     * callback fires again.
     */
    public boolean localLoaded = false;


    /**
     * Builds one page request of 40 users. The sort value decides the direction, and
     * onRelationsListSuccess reads it back from the echoed request to know which kind of page
     * arrived.
     */
    private void fetchData(boolean isLoadMore) {
        AppLog.logDebug("[LikedMe]", "fetchData isLoadMore=" + isLoadMore);
        if (this.presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();

            // An older page starts after lastId with sort 0; an empty cursor leaves lastId unset
            // in the request.
            if (isLoadMore) {
                if (!TextUtils.isEmpty(lastId)) {
                    request.setLastId(lastId);
                }
                request.setSort(0);

                AppLog.logDebug("[LikedMe]", "fetchData mLastId=" + lastId);
            } else {
                // A newer page uses topId as its lastId, with sort 1.
                if (!TextUtils.isEmpty(topId)) {
                    request.setLastId(topId);
                }
                request.setSort(1);
                AppLog.logDebug("[LikedMe]", "fetchData mTopId=" + topId);
            }

            request.setPageSize(40);
            request.setStatus(1);
            request.setToMe(1);
            request.setType(1);

            this.presenter.loadRelationsList(request);
        }
    }

    /**
     * Loads cached liked-me users. On the first callback it keeps the whole list, marks only the
     * first five as checked and saves them back with their own liked time, then hands off to
     * syncLocalCache. For example, 12 cached users are all kept, but only users 0 to 4 are saved
     * again.
     */
    private void loadCachedLikes() {
        if (localDb == null) {
            localDb = new LocalUserDao(this);
        }
        // Reset before the load, so syncLocalCache and onRelationsListSuccess see an empty list
        // when the callback returns nothing.
        localUserList = new ArrayList<>();
        int limit = 1000;
        localDb.loadLikedMeUsers(new LocalUserDao.UserLoadCallback() {
            @Override
            public void onLoaded(List<UserBean> users) {
                if (!localLoaded) {
                    localLoaded = true;

                    if (users != null) {
                        int size = users.size();
                        if (size > 0) {
                            int itemCount = 5;
                            if (size > itemCount) {
                                size = itemCount;
                            }
                            localUserList.addAll(users);
                            for (int i = 0; i < size; i++) {
                                UserBean userBean = users.get(i);
                                if (userBean != null) {


                                    AppLog.logDebug("[LikedMe]",
                                            "更新本地数据库5 userBean uid" + "=" + userBean.getImName()
                                    );
                                    userBean.setIsLikeCheck("1");
                                    userBean.setIsLikeCheckTemp("1");
                                    long likeTime = userBean.getLikedMeTime();
                                    localDb.saveUser(userBean, likeTime, null);//update
                                }
                            }
                        }
                    }

                    syncLocalCache();
                }
            }
        }, limit);
    }


    /**
     * Sets isLoadingMore before the request so the load-more listener cannot send a second one
     * while it is in flight.
     */
    private void getMoreData() {
        if (!"-1".equals(lastId)) {
            isLoadingMore = true;
            fetchData(true);
        }
        AppLog.logDebug("[LikedMe]", "getMoreData mLastId=" + lastId);
    }

    /**
     * Requests entries newer than topId. It is called when the grid settles at its top and after
     * the cached list is shown.
     */
    private void getRecentlyData() {
        if (!isLoadingRecent) {
            if (!"-1".equals(topId)) {
                AppLog.logDebug("[LikedMe]", "getRecentlyData mTopId=" + topId);
                isLoadingRecent = true;
                fetchData(false);
            }
        }
    }


    /**
     * The adapter has to wrap userList before any load starts, and the cursors have to be read
     * from AppCache before loadCachedLikes, because the sync and paging steps use them.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.targetId = bundle.getLong("id", -1);
        }

        // Both fallback bounds start at the same value, the server time multiplied by 1000; they
        // move apart as pages arrive.
        long serverTimeMs = TimeUtils.getServerTime() * 1000L;
        newestLikedTime = serverTimeMs;
        oldestLikedTime = serverTimeMs;

        userList = new ArrayList<>();

        adapter = new DalraNiaListAdapter(this, userList);
        adapter.setCardType(1);
        adapter.setLikedMeList(true);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);

        // When scrolling stops with item 0 visible, newer entries are requested. The try/catch
        // covers the cast to GridLayoutManager and a missing layout manager.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    if (!isDestroyed()) {
                        int firstVisibleItem = ((GridLayoutManager)
                                recyclerView.getLayoutManager()).findFirstVisibleItemPosition();// 获取屏幕可见item的第一个坐标
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                            // 说明又拉到顶了
                            AppLog.logDebug("[LikedMe]", "滑动到顶部 !!!");
                            getRecentlyData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AppCache.setCheckLikeMe(true);
        topId = AppCache.getLikeMeTopId();
        lastId = AppCache.getLikeMeLastId();
        loadCachedLikes();
    }

    /**
     * Pull-to-refresh is off and its listener does nothing. Load-more starts off until
     * syncLocalCache or an older-page response turns it on, and the footer goes through
     * onLoadMoreRequested so its in-flight guard applies.
     */
    private void initRefresh() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                onLoadMoreRequested();
            }
        });
    }

    private void initListeners() {
    }

    /**
     * Ends both refresh states and hides the first-load spinner; the null checks cover views that
     * have already been unbound.
     */
    private void finishLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
    }

    private void onLoadMoreRequested() {
        if (!isLoadingMore) {
            getMoreData();
        }
    }

    /**
     * Replaces the list contents with beans, redraws all items and updates the empty view. A null
     * argument leaves the list unchanged.
     */
    private void updateList(List<UserBean> beans) {
        if (beans != null) {
            try {
                if (userList == null) {
                    userList = new ArrayList<>();
                }
                userList.clear();
                userList.addAll(beans);
                adapter.notifyDataSetChanged();

                checkEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showEmptyView(boolean isShow) {
        if (mLayoutEmpty != null) {
            if (isShow) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides from the adapter's item count, not from userList. An empty grid switches off both
     * load-more and refresh; a non-empty one only switches off refresh and leaves load-more to the
     * paging logic.
     */
    private void checkEmpty() {
        boolean isEmpty = false;
        if (adapter != null) {
            if (adapter.getItemCount() <= 0) {
                isEmpty = true;
            }
            if (isEmpty) {
                showEmptyView(true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(false);
                }
            } else {
                showEmptyView(false);
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    /**
     * Clears both in-flight flags so the next scroll to the top or load-more can retry; the
     * cursors stay unchanged.
     */
    @Override
    public void onRelationsListFailure(int resultCode, String msg) {
        AppLog.logDebug("[LikedMe]", "getRelationsListFailure code=" + resultCode + ",msg=" + msg);
        isLoadingMore = false;
        isLoadingRecent = false;
        finishLoading();
        checkEmpty();
    }

    /**
     * Handles both page kinds. Sort 0 in the echoed request means an older page; anything else,
     * including a null request, means a newer page. Each user is saved to the database, the
     * cursors are moved from pageBean, and the page is merged into userList.
     */
    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> list,
                                       PageBean pageBean,
                                       GetRelationsListRequest reqModel) {
        AppLog.logDebug("[LikedMe]", "getLikedMeListSuccess ");
        finishLoading();

        List<UserBean> remoteList = new ArrayList<>();
        // A separate DAO for this response, closed in the finally below; localDb is not used here.
        LocalUserDao db = new LocalUserDao(this);
        boolean isLoadMore = false;
        if (reqModel != null && reqModel.getSort() == 0) {
            isLoadMore = true;
            isLoadingMore = false;
        } else {
            isLoadingRecent = false;
        }
        this.isLoadMore = isLoadMore;

        try {
            if (list != null) {
                int size = list.size();
                try {
                    if (size > 0) {
                        // Fallback time for users without a liked-me time, counting down per saved user
                        long likeTime;
                        // Worked example: with oldestLikedTime 1000 and 3 users, an older page
                        // saves at 1000, 999 and 998 and leaves the bound at 997. With
                        // newestLikedTime 1000, a newer page first raises the bound to 1003, then
                        // saves at 1003, 1002 and 1001.
                        if (isLoadMore) {
                            likeTime = oldestLikedTime;
                            oldestLikedTime = likeTime - size;
                        } else {
                            newestLikedTime = newestLikedTime + size;
                            likeTime = newestLikedTime;
                        }
                        for (int i = 0; i < size; i++) {
                            UserInfoV3Response response = list.get(i);
                            if (response != null) {
                                UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                                if (userBean != null) {
                                    remoteList.add(userBean);
                                    // Server users are saved with the temp check flag "0", while
                                    // loadCachedLikes and syncLocalCache set it to "1".
                                    userBean.setIsLikeRemote("1");
                                    userBean.setIsLikeCheck("1");
                                    userBean.setIsLikeCheckTemp("0");
                                    userBean.setIsLikedMe("1");

                                    // A positive liked-me time replaces the fallback, and the
                                    // countdown continues from it. For example, a user with 5000
                                    // is saved at 5000, and the next user without a time is saved
                                    // at 4999.
                                    long likedMeTime = userBean.getLikedMeTime();
                                    if (likedMeTime > 0) {
                                        likeTime = likedMeTime;
                                    }
                                    AppLog.logDebug("[LikedMe]",
                                            "更新本地数据库 userBean uid" + "=" + userBean.getImName()
                                    );
                                    db.saveUser(userBean, likeTime, null);
                                    likeTime--;

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }


        // topId is taken from every page. On an older page, a haveMore that isn't one sets lastId
        // to "-1" in the field and in AppCache, which stops getMoreData. The footer follows
        // hasMore, and the cached topId is seeded if it is empty.
        if (pageBean != null) {
            int hasMore = pageBean.getHaveMore();
            topId = pageBean.getTopId();
            AppLog.logDebug("[LikedMe]", "getLikedMeListSuccess haveMore=" + hasMore + ",mLastId=" + lastId);
            if (isLoadMore) {
                String lastId = pageBean.getLastId();
                this.lastId = lastId;

                if (AppCache.isOne(hasMore)) {
                    this.hasMore = true;
                } else {
                    this.hasMore = false;
                    this.lastId = "-1";
                    AppCache.setLikeMeLastId("-1");
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(this.hasMore);
                }
                if (TextUtils.isEmpty(AppCache.getLikeMeTopId())) {
                    AppCache.setLikeMeTopId(topId);
                }
            } else {
                // On a newer page the cached topId is kept up to date. When no newer page is left,
                // the field becomes "-1" so getRecentlyData stops.
                if (AppCache.isOne(hasMore)) {
                    AppCache.setLikeMeTopId(topId);
                } else {
                    if (!TextUtils.isEmpty(topId)) {
                        AppCache.setLikeMeTopId(topId);
                    }
                    topId = "-1";
                }
            }
        } else {
            // Without paging info, an empty page ends the direction that was asked for by setting
            // its cursor to "-1".
            if (remoteList.size() == 0) {
                if (isLoadMore) {
                    lastId = "-1";
                } else {
                    topId = "-1";
                }
            }
        }

        if (userList == null) {
            userList = new ArrayList<>();
        }
        if (remoteList.size() > 0) {
            List<UserBean> realList = new ArrayList<>();
            int localSize = localUserList.size();
            if (localSize > 0) {
                // Users already shown from the local cache are filtered out. If the cache was
                // empty, the whole remote page is added instead.
                realList = UserBean.getRemoveFromList(remoteList, localUserList);
            }
            int realSize = realList.size();
            // Older pages are appended and the whole grid is redrawn.
            if (isLoadMore) {
                if (realSize > 0) {
                    userList.addAll(realList);
                } else {
                    userList.addAll(remoteList);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Newer pages are inserted at position 0 with a range insert instead of a full
                // redraw, and the grid scrolls to the top to show them.
                int recentStart = 0;
                if (realSize > 0) {
                    userList.addAll(recentStart, realList);
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(recentStart, realList.size());
                    }
                } else {
                    userList.addAll(recentStart, remoteList);
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(recentStart, remoteList.size());
                    }
                }
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(recentStart);
                }
            }
        }

        // Runs even when the page was empty, so the empty view reflects the final item count.
        checkEmpty();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * A themeMode of 1 selects the dark colours and any other value the light ones. The root
     * background, the empty-state texts and illustration, the status bar and the top bar all
     * follow it.
     */
    @Override
    public void applyThemeMode(int themeMode) {
        try {
            if (themeMode == 1) {
                //深色模式
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                mIvNoDataIll.setImageResource(R.drawable.no_data_likes_dark);
            } else {
                //浅色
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
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // ===========LifesCycle============
    @Override
    public int getLayoutResId() {
        return R.layout.activity_liked_me;
    }

    @Override
    public void initViews() {
        // fetchData only sends requests once this presenter exists.
        presenter = new RelationsListPresenter(this);
    }

    @Override
    public void init() {
        // initRefresh runs before initData, so its setEnableLoadMore(false) cannot override a
        // load-more switch made by the cache load started in initData; the theme is applied last
        // to the views that are then configured.
        mTopBar.setTopBarListener(this);
        initRefresh();
        initListeners();
        initData();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Closes the shared localDb and removes the EventBus registration made in onStart.
        super.onDestroy();
        if (localDb != null) {
            localDb.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######支付成功事件接收:########\n"
                + event.toString()
        );
        // On a successful payment, every card is redrawn.
        if (event.isSuccess()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when the activity is started again; EventBus rejects
        // a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                // Removes the card by uid through the adapter and then re-evaluates the empty
                // view; an empty uid is ignored.
                adapter.removeItem(uid);
                checkEmpty();

            }
        }
    }

    /**
     * 移除item
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int opt = event.getType();
            // Only these relation types remove the card; any other type is ignored.
            if (opt == 0 || opt == 10 || opt == 4 || opt == 5) {
                String uid = event.getImName();
                if (!TextUtils.isEmpty(uid)) {
                    adapter.removeItem(uid);
                    checkEmpty();
                }
            }

        }
    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        AppLog.logInfo("######RefreshItemEvent事件接收:########");
        if (event != null) {
            int opt = event.getType();
            // Only type 2 is handled. The adapter card is refreshed first, then the first user in
            // userList with a matching uid is marked and saved, and the loop stops at that match.
            if (opt == 2) {
                if (adapter != null) {
                    adapter.refreshItem(event.getImName(), opt);
                }

                String uid = event.getImName();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                if (userList != null) {
                    final int size = userList.size();
                    for (int i = 0; i < size; i++) {
                        UserBean userBean = userList.get(i);
                        if (userBean != null) {
                            String userId = userBean.getImName();
                            if (uid.equals(userId)) {
                                switch (opt) {
                                    case 2:
                                        updateLikeMeCheck(userBean);
                                        break;
                                }
                                break;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Marks the user as a checked like and saves it with its own liked time, or with the current
     * server time multiplied by 1000 when it has none. It uses its own DAO, which is closed in
     * finally.
     */
    private void updateLikeMeCheck(UserBean userBean) {
        LocalUserDao db = new LocalUserDao(this);
        try {
            userBean.setIsLikeRemote("1");
            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");
            userBean.setIsLikedMe("1");

            // 喜欢我的 更新
            long likeTime = userBean.getLikedMeTime();
            long nowTime = TimeUtils.getServerTime() * 1000L;
            if (likeTime <= 0) {
                likeTime = nowTime;
            }
            AppLog.logDebug("[LikedMe]",
                    "更新本地数据库 updateLikeMeCheck userBean uid"
                            + "=" + userBean.getImName()
            );
            db.saveUser(userBean, likeTime, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Runs once, after the cache load. It marks the unsynced users as checked in memory only and
     * puts them before the cached users. When cached users exist, the reduced list from
     * getRemoveList is shown if it is non-empty; otherwise the combined list is shown.
     */
    private void syncLocalCache() {
        if (localDb == null) {
            localDb = new LocalUserDao(this);
        }


        localDb.loadUnsyncedLikedMeUsers(new LocalUserDao.UserLoadCallback() {
            @Override
            public void onLoaded(List<UserBean> users) {
                if (!started) {
                    started = true;
                    List<UserBean> realUserList = new ArrayList<>();

                    if (users != null) {
                        int size = users.size();
                        if (size > 0) {
                            realUserList.addAll(users);
                            for (int i = 0; i < size; i++) {
                                UserBean userBean = users.get(i);
                                if (userBean != null) {

                                    AppLog.logDebug("[LikedMe]",
                                            "更新本地数据库 userBean uid" + "=" + userBean.getImName()
                                    );
                                    userBean.setIsLikeCheck("1");
                                    userBean.setIsLikeCheckTemp("1");
                                }
                            }
                        }
                    }


                    List<UserBean> saveList = new ArrayList<>();
                    if (localUserList.size() > 0) {
                        realUserList.addAll(localUserList);
                        saveList = UserBean.getRemoveList(realUserList);
                    }


                    int realUserSize = realUserList.size();
                    // With users to show, the spinner is hidden, newer entries are requested and
                    // lastId is restored from AppCache; load-more is switched on unless that
                    // cursor is "-1".
                    if (realUserSize > 0) {
                        finishLoading();
                        if (saveList.size() > 0) {
                            updateList(saveList);
                        } else {
                            updateList(realUserList);
                        }
                        getRecentlyData();
                        String lastId = AppCache.getLikeMeLastId();
                        LikedMeActivityOrg.this.lastId = lastId;
                        if (!"-1".equals(lastId)) {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    } else {
                        // With nothing cached, the list is cleared so the empty view shows, and an
                        // older page is requested from lastId.
                        updateList(saveList);
                        onLoadMoreRequested();
                    }

                }
            }
        });

    }


}
