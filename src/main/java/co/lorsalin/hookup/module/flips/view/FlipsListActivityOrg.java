/*
 * Shows a two-column grid of users from the relations list (type 6, toMe 0), with pull-to-refresh,
 * paging by a lastId cursor and a switch that limits the list to status 2. requestFlipList builds
 * a request from lastId and superFlipOnly, records it as latestRequest and passes it to the
 * presenter. onRelationsListSuccess drops any response whose request is not the latest, converts
 * the results to UserBean and saves each one locally, then either replaces or extends userList,
 * depending on whether lastId was empty. userList is handed to the adapter when the adapter is
 * built, and later changes are followed by notifyDataSetChanged. EventBus events, registered in
 * onStart and unregistered in onDestroy, remove users or update their unlike and rewind state in
 * the adapter.
 */
package co.lorsalin.hookup.module.flips.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.callback.FlipsListView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.db.migration.LocalUserDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

public class FlipsListActivityOrg extends BaseActivity implements FlipsListView {
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    @BindView(R.id.init_pb_loading)
    ProgressBar mProgressBarInit;

    @BindView(R.id.tv_extra_flips_only)
    FontSemiBoldTextView mTvExtraFlipsOnly;

    @BindView(R.id.switch_extra_flips_only)
    Switch mSwitchExtraFlipsOnly;

    @BindView(R.id.tv_flip_title)
    FontBoldTextView2 mTvFlipTitle;

    @BindView(R.id.tv_no_data_title)
    FontBoldTextView2 mTvNoDataTitle;

    @BindView(R.id.tv_no_data_msg)
    FontMediueTextView2 mTvNoDataMsg;

    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;


    private DalraNiaListAdapter adapter;
    /**
     * Rows in display order: cleared by a first-page response, appended to by later pages, and
     * read by the empty-state checks in the event handlers.
     */
    private List<UserBean> userList;
    private List<UserBean> cachedUsers;
    private List<UserBean> pendingUsers;
    /**
     * Paging cursor taken from the last PageBean. When it is empty, the next response replaces the
     * list, and loadMore only sends a request when it is not empty.
     */
    private String lastId;
    /**
     * Created in initRecyclerView and closed in onDestroy. Each response opens its own short-lived
     * LocalUserDao instead of using this one.
     */
    private LocalUserDao dbHelper;
    /**
     * Mirrors the switch. When true, the request asks for status 2, and the adapter is told on
     * each response.
     */
    private boolean superFlipOnly;
    /**
     * Read from the "id" extra, which defaults to -1 when the extra is missing. The field stays 0
     * when the intent carries no extras at all.
     */
    private long targetId;

    /**
     * Cleared on each response and on refresh. loadMore does not request while it is true.
     */
    private boolean loading = false;
    private boolean refreshing = false;
    /**
     * Set from the page's haveMore flag and used to turn load-more on or off.
     */
    private boolean hasMore = false;

    /**
     * Created in initViews and detached in onSubclassDestroy. requestFlipList does nothing while
     * it is null.
     */
    private RelationsListContract presenter;

    /**
     * The most recently issued request. Responses to any earlier request are ignored.
     */
    private GetRelationsListRequest latestRequest;

    private void setupPlaceholder() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_flips_list_org;
    }

    @Override
    public void initViews() {
        presenter = new RelationsListPresenter(this);
    }

    @Override
    public void init() {
        // Listeners and the adapter are set up before the first request, because the response
        // writes into userList, the adapter and the refresh layout.
        mTopBar.setTopBarListener(this);
        initListeners();
        initRecyclerView();
        requestFlipList();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dbHelper != null) {
            this.dbHelper.close();
        }
        if (EventBus.getDefault().isRegistered(this)) { //解除事件绑定
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Removes the user with that uid, then shows the empty view if userList has no entries. A
     * blank uid is ignored.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        String uid = event.getUid();
        if (!TextUtils.isEmpty(uid)) {
            adapter.removeItem(uid);
            if (mLayoutEmpty != null) {
                showEmptyView(userList.size() == 0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //事件绑定
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Type 0 updates the unlike flag for that user. Types 4 and 5 remove the user in the same way
     * as RemoveUserEvent. Any other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String uid = event.getImName();
            if (type == 0) {
                boolean unlikedFlip = event.isHaveLiked();
                if (adapter != null) {
                    adapter.setUnlike(uid, unlikedFlip);
                }
            } else if (type == 4 || type == 5) {
                if (!TextUtils.isEmpty(uid)) {
                    adapter.removeItem(uid);
                    if (mLayoutEmpty != null) {
                        showEmptyView(userList.size() == 0);
                    }
                }
            }
        }
    }

    /**
     * Completes a rewind started in onReWindClick, which added the uid to the adapter's rewind
     * list. On success the adapter cancels the unlike for that uid; on failure removeRewind is
     * called for it.
     */
    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (event.isSuccess()) {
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

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Only mode 1 gives the dark colors and the dark empty-state illustration; any other value
        // uses the light ones.
        if (mode == 1) {//黑色模式
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvFlipTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvExtraFlipsOnly.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));

            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

            mIvNoDataIll.setImageResource(R.drawable.no_data_flip_dark);

        } else {//白色模式
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

            mTvFlipTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvExtraFlipsOnly.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));

            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

            mIvNoDataIll.setImageResource(R.drawable.no_data_flip);
        }

        mTopBar.setTheme(mode);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Requests the next page only when no load is in flight and a cursor exists. With an empty
     * lastId, the request would fetch the first page and its response would replace the list.
     */
    private void loadMore() {
        if (!loading && !TextUtils.isEmpty(lastId)) {
            requestFlipList();
        }
    }

    /**
     * Emptying lastId makes the next response clear userList before adding the new rows.
     */
    private void refreshData() {
        AppLog.logDebug("[Flip]", "refresh 刷新！！！！");
        loading = false;
        refreshing = true;
        lastId = "";
        requestFlipList();
    }

    private void showEmptyView(boolean show) {
        if (mLayoutEmpty != null) {
            if (show) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With no items, both pull gestures are turned off while the empty view shows. With items,
     * only refresh is turned back on, and load-more keeps the hasMore value set in
     * onRelationsListSuccess.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            boolean isEmpty = adapter.getItemCount() <= 0;
            if (isEmpty) {
                showEmptyView(true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(false);
                }
            } else {
                showEmptyView(false);
                mRefreshLayout.setEnableRefresh(true);
            }
        }
    }

    /**
     * Example: on the first load lastId is empty, so no cursor is sent and 40 rows are asked for.
     * After a page whose PageBean returns lastId "x", the next call sends "x". Status 2 is set
     * only when the switch is on; otherwise the status is left unset.
     */
    private void requestFlipList() {
        AppLog.logDebug("[Flip]", "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(40);

            //如果设置为超级flip模式
            if (superFlipOnly) {
                request.setStatus(2);
            }
            //查询类型
            request.setToMe(0);
            request.setType(6);
            // Recorded before the call so onRelationsListSuccess can tell this response from one
            // to an older request, such as a reply to the previous filter arriving after the
            // switch is toggled.
            latestRequest = request;
            presenter.loadRelationsList(request);
        }
    }

    private void initRecyclerView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            targetId = extras.getLong("id", -1);
        }

        dbHelper = new LocalUserDao(this);
        setupPlaceholder();
        userList = new ArrayList<>();
        cachedUsers = new ArrayList<>();
        pendingUsers = new ArrayList<>();
        adapter = new DalraNiaListAdapter(this, userList);
        adapter.setCardType(0);
        // Rewind is allowed only when AppCache.isUserLevelOneOrWoman() is true; otherwise the pay
        // page opens with 22. When it is allowed, the cancel-unlike service starts and the uid is
        // added to the adapter's rewind list, and the CancelUnlikeEvent handler resolves it later.
        adapter.setCardsListener(new DalraNiaListAdapter.CardsListener() {
            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String imName = userBean.getImName();
                    if (AppCache.isUserLevelOneOrWoman()) {//如果允许rewind的话
                        //取消左滑
                        RelationService.startCancelUnlike(AppApplication.getInstance(), imName);
                        if (adapter != null) {
                            adapter.addToRewindList(imName);
                        }
                    } else {
                        openPayPage(22);
                    }
                }
            }
        });

        // Two columns per row.
        mRecyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    isDestroyed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListeners() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //重新加载新的内容
                refreshData();
            }
        });

        // Load-more starts off and is turned on only when a response reports more pages.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });

        // Toggling the switch restarts from the first page with the new filter. latestRequest then
        // points at the new request, so a late reply for the old filter is dropped.
        mSwitchExtraFlipsOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                started = false;
                superFlipOnly = isChecked;
                refreshData();
            }
        });
    }

    /**
     * Ends both refresh and load-more animations and hides the initial spinner, whichever of them
     * started this load.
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

    /**
     * After a failure, load-more is turned off, so paging stops until a later successful response
     * turns it on again. The rows already in the list are kept.
     */
    @Override
    public void onRelationsListFailure(int errorCode, String msg) {
        AppLog.logDebug("[Flip]", "getRelationsListFailure code=" + errorCode + ",msg=" + msg);
        loading = false;
        finishLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        updateEmptyState();
    }

    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> responses, PageBean pageBean, GetRelationsListRequest request) {
        AppLog.logDebug("[Flip]", "getFlipListSuccess ");
        // Only a response to the latest request is applied. A null request is accepted as well.
        if (request != null && request != latestRequest) {
            return;
        }
        finishLoading();

        loading = false;
        List<UserBean> data = new ArrayList<>();
        //新增本地存储信息
        final LocalUserDao localDb = new LocalUserDao(this);
        try {
            if (responses != null) {
                UserBean userBean;
                final int count = responses.size();
                UserInfoV3Response info;
                for (int i = 0; i < count; i++) {
                    info = responses.get(i);
                    if (info != null) {
                        // Entries that are null, or that convert to null, are skipped, so data can
                        // be shorter than the response.
                        userBean = UserBean.userInfoV3BeanConvertToUserBean(info);
                        if (userBean != null) {//插入新的
                            data.add(userBean);
                            //插入到本地数据库
                            AppLog.logDebug("[Flip]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            localDb.save(userBean, null);
                        }
                    }
                }
                info = responses.get(count - 1);
                if (info != null) {
                    AppLog.logDebug("[Flip]", "getFlipListSuccess count=" + count + ",mLastId=" + lastId);
                }
            }
        } catch (Exception e) {
            // An error is only printed. Users converted before the error are still added to the
            // list below.
            e.printStackTrace();
        } finally {
            localDb.close();
        }

        // Read before lastId is overwritten from pageBean. An empty cursor means this response is
        // a first page, from the initial load, a refresh or a filter change, and it replaces the
        // list.
        final boolean isCleanListAfterLoaded = TextUtils.isEmpty(lastId);

        //翻页数据
        if (pageBean != null) {
            final int haveMore = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            AppLog.logDebug("[Flip]", "getFlipListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);
            // hasMore follows AppCache.isOne(haveMore). With a null pageBean, lastId,
            // hasMore and the load-more setting keep their previous values.
            if (AppCache.isOne(haveMore)) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(hasMore);
            }
        }

        if (userList == null) {
            userList = new ArrayList<>();
        }

        if (isCleanListAfterLoaded) {//如果是第一页，清空原来的数据
            userList.clear();
        }

        userList.addAll(data);

        if (adapter != null) {
            // The adapter gets the current filter on every response, before it is redrawn.
            adapter.setIsSuperFlip(superFlipOnly);
            adapter.notifyDataSetChanged();
        }

        // Runs after the list has changed, so the empty view and the pull gestures reflect this
        // response.
        updateEmptyState();

    }

    @Override
    public void onHttpFailure(int errorCode, String msg) {
        super.onHttpFailure(errorCode, msg);

    }
}
