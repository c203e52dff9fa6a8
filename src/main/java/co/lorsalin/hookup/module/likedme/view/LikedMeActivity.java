/*
 * Shows a two-column grid of the users who liked the current user, starting with any list passed
 * in the intent extras and then reloading it through a relations presenter. Paging uses a lastId
 * cursor: refreshData clears it, requestRelations sends it, and the success callback stores the
 * next one from the PageBean. appendList then replaces or extends userList, which is the same list
 * instance the adapter draws. Each fetched user takes its checked state from the local user
 * database and is saved back to it. EventBus events, registered in onStart and unregistered in
 * onDestroy, update or remove single cards, react to payment and drive the boost dialog, whose
 * state comes from the boost end time and count in AppCache.
 */
package co.lorsalin.hookup.module.likedme.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

import app.presenter.RelationsListContract;
import app.presenter.RelationsListPresenter;

import app.callback.FlipsListView;

import app.dialog.BoostDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import statusbar.StatusBarHelper;

/**
 * Lists the users who liked the current user.
 */
public class LikedMeActivity extends BaseActivity implements FlipsListView {

    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.init_pb_loading)
    ProgressBar mProgressBarInit;

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;

    @BindView(R.id.layout_boosting)
    LinearLayout mLayoutBoosting;
    @BindView(R.id.tv_boosting)
    FontSemiBoldTextView mTvBoosting;
    @BindView(R.id.iv_boost_inactive)
    ImageView mIvBoostInActive;

    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.iv_no_data_ill)
    ImageView mIvNoDataIll;
    @BindView(R.id.tv_no_data_title)
    FontBoldTextView2 mTvNoDataTitle;
    @BindView(R.id.tv_no_data_msg)
    FontMediueTextView2 mTvNoDataMsg;

    @BindView(R.id.layout_view_all_likes)
    FrameLayout mLayoutViewAllLikes;

    /**
     * Built in initData over the userList instance itself, so changes made to userList show after
     * notifyDataSetChanged.
     */
    private DalraNiaListAdapter adapter;

    private LocalUserDao localDb;
    private boolean isLoading = false;//a request is in flight
    private boolean isRefreshing = false;
    private String lastId;//paging cursor of the next request
    /**
     * The request most recently sent; success replies that carry any other request object are
     * ignored.
     */
    private GetRelationsListRequest latestRequest;
    private String myUid;
    /**
     * Read from the "id" extra, or -1 when the extra is missing.
     */
    private long extraId;
    private List<UserBean> userList;
    /**
     * haveMore flag of the last page received; the PaySuccessEvent handler uses it to decide
     * whether to turn load-more back on.
     */
    private boolean hasMore;
    /**
     * TimeUtils.getServerTime() multiplied by 1000 when the data is first set up.
     */
    private long initTime;
    private long loadTime;
    /**
     * Users passed in the intent extras; they are shown before the first server reply arrives.
     */
    private List<UserBean> passedUserList;
    private boolean unusedFlag = false;

    private boolean isLoadingMore=false;//the current request loads the next page
    private boolean isLoadFailed = false;
    /**
     * Created on the first showBoostDialog call and reused afterwards.
     */
    private BoostDialog boostDialog;
    private long boostTime;
    private RelationsListContract presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_liked_me;
    }

    @Override
    public void initViews() {
        // requestRelations sends nothing while presenter is null, so loading only works once this
        // has run.
        presenter = new RelationsListPresenter(this);
    }

    private void initViews6() {

    }

    /**
     * initListeners sets up the refresh layout and boost views before initData builds the adapter
     * and fires the first refresh; the theme is applied last, once the views are in their starting
     * state.
     */
    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        initListeners();
        initViews6();
        initData();
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    /**
     * Mode 1 selects the dark palette and any other value the light one; exceptions are caught so
     * a missing resource cannot stop the screen from opening.
     */
    @Override
    public void applyThemeMode(int resolvedMode) {
        try {
            if (resolvedMode == 1) {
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
            mTopBar.setTheme(resolvedMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Load-more starts disabled; only appendList turns it on, and then only for paying users when
     * the server reports more pages.
     */
    private void initListeners() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
              loadMore();
            }
        });
        // Sets the boost indicator for a boost that may already be running when the screen opens.
        updateBoostViews();
        mLayoutBoosting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBoost(false);
            }
        });

        mIvBoostInActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBoost(false);
            }
        });

        // This layout is visible only to non-paying users (see updateViewAllLikes), so a tap leads
        // to the pay page.
        mLayoutViewAllLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayPage(1);
            }
        });
        updateViewAllLikes();
    }

    /**
     * Stops the refresh and load-more indicators and the initial progress bar.
     */
    private void finishLoading() {
        // Stops both indicators because the same callback ends a refresh and a load-more alike. It
        // clears isLoading but not isLoadingMore, which appendList and the failure callbacks
        // reset.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        isLoading=false;
    }

    /**
     * A trigger that arrives while any request is in flight is dropped. Setting isLoadingMore
     * makes appendList add the reply to the list instead of replacing it.
     */
    private void loadMore() {
        if (isLoading || isLoadingMore) {
            return;
        }
        AppLog.logDebug("[LikedMe]", "loadMore\uff01\uff01\uff01\uff01");
        isLoading = true;
        isLoadingMore = true;
        requestRelations();
    }

    private void refreshData() {
        AppLog.logDebug("[LikedMe]", "refresh \u5237\u65b0\uff01\uff01\uff01\uff01");
        // Both flags are cleared before the request, so a pull-to-refresh is never blocked by a
        // request in flight, whose reply is then dropped. Its result then replaces the list in
        // appendList rather than being appended.
        isLoading = false;
        isLoadingMore = false;
        isRefreshing = true;
        lastId = "";
        requestRelations();
    }

    /**
     * Example for a paying user: a refresh returns 20 users with more=true, so the list is
     * cleared, refilled with 20, and load-more is enabled. A later load-more returns 15 with
     * more=false, giving 35 items with load-more disabled. An empty or null page leaves the list
     * untouched and only disables load-more.
     */
    private void appendList(List<UserBean> newList, boolean more) {
        try {
            if (newList == null || newList.size() <= 0) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                if (userList == null) {
                    userList = new ArrayList<>();
                }
                if (!isLoadingMore) {//a refresh replaces the list
                    userList.clear();
                    userList.addAll(newList);
                } else {
                    userList.addAll(newList);
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                hasMore = more;
                //only paying users can page further
                if (AppCache.isUserLevelOneOrWoman()) {
                    if (more) {
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset outside the try so a failure while applying a page still lets the next loadMore
        // run.
        isLoadingMore = false;
    }

    /**
     * boostState is 1 while a boost is running and 0 otherwise, as chosen by openBoost. The
     * listener is bound when the dialog is first built, and every call refreshes the state, the
     * remaining count and the theme before showing it.
     */
    private void showBoostDialog(int boostState) {
        if (boostDialog == null) {
            boostDialog = new BoostDialog(this, boostState, new BoostDialog.BoostListener() {
                @Override
                public void onBuyMore() {
                    // Opens the boost purchase flow with the same codes openBoost uses when no
                    // boosts are left.
                    startBoostActivity(5, false, true);
                }

                @Override
                public void onUseBoost() {
                    onBoostMeClicked();
                }

                @Override
                public void onDismiss() {
                }
            });
        }
        int count = AppCache.getBoostCount();
        boostDialog.updateBoostState(boostState, count);
        boostDialog.applyTheme(AppCache.getThemeMode());
        boostDialog.show();
    }

    /**
     * Sorts users whose like has not been checked yet ahead of checked ones.
     */
    private static Comparator<UserBean> likeCheckComparator = (a, b) -> {
        String check1 = a.getIsLikeCheck();
        String check2 = b.getIsLikeCheck();
        if (TextUtils.isEmpty(check1)) {
            check1 = "0";
        }
        if (TextUtils.isEmpty(check2)) {
            check2 = "0";
        }
        return check1.equals(check2) ? 0
                : check1.equals("1") ? 1 : -1;
    };

    @Override
    public void onSubclassDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Passed users are shown at once, with their checked state taken from the database.
     * refreshData then clears the cursor and requests page one, whose reply replaces that list
     * because isLoadingMore is false.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraId = bundle.getLong("id", -1);
            passedUserList = bundle.getParcelableArrayList("parcelable_list_obj");
        }
        initTime = TimeUtils.getServerTime() * 1000L;
        loadTime = initTime;

        userList = new ArrayList<>();
        // The cast holds because userList was created as an ArrayList on the line above; the
        // adapter gets this same instance.
        ArrayList<UserBean> dataList = (ArrayList<UserBean>) userList;
        adapter = new DalraNiaListAdapter(this, dataList);
        adapter.setCardType(1);
        adapter.setNeedCheckVipForBlur(true);
        adapter.setLikedMeList(true);
        adapter.setCardsListener(new DalraNiaListAdapter.CardsListener() {

            @Override
            public void onReWindClick(UserBean user) {
                if (user != null) {
                    String uid = user.getImName();
                    if (adapter != null) {
                        adapter.addToRewindList(uid);
                    }
                    //undoing an unlike is only free for paying users
                    boolean isVip = AppCache.isUserLevelOneOrWoman();
                    if (isVip) {
                        RelationService.startCancelUnlike(AppApplication.getInstance(), uid);
                    } else {
                        openPayPage(22);
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new WrapContentGirdLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);

        AppCache.setCheckLikeMe(true);

        myUid = AppCache.getLikeMeTopId();
        lastId = AppCache.getLikeMeLastId();

        if (passedUserList != null) {

            try {
                // This local variable hides the field of the same name. The inner finally closes
                // it, and the outer catch covers a failure to open it.
                LocalUserDao localDb = new LocalUserDao(this);
                try {//take the checked state from the local database
                    for (UserBean user : passedUserList) {
                        UserBean dbUser = localDb.findByImName(user.getImName());
                        if (dbUser != null) {
                            String check = dbUser.getIsLikeCheck();
                            user.setIsLikeCheck(check);
                            AppLog.logDebug("[LikedMe]", " \u672c\u5730\u6570\u636e\u5e93\u5b58\u5728 userBean uid=" + user.getImName() + "\uff0cisChecked=" + check);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    localDb.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Passed users are added even if the database lookup failed, keeping whatever checked
            // state they arrived with.
            userList.addAll(passedUserList);
        }


        if (mProgressBarInit != null) {
            mProgressBarInit.setVisibility(View.GONE);
        }
        refreshData();
    }

    @Override
    public void onDestroy() {
        // Registration happens in onStart and removal only here, so events still arrive while the
        // activity is stopped.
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
        AppLog.logInfo("######\u652f\u4ed8\u6210\u529f\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        try {
            if (event.isSuccess()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                boolean isVip = AppCache.isUserLevelOneOrWoman();
                if (isVip) {
                    if (mRefreshLayout != null) {
                        if (hasMore) {
                            mRefreshLayout.setEnableLoadMore(true);
                        } else {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
                updateViewAllLikes();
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
     * Opens the boost flow.
     *
     * @param useDirect true uses a boost right away, false shows the boost dialog or the purchase page
     */
    public void openBoost(boolean useDirect) {
        if (useDirect) {
            onBoostMeClicked();
        } else {
            boolean boosting = AppCache.getBoostingEndTime() > System.currentTimeMillis();
            if (boosting) {
                showBoostDialog(1);
            } else {
                int count = AppCache.getBoostCount();
                if (count <= 0) {
                    //no boosts left, go buy some
                    startBoostActivity(5, true, true);
                } else {
                    showBoostDialog(0);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RemoveUserEvent event) {
        AppLog.logInfo("######RemoveUserEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            String hxNmae = event.getUid();
            if (!TextUtils.isEmpty(hxNmae)) {
                adapter.removeItem(hxNmae);
                updateEmptyState();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            int type = event.getType();
            String imName = event.getImName();
            switch (type) {
                case 0:
                    boolean isMutualLike = event.isHaveLiked();
                    if (adapter != null) {
                        adapter.setUnlike(imName, isMutualLike);
                    }
                    break;
                case 4:
                case 5:
                case 10:
                    if (!TextUtils.isEmpty(imName)) {
                        adapter.removeItem(imName);
                        updateEmptyState();
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        AppLog.logInfo("######RefreshItemEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            int type = event.getType();
            switch (type) {
                case 2:
                    if (adapter != null) {
                        adapter.refreshItem(event.getImName(), event.getType());
                    }
                    String uid = event.getImName();
                    if (!TextUtils.isEmpty(uid)) {
                        UserBean bean;
                        if (userList != null) {
                            for (int i = 0, size = userList.size(); i < size; i++) {
                                bean = userList.get(i);
                                if (bean == null) {
                                    continue;
                                }
                                if (uid.equals(bean.getImName())) {
                                    switch (type) {
                                        case 2:
                                            markUserLiked(bean);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CancelUnlikeEvent event) {
        AppLog.logInfo("######CancelUnlikeEvent\u4e8b\u4ef6\u63a5\u6536:########");
        if (event != null) {
            String uid = event.getUid();
            boolean success = event.isSuccess();
            if (success) {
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

    @Subscribe
    public void onEventMainThread(ShowBoostDlgEvent event) {
        AppLog.logInfo("######ShowBoostDlgEvent\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        boolean autoUse = event.isAutoUse();
        openBoost(autoUse);
    }


    @Subscribe
    public void onEventMainThread(BoostMeEvent event) {
        AppLog.logInfo("######BoostMeEvent\u4e8b\u4ef6\u63a5\u6536:########\n" + event.toString());
        boolean success = event.isSuccess();
        hideLoading();
        if (success) {
            if (boostDialog != null) {
                int count = AppCache.getBoostCount();
                boostDialog.updateBoostState(1, count);
            }
        }
        updateBoostViews();
    }

    /**
     * Judged by the adapter's item count rather than userList, so removals made directly in the
     * adapter by the event handlers are counted too.
     */
    private void updateEmptyState() {
        if (adapter != null) {
            // When the list is empty, load-more is turned off and refresh stays on, so the user
            // can still reload the list.
            if (adapter.getItemCount() <= 0) {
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
     * The empty layout and the grid are always shown opposite each other, never both at once.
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
     * Compares the cached end time with the device clock. A running boost shows the boosting
     * layout and hides the inactive icon; otherwise it is the other way round.
     */
    private void updateBoostViews() {
        if (mIvBoostInActive != null) {
            long endTime = AppCache.getBoostingEndTime();
            if (endTime > System.currentTimeMillis()) {
                //boost is running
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
     * Marks the user as liked and checked in the local database.
     */
    private void markUserLiked(UserBean user) {
        LocalUserDao localDb = new LocalUserDao(this);
        try {
            user.setIsLikeRemote("1");
            user.setIsLikeCheck("1");
            user.setIsLikeCheckTemp("1");
            user.setIsLikedMe("1");

            long createdAt = user.getLikedMeTime();
            long now = TimeUtils.getServerTime();
            if (createdAt <= 0) {
                createdAt = now;
            }
            AppLog.logDebug("[LikedMe]", "\u66f4\u65b0\u672c\u5730\u6570\u636e\u5e93 updateLikeMeCheck userBean uid=" + user.getImName());
            localDb.saveUser(user, createdAt, null);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            localDb.close();
        }
    }

    /**
     * Paying users already see every like, so the view-all prompt is hidden for them and shown for
     * everyone else.
     */
    private void updateViewAllLikes() {
        if (mLayoutViewAllLikes != null) {
            boolean isV = AppCache.isUserLevelOneOrWoman();
            if (isV) {
                mLayoutViewAllLikes.setVisibility(View.GONE);
            } else {
                mLayoutViewAllLikes.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses a boost and reports the event.
     */
    private void onBoostMeClicked() {
        try {
            showLoading();
            boostTime = TimeUtils.getServerTime();
            useBoost(boostTime);

            String userType = "Free member";
            if (AppCache.isUserLevelOneOrWoman()) {
                userType = "Paid member";
            }

            Map<String, String> map = new HashMap<>();
            map.put("\u5c5e\u6027", userType);
            BaseActivity.trackEvent("\u5c55\u793aBoost Me\u5f39\u7a97", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void useBoost(long time) {
        UserOpService.startBoostMe(AppApplication.getInstance());
    }

    /**
     * Requests the next page of users who liked me.
     */
    private void requestRelations() {
        AppLog.logDebug("[LikedMe]", "getData\uff01\uff01\uff01\uff01");
        if (presenter != null) {
            GetRelationsListRequest request = new GetRelationsListRequest();
            AppLog.logDebug("[LikedMe]", "[SS]mLastId= " + lastId);
            if (!TextUtils.isEmpty(lastId)) {
                request.setLastId(lastId);
            }
            request.setPageSize(20);
            request.setStatus(1);
            request.setToMe(1);
            request.setType(1);
            latestRequest = request;
            presenter.loadRelationsList(request);
        }
    }

    @Override
    public void onRelationsListFailure(int errorId, String msg) {
        AppLog.logDebug("[LikedMe]", "getRelationsListFailure code=" + errorId + ",msg=" + msg);
        // isLoadingMore is reset here as well, so a failed page does not block later loadMore calls.
        isLoading = false;
        isLoadingMore = false;
        isLoadFailed=false;
        finishLoading();
        // If nothing has loaded yet, this shows the empty view and keeps refresh on.
        updateEmptyState();
    }

    @Override
    public void onRelationsListSuccess(ArrayList<UserInfoV3Response> relationUsers, PageBean pageBean, GetRelationsListRequest request) {
            AppLog.logDebug("[LikedMe]", "getLikedMeListSuccess ");
            // A null request is accepted. A stale reply returns before finishLoading, so the
            // indicators keep running until the latest reply arrives.
            if (request != null && request != latestRequest) {
                return;
            }
            LocalUserDao localDb = new LocalUserDao(this);
            try {
                // Called first so the indicators stop even if parsing throws below.
                finishLoading();

                String p_lastId = "";
                boolean more = false;
                // Without a PageBean the cursor becomes empty and more stays false, so appendList
                // turns load-more off; haveMore 1 gives true and any other value false.
                if (pageBean != null) {
                    p_lastId = pageBean.getLastId();
                    more = (pageBean.getHaveMore() == 1 ? true : false);
                }
                lastId = p_lastId;

                List<UserBean> data = new ArrayList<>();
                if (relationUsers != null) {
                    UserInfoV3Response userInfoV3;
                    UserBean user;
                    for (int i = 0, size = relationUsers.size(); i < size; i++) {

                        userInfoV3 = relationUsers.get(i);
                        if (userInfoV3 == null) {
                            continue;
                        }
                        // The relation's own creation time is used when positive; otherwise the
                        // user's likedMeTime is saved instead.
                        long createdAt = userInfoV3.getRelationCreatedAt();
                        user = UserBean.userInfoV3BeanConvertToUserBean(userInfoV3);
                        if (user != null) {
                            //keep the checked state stored locally
                            UserBean dbUser = localDb.findByImName(user.getImName());
                            if (dbUser != null) {
                                String check = dbUser.getIsLikeCheck();
                                user.setIsLikeCheck(check);
                                AppLog.logDebug("[LikedMe]", " \u672c\u5730\u6570\u636e\u5e93\u5b58\u5728 userBean uid=" + user.getImName() + "\uff0cisChecked=" + check);
                            }
                            user.setIsLikeRemote("1");
                            user.setIsLikedMe("1");
                            data.add(user);
                            //store Like to localDb
                            if (createdAt <= 0) {
                                createdAt = user.getLikedMeTime();
                            }
                            AppLog.logDebug("[LikedMe]", "\u66f4\u65b0\u672c\u5730\u6570\u636e\u5e93 userBean uid=" + user.getImName());
                            localDb.saveUser(user, createdAt, null);
                        }
                    }
                }

                AppLog.logDebug("[LikedMe]", "[SS]userList= " + data.size() + ",more=" + more + ",lastId=" + p_lastId);

                appendList(data, more);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the database is released even when a conversion or save
                // fails.
                localDb.close();
            }

    }

    @Override
    public void onHttpFailure(int reqType, String msg) {
        super.onHttpFailure(reqType, msg);
        isLoadingMore = false;
        finishLoading();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
