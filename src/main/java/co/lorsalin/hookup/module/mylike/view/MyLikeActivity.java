/*
 * Shows a paged two-column grid of users fetched through RelationsListPresenter with fixed filters
 * (type 1, status 1, toMe 0, 40 per page). Paging runs on a lastId cursor: empty means first page,
 * and each successful page stores its pageBean's lastId for the next load-more. Success converts
 * responses to UserBean, writes each into the local user database, then replaces or extends
 * userList and refreshes the adapter and empty state. isLoading is set before each request and
 * cleared by success, failure or onHttpFailure, so pull-to-refresh and load-more never overlap.
 * EventBus is registered in onStart and unregistered in onDestroy, and removal events drop users
 * from the grid.
 */
package co.lorsalin.hookup.module.mylike.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.callback.FlipsListView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.db.migration.LocalUserDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MyLikeActivity extends BaseActivity implements FlipsListView {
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

    private RelationsListContract relationsPresenter;

    private DalraNiaListAdapter adapter;
    /**
     * The list handed to the adapter; the success callback clears or extends it, then calls
     * notifyDataSetChanged.
     */
    private List<UserBean> userList;
    /**
     * True from requestRelations until a success, failure or HTTP failure callback; refresh and
     * load-more are refused while it is set.
     */
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Mirrors the last page's haveMore and drives whether load-more is enabled.
     */
    private boolean hasMore = false;
    private LocalUserDao localUserDao;

    /**
     * Paging cursor; empty or null means the next result is treated as a first page and replaces
     * the list.
     */
    private String lastId;

    private long intentId;

    /**
     * An empty list shows the empty layout and turns off load-more; refresh stays on, so the empty
     * screen can still be pulled. Load-more is left to the last page's haveMore result.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            // Counting through the adapter means removals made by adapter.removeItem are reflected
            // here.
            boolean isEmptyList = adapter.getItemCount() <= 0;
            if (isEmptyList) {
                setEmptyVisible(true);

                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(true);
                }
            } else {
                setEmptyVisible(false);
                mRefreshLayout.setEnableRefresh(true);
            }
        }
    }

    /**
     * Without a presenter nothing is sent and isLoading stays false. lastId is set only when
     * non-empty, so a first page or refresh goes without a cursor.
     */
    private void requestRelations() {
        AppLog.logDebug("[MyLike]", "getData！！！！");

        if (null != relationsPresenter) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            if (!TextUtils.isEmpty(lastId)) request.setLastId(lastId);
            request.setPageSize(40);
            request.setStatus(1);
            request.setToMe(0);
            request.setType(1);
            // Set before the call so a pull or load-more arriving while the request is pending is
            // rejected.
            isLoading = true;
            relationsPresenter.loadRelationsList(request);
        }
    }

    private void initRecyclerView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intentId = getIntent().getExtras().getLong("id", -1);
        }
        userList = new ArrayList<>();
        // The grid uses card type 2 in a two-column WrapContentGirdLayoutManager.
        adapter = new DalraNiaListAdapter(this, userList);
        adapter.setCardType(2);
        mRecyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    if (isDestroyed()) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initRefreshLayout() {
        ScreenUtils.adjustViewForStatusBar(MyLikeActivity.this, mLayoutRoot);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshRelations();
            }
        });
        // Load-more starts disabled and is enabled only once a page's haveMore allows it.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

    }

    /**
     * Ends both the refresh and load-more animations whichever one started the request, and hides
     * the first-load progress bar.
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


    private void loadMore() {
        // Needs a cursor: before any page has set lastId, or after refresh cleared it, load-more
        // does nothing.
        if (!isLoading && !TextUtils.isEmpty(lastId)) {
            requestRelations();
        }
    }

    private void refreshRelations() {
        AppLog.logDebug("[MyLike]", "refresh 刷新！！！！");
        // When busy, the pull is dropped but the refresh header is finished at once so it does not
        // stay spinning.
        if (isLoading) {
            if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
            return;
        }
        isRefreshing = true;
        // Clearing the cursor makes the request go without lastId and makes the success callback
        // clear the list before adding the new page.
        lastId = "";
        requestRelations();
    }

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

    @Override
    public void onRelationsListFailure(int code, String msg) {
        AppLog.logDebug("[MyLike]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        // The current list is kept as is; load-more is switched off until a later success turns it
        // on again.
        isLoading = false;
        finishLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        updateEmptyState();
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> relations, PageBean pageBean, GetRelationsListRequest request) {
        AppLog.logDebug("[MyLike]", "getMyLikeListSuccess ");
        finishLoading();
        isLoading = false;
        List<UserBean> list = new ArrayList<>();
        // A fresh DAO is opened per page and closed in finally, even if a conversion throws.
        LocalUserDao userDao = new LocalUserDao(this);
        try {
            if (null != relations) {
                int count = relations.size();
                for (int i = 0; i < count; i++) {
                    UserInfoV3Response response = relations.get(i);
                    // Null entries are skipped, as are responses whose conversion yields null.
                    if (response == null) {
                        continue;
                    }
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(response);
                    if (userBean != null) {
                        list.add(userBean);
                        AppLog.logDebug("[MyLike]", "更新本地数据库 userBean uid=" + userBean.getImName());
                        // Each user is written to the local database before the page is shown.
                        userDao.insertOrUpdate(userBean, null);
                    }
                }
                if (relations.size() > 0 && count > 0 && relations.get(count - 1) != null) {
                    AppLog.logDebug("[MyLike]", "getMyLikeListSuccess count=" + count + ",mLastId=" + lastId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            userDao.close();
        }

        // Must be read before lastId is overwritten from pageBean; for example a refresh leaves
        // lastId "", so this is true and the list is replaced, while a load-more sent with a
        // cursor appends.
        boolean isInitLoad = TextUtils.isEmpty(lastId);
        // With no pageBean, lastId and the load-more setting keep their previous values.
        if (null != pageBean) {
            int haveMore = pageBean.getHaveMore();
            // This cursor is what the next load-more sends.
            lastId = pageBean.getLastId();

            AppLog.logDebug("[MyLike]", "getMyLikeListSuccess haveMore=" + haveMore + ",mLastId=" + lastId);

            // Load-more is turned on only when AppCache.isOne accepts the page's haveMore
            // value.
            if (AppCache.isOne(haveMore)) {
                hasMore = true;
            } else { //没有更多啦
                hasMore = false;
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(hasMore);
            }

        }

        if (userList == null) userList = new ArrayList<>();
        if (isInitLoad) userList.clear();
        userList.addAll(list);
        if (adapter != null) adapter.notifyDataSetChanged();

        updateEmptyState();
    }

    @Override
    public void applyThemeMode(int mode) {
        // Mode 1 selects the dark palette and illustration; every other value gets the light one.
        if (mode != 1) {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mIvNoDataIll.setImageResource(R.drawable.no_data_likes);
        } else {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mIvNoDataIll.setImageResource(R.drawable.no_data_likes_dark);
        }

        // The top bar receives the same mode value as the page.
        mTopBar.setTheme(mode);
    }

    @Override
    public void onSubclassDestroy() {
        if (relationsPresenter != null) relationsPresenter.detachView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_like_list;
    }

    @Override
    public void initViews() {
        relationsPresenter = new RelationsListPresenter(this);
    }

    @Override
    public void init() {
        // The recycler view and adapter are built before the first request, so its result has a
        // list and adapter to fill.
        mTopBar.setTopBarListener(this);
        initRefreshLayout();
        initRecyclerView();
        requestRelations();
        applyThemeMode(AppCache.getThemeMode());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localUserDao != null) localUserDao.close();
        // The isRegistered checks here and in onStart keep registration single even when onStart
        // runs again after the activity was stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        // Removes the user by uid and shows the empty layout when userList is then empty.
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        final String uid = event.getUid();
        if (!TextUtils.isEmpty(uid)) {
            if (adapter != null) {
                adapter.removeItem(uid);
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

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (null != event) {
            final int type = event.getType();
            // Only types 4 and 5 remove a user, identified by the event's IM name; other types are
            // ignored.
            switch (type) {
                case 4:
                case 5:

                    final String uid = event.getImName();
                    if (!TextUtils.isEmpty(uid)) {
                        adapter.removeItem(uid);
                        updateEmptyState();
                    }
                    break;
            }
        }
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
        // Clears the busy flag so later refreshes and load-more are not blocked after a failed
        // call.
        isLoading = false;
    }

    @Override
    public void showLoading() {
    }


}
