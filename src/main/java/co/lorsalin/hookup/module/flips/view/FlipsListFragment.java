/*
 * Shows a two-column, paged grid of users fetched through a RelationsListPresenter, with
 * pull-to-refresh, load more and an empty state. requestData builds each request from the lastId
 * cursor and the extraFlipsOnly filter, records it as latestRequest and hands it to the presenter.
 * The presenter answers through onRelationsListSuccess or onRelationsListFailure, which convert
 * and store users, advance the cursor, switch load more on or off and toggle the empty view.
 * EventBus events, registered from onStart to onDestroy, remove users from the grid or update
 * unlike and rewind state in the adapter.
 */
package co.lorsalin.hookup.module.flips.view;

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
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.WrapContentGirdLayoutManager;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;
import app.util.ResourceUtils;

import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;

import app.callback.FlipsListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlipsListFragment extends BaseFragment implements FlipsListView {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;
    @BindView(R.id.tv_no_data_title)
    FontBoldTextView2 mTvNoDataTitle;
    @BindView(R.id.tv_no_data_msg)
    FontMediueTextView2 mTvNoDataMsg;
    @BindView(R.id.init_pb_loading)
    ProgressBar mProgressBarInit;

    /**
     * Created in initView. requestData does nothing while this is null, so initView has to run
     * before initData for the first page to load.
     */
    private RelationsListContract presenter;

    /**
     * Paging cursor taken from the last PageBean. Empty means the next request asks for the first
     * page, and a success for that request replaces the list instead of appending.
     */
    private String lastId;
    private DalraNiaListAdapter adapter;
    /**
     * The list handed to the adapter in initRecyclerView. onRelationsListSuccess fills it through
     * this.userList because its parameter of the same name shadows it.
     */
    private List<UserBean> userList;
    private List<UserBean> pendingUsers;
    private List<UserBean> extraUsers;
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    /**
     * Mirrors the last page's haveMore flag and decides whether load more is enabled.
     */
    private boolean hasMore = false;
    private boolean isSuperFlip;
    /**
     * Set only from the "type" argument. It selects status 2 instead of 1 in every request.
     */
    private boolean extraFlipsOnly = false;
    /**
     * The most recently issued request. Responses to any earlier request are ignored.
     */
    private GetRelationsListRequest latestRequest;

    /**
     * Only "type" is read back by parseArguments, where a value of 1 switches the fragment to
     * extra-flips-only.
     */
    public static FlipsListFragment newInstance(String info, int type) {
        Bundle args = new Bundle();
        args.putString("info", info);
        args.putInt("type", type);
        FlipsListFragment fragment = new FlipsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flips_list;
    }

    @Override
    public void initData() {
        // The refresh layout and adapter are set up before the first request because the response
        // handlers use both.
        initRefreshLayout();
        initRecyclerView();
        requestData();

        // Theme is applied after the first request is issued. The request runs asynchronously, so
        // the colours are set before any response arrives.
        applyTheme(AppCache.getThemeMode());
    }

    @Override
    public void initView() {
        presenter = new RelationsListPresenter(this);
    }

    @Override
    protected void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            int type = args.getInt("type", 0);
            // A missing argument or any value other than 1 leaves the default unfiltered list.
            if (type == 1) {
                extraFlipsOnly = true;
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseView() {
        // Detaching stops the presenter from delivering results to this view after its views are
        // released.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    private void requestData() {
        AppLog.logDebug("[Flip]", "getData！！！！");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            // With an empty cursor no lastId is sent, so the server starts from the first page.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(40);
            if (extraFlipsOnly) {
                request.setStatus(2);
            } else {
                request.setStatus(1);
            }
            request.setToMe(0);
            request.setType(6);
            // Recorded before the call so that a response to any older request, for example a load
            // more still in flight when a refresh starts, is dropped by onRelationsListSuccess.
            latestRequest = request;
            presenter.loadRelationsList(request);
        }
    }

    private void initRecyclerView() {
        userList = new ArrayList<>();
        pendingUsers = new ArrayList<>();
        extraUsers = new ArrayList<>();
        adapter = new DalraNiaListAdapter(getContext(), userList);
        adapter.setCardType(0);
        // Rewind is offered only when AppCache.isUserLevelOneOrWoman holds; otherwise the pay page
        // opens with code 22. The CancelUnlikeEvent handler later settles the rewind either way.
        adapter.setCardsListener(new DalraNiaListAdapter.CardsListener() {
            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String otherId = userBean.getImName();
                    if (AppCache.isUserLevelOneOrWoman()) {
                        // Starts the rewind through RelationService and marks the user in the
                        // adapter at once. The result comes back later as a CancelUnlikeEvent.
                        RelationService.startCancelUnlike(AppApplication.getInstance(), otherId);
                        if (adapter != null) {
                            adapter.addToRewindList(otherId);
                        }
                    } else {
                        getBaseActivity().openPayPage(22);
                    }
                }
            }
        });
        WrapContentGirdLayoutManager gridLayoutManager = new WrapContentGirdLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // Load more stays off until a page reports more data in onRelationsListSuccess.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void finishLoading() {
        // Both the refresh and the load-more animation are ended, because a response does not
        // record which gesture started it. The null checks cover responses that arrive after the
        // views are cleared.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        if (!isLoading) {
            // Without a cursor a load more would re-request the first page, so it is skipped.
            if (!TextUtils.isEmpty(lastId)) {
                requestData();
            }
        }
    }

    private void refreshData() {
        AppLog.logDebug("[Flip]", "refresh 刷新！！！！");
        isLoading = false;
        isRefreshing = true;
        // Clearing the cursor makes requestData ask for the first page, and makes the matching
        // success clear the list before adding the new users.
        lastId = "";
        requestData();
    }

    private void setEmptyVisible(boolean visible) {
        if (mLayoutEmpty != null) {
            if (visible) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                // The list and the empty view are never shown together, since one is always hidden
                // when the other is shown.
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mLayoutEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateEmptyState() {
        if (adapter != null) {
            boolean isEmpty = adapter.getItemCount() <= 0;
            // While the list is empty, load more is disabled and refresh stays enabled, so a pull
            // can reload from page one. A non-empty list re-enables refresh only. Load more keeps
            // the value set by the last page.
            if (isEmpty) {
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

    @Override
    public void onRelationsListFailure(int code, String msg) {
        AppLog.logDebug("[Flip]", "getRelationsListFailure code=" + code + ",msg=" + msg);
        // Load more is turned off so a failed page is not retried from the same cursor by
        // scrolling. Pull-to-refresh stays available through updateEmptyState.
        isLoading = false;
        finishLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        updateEmptyState();
    }

    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> userList, PageBean pageBean, GetRelationsListRequest request) {
        AppLog.logDebug("[Flip]", "getFlipListSuccess ");
        // A null request is not filtered, so a presenter that passes none back has every response
        // applied.
        if (request != null && request != latestRequest) {
            return;
        }
        finishLoading();
        isLoading = false;
        List<UserBean> otherUsers = new ArrayList<>();
        // Each converted user is saved through this DAO. The DAO is closed at the end of the
        // method, or in the Throwable branch before that throwable is rethrown.
        LocalUserDao localUserDao = new LocalUserDao(getContext());
        if (userList != null) {
            try {
                UserBean userBean;
                UserInfoV3Response user;
                int size = userList.size();
                for (int i = 0; i < size; i++) {
                    user = userList.get(i);
                    if (user != null) {
                        // Null entries and users that fail conversion are skipped, so the page can
                        // add fewer users than the server returned.
                        userBean = UserBean.userInfoV3BeanConvertToUserBean(user);
                        if (userBean != null) {
                            otherUsers.add(userBean);
                            AppLog.logDebug("[Flip]", "更新本地数据库 userBean uid=" + userBean.getImName());
                            localUserDao.saveUser(userBean, null);
                        }
                    }
                }
                user = userList.get(size - 1);
                if (user != null) {
                    AppLog.logDebug("[Flip]", "getFlipListSuccess count=" + size + ",mLastId=" + lastId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                localUserDao.close();
                throw t;
            }
        }
        localUserDao.close();
        // Read before lastId is overwritten below, so it tells whether this response answers a
        // first-page request. For example, after a refresh lastId is "", the page returns lastId
        // "abc", and the list is cleared and refilled. The next load more sends "abc", this is
        // false, and the users are appended.
        boolean isLastId = TextUtils.isEmpty(lastId);
        // Without a PageBean the cursor and the load-more setting keep their previous values.
        if (pageBean != null) {
            int anInt = pageBean.getHaveMore();
            lastId = pageBean.getLastId();
            AppLog.logDebug("[Flip]", "getFlipListSuccess haveMore=" + anInt + ",mLastId=" + lastId);
            if (AppCache.isOne(anInt)) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnableLoadMore(hasMore);
            }
        }
        if (this.userList == null) {
            this.userList = new ArrayList<>();
        }
        if (isLastId) {
            this.userList.clear();
        }
        // The adapter receives these users through the list it was given, and notifyDataSetChanged
        // then redraws the whole grid.
        this.userList.addAll(otherUsers);
        if (adapter != null) {
            adapter.setIsSuperFlip(isSuperFlip);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registration in onStart. The isRegistered checks keep repeated onStart calls
        // from registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveUserEvent removeUserEvent) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        String uid = removeUserEvent.getUid();
        if (!TextUtils.isEmpty(uid)) {
            // Emptiness is read from userList, the list the adapter was constructed with.
            adapter.removeItem(uid);
            if (mLayoutEmpty != null) {
                boolean isEmpty = userList.size() == 0;
                setEmptyVisible(isEmpty);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent relationChangeEvent) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (relationChangeEvent != null) {
            int eventType = relationChangeEvent.getType();
            String otherImId = relationChangeEvent.getImName();
            // Type 0 updates the unlike state of that user's card. Types 4 and 5 remove the card,
            // and any other type is ignored.
            if (eventType == 0) {
                boolean isHaveLiked = relationChangeEvent.isHaveLiked();
                if (adapter != null) {
                    adapter.setUnlike(otherImId, isHaveLiked);
                }
            } else if (eventType == 4 || eventType == 5) {
                if (!TextUtils.isEmpty(otherImId)) {
                    adapter.removeItem(otherImId);
                    if (mLayoutEmpty != null) {
                        boolean isEmpty = userList.size() == 0;
                        setEmptyVisible(isEmpty);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelUnlikeEvent cancelUnlikeEvent) {
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        if (cancelUnlikeEvent != null) {
            String uid = cancelUnlikeEvent.getUid();
            // Success confirms the rewind started in onReWindClick. Failure undoes the adapter's
            // rewind mark for that user.
            if (cancelUnlikeEvent.isSuccess()) {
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

    public void applyTheme(int resolvedMode) {
        // Mode 1 selects the dark background, text colours and illustration; any other value
        // selects the light set.
        if (resolvedMode == 1) {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mIvNoDataIll.setImageResource(R.drawable.no_data_flip_dark);
        } else {
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            mIvNoDataIll.setImageResource(R.drawable.no_data_flip);
        }
    }
}
