/*
 * Shows a two-column grid of users who liked the current user, seeded from a user list passed in
 * the launching intent and then reloaded page by page through the relations-list presenter. Each
 * reply is accepted only if it answers the most recent request; its users get their local check
 * flag merged in from LocalUserDao, are saved back, and are then either replace or extend the
 * shown list. The loading and loadingMore flags together with the lastId cursor control
 * pull-to-refresh and load-more. EventBus subscriptions, registered in onStart and removed in
 * onDestroy, update or remove single cards and drive the boost views and dialogs. Load-more is
 * offered only when AppCache.isUserLevelOneOrWoman() holds and the last page reported more data.
 */
package co.lorsalin.hookup.module.passedmatches;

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

import app.callback.FlipsListView;
import app.dialog.BoostDialog;

import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

import statusbar.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassedMatchesAndLikedMeActivity extends BaseActivity implements FlipsListView {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.init_pb_loading)
    ProgressBar mProgressBarInit;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;
    @BindView(R.id.tv_no_data_title)
    FontBoldTextView2 mTvNoDataTitle;
    @BindView(R.id.tv_no_data_msg)
    FontMediueTextView2 mTvNoDataMsg;
    private DalraNiaListAdapter cardsAdapter;
    /**
     * True from the start of a page request until finishRefreshing or a failure callback clears
     * it.
     */
    private boolean loading = false;
    private LocalUserDao localUserDao;
    private List<UserBean> likedUsers;
    /**
     * Paging cursor from the last reply's PageBean. When it is empty, loadData sends no cursor, so
     * the request starts at the first page.
     */
    private String lastId;
    /**
     * The request most recently sent by loadData. onRelationsListSuccess compares replies against
     * it by identity.
     */
    private GetRelationsListRequest latestRequest;
    /**
     * The last page's "have more" answer. It is kept so that PaySuccessEvent can turn on load-more
     * without a new request.
     */
    private boolean hasMore;
    /**
     * Users handed over in the intent extras. They are shown at once, before the first network
     * reply.
     */
    private List<UserBean> passedUsers;
    private long userId;
    private RelationsListContract relationsListPresenter;
    private String pendingMediaId;
    private boolean refreshing = false;
    private long refreshTime;
    private long startTime;
    private boolean unusedFlag = false;
    private boolean loadingMore = false;
    private boolean requestFailed = false;

    /**
     * Orders users by the isLikeCheck flag, with a null or empty value counting as "0". For the
     * values "0" and "1": lhs "0" and rhs "1" gives -1, lhs "1" and rhs "0" gives 1, so unchecked
     * users sort before checked ones. Equal flags give 0.
     */
    private static Comparator<UserBean> likeCheckComparator = new Comparator<UserBean>() {
        @Override
        public int compare(UserBean lhs, UserBean rhs) {
            String lChecked = lhs.getIsLikeCheck();
            String rChecked = rhs.getIsLikeCheck();
            if (TextUtils.isEmpty(lChecked)) {
                lChecked = "0";
            }
            if (TextUtils.isEmpty(rChecked)) {
                rChecked = "0";
            }

            if (lChecked.equals(rChecked)) {
                return 0;
            } else if (lChecked.equals("1")) {
                return 1;
            } else {
                return -1;
            }
        }
    };
    private BoostDialog boostDialog;
    private long mBoostRequestTime;
    @BindView(R.id.layout_boosting)
    LinearLayout mLayoutBoosting;
    @BindView(R.id.iv_boost_inactive)
    ImageView mIvBoostInActive;
    @BindView(R.id.tv_boosting)
    FontSemiBoldTextView mTvBoosting;


    private void setupListeners() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Pull-to-refresh is on from the start. Load-more stays off until handleUserList sees a
        // page that reports more data.
        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Sets the boost indicator from the cached end time before the user can tap either boost
        // view.
        updateBoostView();

        // Both boost views call onBoostClick(false), so a tap always goes through the active-boost
        // and boost-count checks.
        mLayoutBoosting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBoostClick(false);
            }
        });

        mIvBoostInActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBoostClick(false);
            }
        });
    }

    /**
     * Only loading is reset here. loadingMore is cleared in handleUserList and on failure.
     */
    private void finishRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        loading = false;
    }

    /**
     * Both flags must be clear, so a second scroll-to-bottom cannot start a duplicate request.
     * finishRefreshing clears loading; handleUserList and the failure callbacks clear loadingMore.
     */
    private void loadMore() {
        if (!loading && !loadingMore) {
            AppLog.logDebug("[LikedMe]", "loadMore！！！！");
            loading = true;
            loadingMore = true;
            loadData();
        }
    }

    /**
     * Clearing both flags lets a pull-to-refresh go ahead even while a load-more is in flight; that
     * load-more's reply is then dropped. The emptied lastId makes loadData omit the cursor, so the
     * request starts again from the first page.
     */
    private void refresh() {
        AppLog.logDebug("[LikedMe]", "refresh 刷新！！！！");
        loading = false;
        loadingMore = false;
        refreshing = true;
        lastId = "";
        loadData();
    }

    /**
     * Applies a converted page to likedUsers, the list the adapter was built with in initData. An
     * empty or null page leaves the current cards in place and only turns load-more off.
     */
    private void handleUserList(List<UserBean> userList, boolean hasMore) {
        try {
            if (userList != null && userList.size() > 0) {
                if (likedUsers == null) {
                    likedUsers = new ArrayList<>();
                }
                // A refresh, where loadingMore is false, replaces the whole list. A load-more page
                // is appended after the existing cards.
                if (!loadingMore) {
                    likedUsers.clear();
                    likedUsers.addAll(userList);
                } else {
                    likedUsers.addAll(userList);
                }
                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged();
                }
                this.hasMore = hasMore;

                // Load-more needs both the membership check and a server "more" answer. Example: a
                // woman's account with haveMore 1 gets it enabled; a free account with haveMore 1
                // does not.
                if (AppCache.isUserLevelOneOrWoman()) {
                    if (hasMore) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared outside the try block so that a thrown exception cannot leave load-more blocked.
        loadingMore = false;
    }

    /**
     * The dialog is built once and reused. Its type and current boost count are reapplied on every
     * show: type 1 while a boost is running, type 0 when boosts are available.
     */
    private void showBoostDialog(int type) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(PassedMatchesAndLikedMeActivity.this, type,
                    new BoostDialog.BoostListener() {
                        @Override
                        public void onBuyMore() {
                            // Opens the purchase screen from the dialog's buy-more action.
                            startBoostActivity(5, false, true);
                        }

                        @Override
                        public void onUseBoost() {
                            // The use action starts a boost straight away through
                            // showBoostMeDialog.
                            showBoostMeDialog();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        }

        int boostCount = AppCache.getBoostCount();
        boostDialog.updateBoostState(type, boostCount);
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }

    /**
     * Shows either the empty placeholder or the grid, never both. Nothing changes if the empty
     * layout was not bound.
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
     * Compares the cached boost end time with the device clock. Example: an end time 60000 ms
     * ahead shows the boosting layout and text and hides the inactive icon. Once that time has
     * passed, the inactive icon returns.
     */
    private void updateBoostView() {
        if (mIvBoostInActive != null) {
            long endTime = AppCache.getBoostingEndTime();
            if (endTime > System.currentTimeMillis()) {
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
     * When the adapter is empty, load-more is turned off (pull-to-refresh stays on), and the empty
     * layout is shown instead of the grid.
     */
    private void updateEmptyState() {
        if (cardsAdapter != null) {
            boolean isEmpty = cardsAdapter.getItemCount() <= 0;
            if (isEmpty) {
                setEmptyVisible(true);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.setEnableRefresh(true);
                }
            } else {
                setEmptyVisible(false);
            }
        }
    }

    /**
     * Marks a user as liked, liked-me and checked, then persists the record. The DAO is opened
     * here and closed in finally, even if saving throws.
     */
    private void updateLikeMeCheck(UserBean userBean) {
        LocalUserDao localUserDao = new LocalUserDao(PassedMatchesAndLikedMeActivity.this);
        try {
            userBean.setIsLikeRemote("1"); //已经喜欢了
            userBean.setIsLikeCheck("1");
            userBean.setIsLikeCheckTemp("1");
            userBean.setIsLikedMe("1"); //他已经喜欢过了

            long likedMeTime = userBean.getLikedMeTime();
            long currentTime = TimeUtils.getServerTime();
            // When no liked-me time is stored, it falls back to the current server time so the
            // record is still saved with a positive time.
            if (likedMeTime <= 0) {
                likedMeTime = currentTime;
            }
            AppLog.logDebug("[LikedMe]", "更新本地数据库 updateLikeMeCheck userBean uid=" + userBean.getImName());
            localUserDao.save(userBean, likedMeTime, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            localUserDao.close();
        }
    }

    /**
     * Starts the boost request immediately, records when it was sent, and sends an analytics event
     * with the member attribute. The result comes back through the BoostMeEvent handler.
     */
    private void showBoostMeDialog() {
        try {
            showLoading();
            long startTime = TimeUtils.getServerTime();
            mBoostRequestTime = startTime;
            startBoost(startTime);

            String attr;
            if (AppCache.isUserLevelOneOrWoman()) {
                attr = "Paid member";
            } else {
                attr = "Free member";
            }

            Map<String, String> map = new HashMap<>();
            map.put("属性", attr);
            BaseActivity.trackEvent("展示Boost Me弹窗", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        AppLog.logDebug("[LikedMe]", "getData！！！！");
        if (relationsListPresenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();

            AppLog.logDebug("[LikedMe]", "[SS]mLastId= " + lastId);
            // The cursor is sent only when non-empty, so an empty lastId, as set by refresh, asks
            // for the first page.
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            // Each request asks for 20 items, with status, toMe and type all fixed at 1.
            request.setPageSize(20);
            request.setStatus(1);
            request.setToMe(1);
            request.setType(1);

            // Stored before the call so that any earlier request still in flight no longer matches
            // when its reply arrives.
            latestRequest = request;
            relationsListPresenter.loadRelationsList(request);
        }

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // userId becomes -1 when the extra is missing. Both values stay at their defaults when
            // there are no extras.
            userId = bundle.getLong("id", -1);
            passedUsers = bundle.getParcelableArrayList("parcelable_list_obj");
        }
        // Server time is multiplied by 1000 here and stored as both startTime and refreshTime.
        long currentTime = TimeUtils.getServerTime() * 1000L;
        startTime = currentTime;
        refreshTime = currentTime;

        likedUsers = new ArrayList<>();

        cardsAdapter = new DalraNiaListAdapter(this, likedUsers);
        cardsAdapter.setCardType(1);
        cardsAdapter.setLikedMeList(true);
        // Rewind adds the uid to the adapter's rewind list before anything else. Eligible members
        // then start the cancel-unlike service, while others are sent to pay page 22. The
        // CancelUnlikeEvent handler either confirms the entry on success or removes it on failure.
        cardsAdapter.setCardsListener(new DalraNiaListAdapter.CardsListener() {
            @Override
            public void onReWindClick(UserBean userBean) {
                if (userBean != null) {
                    String uid = userBean.getImName();
                    if (cardsAdapter != null) {
                        cardsAdapter.addToRewindList(uid);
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
        mRecyclerView.setAdapter(cardsAdapter);


        AppCache.setCheckLikeMe(true);
        pendingMediaId = AppCache.getLikeMeTopId();
        lastId = AppCache.getLikeMeLastId();

        // Passed-in users get their isLikeCheck from the local database so that cards already
        // checked keep that state. Users with no local record keep the flag they arrived with.
        if (passedUsers != null) {
            try {
                // The outer try catches a failure while opening the DAO. The inner finally closes
                // it once it is open.
                LocalUserDao localUserDao = new LocalUserDao(PassedMatchesAndLikedMeActivity.this);

                try {
                    for (UserBean userBean : passedUsers) {
                        UserBean beanLocal = localUserDao.findByImName(userBean.getImName());
                        if (beanLocal != null) {  //本地数据库存在
                            String isChecked = beanLocal.getIsLikeCheck();
                            userBean.setIsLikeCheck(isChecked);
                            AppLog.logDebug("[LikedMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localUserDao.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            likedUsers.addAll(passedUsers);
        }

        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        // The seeded list stays on screen until the first page arrives. If that page is empty,
        // handleUserList keeps the seeded cards.
        refresh();
    }

    /**
     * Resets both paging flags and ends the spinners, so the next refresh or load-more can start.
     * The empty state is then recomputed from whatever the adapter still holds.
     */
    @Override
    public void onRelationsListFailure(int code, String msg) {
        AppLog.logDebug("[LikedMe]", "getRelationsListFailure code=" + code + ",msg=" + msg);

        loading = false;
        loadingMore = false;
        requestFailed = false;
        finishRefreshing();
        updateEmptyState();

    }

    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> rspResponse, PageBean pageBean, GetRelationsListRequest request) {
        AppLog.logDebug("[LikedMe]", "getLikedMeListSuccess ");
        // Drops replies that do not answer latestRequest. Example: load-more request A is in
        // flight, then a pull-to-refresh sends B. When A's reply arrives, A is not B, so it is
        // ignored. A null request is accepted.
        if (request != null && request != latestRequest) {
            return;
        }

        LocalUserDao localUserDao = new LocalUserDao(PassedMatchesAndLikedMeActivity.this);
        try {
            finishRefreshing();

            String mLastId = "";
            boolean more = false;
            // Without a PageBean, lastId becomes empty and more becomes false, so load-more is
            // switched off.
            if (pageBean != null) {
                mLastId = pageBean.getLastId();
                more = (pageBean.getHaveMore() == 1);
            }
            lastId = mLastId;

            List<UserBean> userList = new ArrayList<>();

            int listSize = 0;
            if (rspResponse != null) {
                listSize = rspResponse.size();
            }

            for (int i = 0; i < listSize; i++) {
                UserInfoV3Response infoV3Response = rspResponse.get(i);
                if (infoV3Response != null) {
                    long likedMeTime = infoV3Response.getRelationCreatedAt();
                    UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(infoV3Response);
                    if (userBean != null) {
                        // The locally stored isLikeCheck overrides the server copy, so a user
                        // already marked checked stays checked after reloads.
                        UserBean beanLocal = localUserDao.findByImName(userBean.getImName());
                        if (beanLocal != null) {
                            String isChecked = beanLocal.getIsLikeCheck();
                            userBean.setIsLikeCheck(isChecked);
                            AppLog.logDebug("[LikedMe]", " 本地数据库存在 userBean uid=" + userBean.getImName() + "，isChecked=" + isChecked);
                        }

                        userBean.setIsLikeRemote("1"); //已经喜欢了
                        userBean.setIsLikedMe("1");

                        userList.add(userBean);
                        // When the relation's creation time is missing or not positive, the
                        // converted bean's own liked-me time is used before saving.
                        if (likedMeTime <= 0) {
                            likedMeTime = userBean.getLikedMeTime();
                        }
                        AppLog.logDebug("[LikedMe]", "更新本地数据库 userBean uid=" + userBean.getImName());
                        localUserDao.save(userBean, likedMeTime, null); //更新本地数据库
                    }

                }
            }
            AppLog.logDebug("[LikedMe]", "[SS]userList= " + userList.size() + ",more=" + more + ",lastId=" + mLastId);
            handleUserList(userList, more);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            localUserDao.close();
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_passed_matches_and_liked_me;
    }

    @Override
    public void applyThemeMode(int mode) {
        try {
            if (mode == 1) {
                StatusBarHelper.setDarkMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                mIvNoDataIll.setImageResource(R.drawable.no_data_likes_dark);

                mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing_dark);
            } else {
                StatusBarHelper.setLightMode(this);
                mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
                mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
                mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                mIvNoDataIll.setImageResource(R.drawable.no_data_likes);

                mLayoutBoosting.setBackgroundResource(R.drawable.bg_boost_ing);
            }
            mTopBar.setTheme(mode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubclassDestroy() {

        // Detaches the presenter when the activity is destroyed.
        if (relationsListPresenter != null) {
            relationsListPresenter.detachView();
        }
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);

        setupListeners();
        setupOthers();
        initData();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (localUserDao != null) {
            localUserDao.close();
        }

        // Pairs with the registration in onStart. The isRegistered checks on both sides keep
        // repeated start and destroy calls from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * After a successful payment the cards are redrawn. If the user now qualifies, load-more
     * follows the stored hasMore from the last page, with no new request.
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());
        try {
            if (event.isSuccess()) {
                if (cardsAdapter != null) {
                    cardsAdapter.notifyDataSetChanged(); //刷新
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
     * autoCheck skips every check and starts a boost right away. Otherwise: a running boost shows
     * dialog type 1; no running boost with 0 boosts left opens the purchase screen; no running
     * boost with, for example, 2 boosts left shows dialog type 0.
     */
    public void onBoostClick(boolean autoCheck) {
        if (autoCheck) {
            showBoostMeDialog();
            return;
        }
        long boostEndTime = AppCache.getBoostingEndTime();
        long currentTime = System.currentTimeMillis();
        if (boostEndTime > currentTime) {
            showBoostDialog(1);
        } else {
            int boostCount = AppCache.getBoostCount();
            if (boostCount <= 0) {
                startBoostActivity(5, true, true);
            } else {
                showBoostDialog(0);
            }
        }
    }

    @Override
    public void initViews() {
        relationsListPresenter = new RelationsListPresenter(this);

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Resets the same flags as onRelationsListFailure so that a network error cannot leave paging
     * stuck. The empty state is not recomputed here.
     */
    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
        loading = false;
        loadingMore = false;
        finishRefreshing();
    }

    private void setupOthers() {

    }

    private void startBoost(long clickTime) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    @Override
    public void showLoading() {

    }

    /**
     * Removes the card with this uid and may switch to the empty placeholder. Events with an empty
     * uid are ignored.
     */
    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            if (!TextUtils.isEmpty(uid)) {
                cardsAdapter.removeItem(uid); //移除
                updateEmptyState();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (event != null) {
            int type = event.getType();
            String otherNameJID = event.getImName();
            // Type 0 updates only the card's liked state through the adapter, while the listed
            // types remove the card. Any other type is ignored.
            switch (type) {
                case 0:
                    boolean isHaveLiked = event.isHaveLiked();
                    if (cardsAdapter != null) {
                        cardsAdapter.setUnlike(otherNameJID, isHaveLiked);
                    }
                    break;
                // these relation changes drop the card from the list
                case 4:
                case 5:
                case 10:
                    if (!TextUtils.isEmpty(otherNameJID)) {
                        cardsAdapter.removeItem(otherNameJID);
                        updateEmptyState();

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
            int type = event.getType();
            // Only type 2 is handled. The adapter redraws the item first, and then the first user
            // in likedUsers with a matching name is marked checked and saved locally. The loop
            // stops at that match.
            if (type == 2) {
                if (cardsAdapter != null) {
                    cardsAdapter.refreshItem(event.getImName(), type);
                }

                String imName = event.getImName();
                if (TextUtils.isEmpty(imName)) {
                    return;
                }

                if (likedUsers != null) {
                    int size = likedUsers.size();
                    for (int i = 0; i < size; i++) {
                        UserBean userBean = likedUsers.get(i);
                        if (userBean != null) {
                            String lUserId = imName;
                            String rUserId = userBean.getImName();
                            if (lUserId.equals(rUserId)) {
                                switch (type) {
                                    case 2:
                                        updateLikeMeCheck(userBean);
                                        break;
                                    default:
                                        break;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
        if (event != null) {
            String uid = event.getUid();
            boolean isSuccess = event.isSuccess();
            // On success the adapter completes the cancel-unlike for this uid. On failure the uid
            // leaves the rewind list that onReWindClick added it to.
            if (isSuccess) {
                if (cardsAdapter != null) {
                    cardsAdapter.cancelUnlike(uid);
                }
            } else {
                if (cardsAdapter != null) {
                    cardsAdapter.removeRewind(uid);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        AppLog.logInfo("######ShowBoostDlgEvent事件接收:########\n" + event.toString());
        // The event's auto-use flag chooses between starting a boost at once and the normal checks
        // in onBoostClick.
        onBoostClick(event.isAutoUse());
    }

    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent事件接收:########\n" + event.toString());
        // On success an open or cached dialog switches to its running state (type 1) with the new
        // count. The indicator is refreshed from the cached end time whether or not the boost
        // succeeded.
        boolean success = event.isSuccess();
        hideLoading();
        if (success) {
            if (boostDialog != null) {
                int boostCount = AppCache.getBoostCount();
                boostDialog.updateBoostState(1, boostCount);
            }
        }
        updateBoostView();
    }

    @Override
    public void onRightClick() {

    }
}
