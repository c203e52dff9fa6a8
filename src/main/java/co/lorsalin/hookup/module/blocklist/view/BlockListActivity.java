/*
 * Displays a paged two-column grid of blocked users, with pull-to-refresh and load-more, fed by a
 * relations-list presenter. init wires the refresh layout, builds the adapter and sends the first
 * request. The presenter's success callback converts each page to UserBean and saves it to the
 * local user store. It then replaces or extends userList, depending on whether the cursor lastId
 * was empty. The loading flag keeps refresh and load-more from overlapping, while lastId and
 * hasMore carry paging state between requests. EventBus events, registered in onStart, remove rows
 * or settle a pending rewind.
 */
package co.lorsalin.hookup.module.blocklist.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.LocalUserDao;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

/**
 * @ClassName BlockListActivity
 * @Description 黑名单页面
 */
public class BlockListActivity extends BaseActivity implements FlipsListView {

    private DalraNiaListAdapter adapter;
    private List<UserBean> userList;
    private LocalUserDao realm;//本地数据库
    /**
     * Set before each refresh or load-more request and cleared by the success and both failure
     * callbacks; while true, those two gestures send nothing.
     */
    private boolean loading = false;
    private boolean refreshing = false;
    //是否有更多,默认没有,如果数据返回有haveMore,会重新赋值
    private boolean hasMore = false;
    /**
     * Paging cursor taken from the last response's PageBean; null or empty means the next response
     * counts as page one and replaces the list.
     */
    private String lastId;
    /**
     * Read from the intent extra "id", or -1 when the extra is absent.
     */
    private long targetId;
    private RelationsListContract presenter;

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
     * Does nothing until the views are bound; otherwise shows exactly one of the empty placeholder
     * and the list.
     */
    private void setEmptyViewVisible(boolean empty) {
        if (mLayoutEmpty != null) {
            if (empty) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty turns off load-more and keeps pull-to-refresh on, so a pull can reload page one.
     * Non-empty turns refresh on but leaves load-more to the hasMore flag from the last page.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            boolean isEmpty = adapter.getItemCount() <= 0;
            if (isEmpty) {
                setEmptyViewVisible(true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(true);
                }
            } else {
                setEmptyViewVisible(false);
                mRefreshLayout.setEnableRefresh(true);
            }
        }
    }

    /**
     * Asks for a 40-item page and adds lastId as the cursor only when it is non-empty, so the
     * first call and any refresh both ask for page one. Sends nothing while the presenter has not
     * been created.
     */
    private void requestBlockList() {
        AppLog.logDebug("[Block]", "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(40);
            request.setStatus(1);
            request.setToMe(0);
            request.setType(4);
            presenter.loadRelationsList(request);
        }
    }

    /**
     * Must run before any response arrives, because the success callback fills userList and
     * notifies this adapter.
     */
    private void initRecyclerView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            targetId = bundle.getLong("id", -1);
        }
        userList = new ArrayList<>();
        adapter = new DalraNiaListAdapter(this, userList);
        adapter.setCardType(3);
        adapter.setBlockList(true);//设置是黑名单页面
        adapter.setCardsListener(new DalraNiaListAdapter.CardsListener() {

            @Override
            public void onReWindClick(UserBean userBean) {
                // A rewind on a card: users passing AppCache.isUserLevelOneOrWoman start the
                // cancel-unlike service, and the name is marked in the adapter's rewind list until
                // a CancelUnlikeEvent settles it. Everyone else is sent to the pay page with code
                // 22.
                if (userBean != null) {
                    String imName = userBean.getImName();
                    if (AppCache.isUserLevelOneOrWoman()) {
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

    private void initRefreshLayout() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        // 设置 Header
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // 设置 Footer
        mRefreshLayout.setEnableLoadMore(false);
        // Load-more stays disabled until a page's PageBean reports more data.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Stops both the header and footer animations and hides the first-load spinner; called from
     * the success path and both failure paths.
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
     * 加载数据
     */
    private void loadMore() {
        // Skips while a request is in flight or before any page has supplied a cursor. An empty
        // lastId would re-request page one, and the success handler would then clear the list
        // instead of appending.
        if (loading || TextUtils.isEmpty(lastId)) {
            return;
        }
        loading = true;
        requestBlockList();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        AppLog.logDebug("[Block]", "refresh 刷新！！！！");
        // A pull during another request ends the header animation at once, so it doesn't hang, and
        // sends no second request.
        if (loading) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        loading = true;
        refreshing = true;
        // Clearing the cursor makes requestBlockList ask for page one and makes
        // onRelationsListSuccess replace the list rather than append to it.
        lastId = "";
        requestBlockList();
    }

    @Override
    public void showLoading() {
        //不需要展示ProgressBar加载框
    }


    /**
     * Clears loading so later gestures work again and turns load-more off. It then re-evaluates
     * the placeholder from whatever the adapter still holds.
     */
    @Override
    public void onRelationsListFailure(int code, String msg) {
        AppLog.logDebug("[Block]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        loading = false;
        finishLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        updateEmptyState();
    }

    /**
     * Each non-null user is converted and saved to the local store, which is closed in finally
     * even if conversion throws. Example: on the first load lastId is null, so isRefresh is true
     * and the list is cleared and filled. If pageBean returns cursor "a" with haveMore one,
     * load-more is enabled. The next load-more sends "a", isRefresh is false, and that page is
     * appended.
     */
    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> users, PageBean pageBean, GetRelationsListRequest request) {
        AppLog.logDebug("[Block]", "getBlockListSuccess ");
        finishLoading();
        loading = false;
        List<UserBean> tempList = new ArrayList<>();
        LocalUserDao localUserDao = new LocalUserDao(this);
        try {
            if (users != null) {
                try {
                    int size = users.size();
                    for (int i = 0; i < size; i++) {
                        UserInfoV3Response user = users.get(i);
                        if (user != null) {
                            UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(user);
                            if (userBean != null) {
                                tempList.add(userBean);
                                AppLog.logDebug("[Block]", "更新本地数据库 userBean uid=" + userBean.getImName());
                                localUserDao.saveUser(userBean, null);
                            }
                        }
                    }
                    // Reads the last element only for logging; on an empty list this throws, and
                    // the inner catch absorbs it.
                    UserInfoV3Response userInfoV3Response = users.get(size - 1);
                    if (null != userInfoV3Response) {
                        AppLog.logDebug("[Block]", "getBlockListSuccess count=" + size + ",mLastId=" + lastId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            localUserDao.close();
        }

        // Must be computed before lastId is overwritten from pageBean below, or a first page would
        // be treated as an append.
        boolean isRefresh = TextUtils.isEmpty(lastId);

        // Without a pageBean, lastId, hasMore and the load-more setting keep their previous
        // values.
        if (pageBean != null) {
            int haveMore = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            AppLog.logDebug("[Block]", "getBlockListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);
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
        if (isRefresh) {
            userList.clear();
        }
        userList.addAll(tempList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_block_list;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void initViews() {
        // requestBlockList sends nothing while this is still null.
        presenter = new RelationsListPresenter(this);
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 applies the dark palette and illustration; any other value falls back to the
        // light ones.
        if (mode == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mIvNoDataIll.setImageResource(R.drawable.no_data_block_dark);
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mIvNoDataIll.setImageResource(R.drawable.no_data_block);
        }
        mTopBar.setTheme(mode);
    }

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void init() {
        //标题栏点击监听处理
        mTopBar.setTopBarListener(this);
        // Order matters: the refresh listeners and the adapter must exist before the first
        // request, whose callbacks use both.
        initRefreshLayout();
        initRecyclerView();
        requestBlockList();
        applyThemeMode(AppCache.getThemeMode());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
        // Unregisters here rather than in a stop callback, so events still arrive while the
        // activity is stopped but not destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        String uid = event.getUid();
        // Removes the row by uid, then updates the placeholder from userList's size; the list's
        // own visibility is not changed here.
        if (!TextUtils.isEmpty(uid) && adapter != null) {
            adapter.removeItem(uid);
            //黑名单中数据删空后站位显示更新
            if (mLayoutEmpty != null) {
                if (userList.size() == 0) {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLayoutEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground, and EventBus throws when
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######事件接收:########" + "\n" + event.toString());
        // Only type 4, the same type this screen requests, combined with status 0 removes the
        // entry by imName.
        if (event.getType() == 4 && event.getStatus() == 0) {
            String imName = event.getImName();
            if (adapter != null) {
                adapter.removeItem(imName);
                //黑名单中数据删空后站位显示更新
                if (mLayoutEmpty != null) {
                    if (userList.size() == 0) {
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutEmpty.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        // Completes a rewind started from a card: on success the adapter applies the cancel, and
        // on failure it drops the name from its rewind list.
        if (null != event) {
            String toUid = event.getUid();
            boolean success = event.isSuccess();
            if (success) {
                if (adapter != null) {
                    adapter.cancelUnlike(toUid);
                }
            } else {
                if (adapter != null) {
                    adapter.removeRewind(toUid);
                }
            }
        }
    }


    /**
     * Resets loading and stops the animations so a failed request doesn't block later refreshes;
     * the placeholder and load-more are left as they were.
     */
    @Override
    public void onHttpFailure(int errorType, String msg) {
        super.onHttpFailure(errorType, msg);
        loading = false;
        finishLoading();
    }

}
