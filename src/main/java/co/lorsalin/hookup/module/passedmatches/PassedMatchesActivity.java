/*
 * Shows a two-column grid of user cards loaded page by page, in one of two modes picked by the
 * "is_liked_me" intent extra. init wires the pull-to-refresh layout, then builds the adapter and
 * fires the first refresh, then applies the theme. requestData hands a cursor request to
 * mPresenter, whose onPassedMatchesSuccess or onPassedMatchesFailure callback ends the spinners
 * and rebuilds mUserList. Refresh and load-more share the flags mIsLoading and mIsLoadingMore,
 * which decide whether a result replaces or extends the list. EventBus events received between
 * onStart and onDestroy remove cards, change unlike state and keep the header count in
 * AppCache.likedMeCount in step with the adapter.
 */
package co.lorsalin.hookup.module.passedmatches;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.callback.PassedMatchesView;
import app.callback.TopBarListener;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.event.CancelUnlikeEvent;
import co.lorsalin.hookup.entity.event.PaySuccessEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.RemoveUserEvent;
import co.lorsalin.hookup.entity.event.UpdatePassedMatchesAndLikedMeCountEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesAndLikedMeCountResponse;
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.presenter.PassedMatchesContract;
import app.presenter.PassedMatchesListContract;
import app.presenter.PassedMatchesListPresenter;
import app.presenter.PassedMatchesPresenter;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TimeUtils;

public class PassedMatchesActivity extends BaseActivity implements PassedMatchesView, TopBarListener {
	/**
	 * Pages the list. requestData does nothing while this is null, so it has to exist before
	 * init's first refresh.
	 */
	private PassedMatchesListContract mPresenter;

	/**
	 * Used only in the normal mode, through clearRewindData, and detached in onSubclassDestroy.
	 */
	private PassedMatchesContract mRewindPresenter;

	/**
	 * These views are filled in by PassedMatchesActivity_ViewBinding and set back to null on
	 * unbind.
	 */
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
	 * Empty flags count as "0", and equal flags give 0. Otherwise the user whose flag is "1"
	 * compares greater, so with flags "1" and "0" an ascending sort puts the "1" user last.
	 */
	private static Comparator<UserBean> LIKE_CHECK_COMPARATOR = new Comparator<UserBean>() {
		@Override
		public int compare(UserBean o1, UserBean o2) {
			String str1 = o1.getIsLikeCheck();
			String str2 = o2.getIsLikeCheck();

			if (TextUtils.isEmpty(str1)) {
				str1 = "0";
			}
			if (TextUtils.isEmpty(str2)) {
				str2 = "0";
			}

			if (str1.equals(str2)) {
				return 0;
			} else {
				if (str1.equals("1")) {
					return 1;
				} else {
					return -1;
				}
			}
		}
	};


	/**
	 * Paging cursor taken from the last response's PageBean. When it is empty, the next request
	 * asks for the first page.
	 */
	private String mLastId;
	/**
	 * Set only while a load-more request is in flight, so a second swipe doesn't start another
	 * one. stopLoading and the failure callback clear it.
	 */
	private boolean mIsLoading = false;
	private boolean mIsRefreshing = false;

	private long mStartTime;
	private long mLoadTime;
	private long mUserId;
	/**
	 * The same instance is passed to the adapter constructor and is later cleared and refilled in
	 * place, never replaced.
	 */
	private List<UserBean> mUserList;
	private DalraNiaListAdapter mAdapter;
	private boolean mHasInit = false;
	/**
	 * Tells updateUserList to append instead of replace. It is cleared only after the list is
	 * updated or the request fails.
	 */
	private boolean mIsLoadingMore = false;
	private boolean mIsLikedMeList = false;
	private String mSavedId;

	@Override
	protected void applyImmersive() {
		StatusBarHelper.setTransparent(this);
		StatusBarHelper.setLightMode(this);
	}

	@Override
	public void updateLikedMeCount(GetPassedMatchesAndLikedMeCountResponse response){
		// The header is added or removed here to match the count. The cached count is stored in
		// both list modes, including zero.
		if (response != null){
			try {
				int count = response.getLikedMeCount();

				//mIsLikedMeList时不做处理
				if (!mIsLikedMeList){
					mAdapter.setHasHeader(count > 0,count);
					mAdapter.notifyDataSetChanged();
				}

				AppCache.likedMeCount = count;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void applyThemeMode(int themeMode) {
		try {
			// Only 1 selects the dark palette. Any other value falls back to the light one.
			if (themeMode == 1){
				//黑色模式
				StatusBarHelper.setDarkMode(this);

				mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));

				mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
				mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

				mIvNoDataIll.setImageResource(R.drawable.no_data_likes_dark);
			}else {
				//白色模式
				StatusBarHelper.setLightMode(this);

				mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

				mTvNoDataTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
				mTvNoDataMsg.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

				mIvNoDataIll.setImageResource(R.drawable.no_data_likes);
			}

			mTopBar.setTheme(themeMode);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_passed_matches;
	}

	/**
	 * Finishes both the refresh and the load-more animations, since callers don't track which one
	 * is running. mIsLoadingMore is left set so that updateUserList can still tell a load-more
	 * result from a refresh.
	 */
	private void stopLoading(){
		if (mRefreshLayout != null){
			mRefreshLayout.finishRefresh();
			mRefreshLayout.finishLoadMore();
		}

		if (mProgressBarInit != null){
			mProgressBarInit.setVisibility(View.GONE);
		}

		mIsLoading = false;
	}

	private void loadMoreData(){
		// Both flags must be clear. A refresh resets them without checking, so a refresh can start
		// while a load-more is pending, but not the reverse.
		if (!mIsLoading && !mIsLoadingMore){
			AppLog.logDebug("[PassedMatches]","loadMore！！！！");
			mIsLoading = true;
			mIsLoadingMore = true;
			requestData();
		}
	}

	private void refreshData(){
		AppLog.logDebug("[PassedMatches]","refresh 刷新！！！！");
		mIsLoading = false;
		mIsLoadingMore = false;
		mIsRefreshing = true;
		// Clearing the cursor makes requestData omit lastId, so the request asks for the first
		// page.
		mLastId = "";
		requestData();
	}

	private void updateUserList(List<UserBean> userList,boolean hasMore){
		try {
			if (mUserList == null){
				mUserList = new ArrayList<>();
			}

			// A refresh result replaces the list and a load-more result is appended. For example,
			// with 40 users shown, a load-more returning 12 gives 52, while a refresh returning 12
			// leaves 12.
			if (!mIsLoadingMore){
				mUserList.clear();
			}

			if (userList != null && userList.size() > 0){
				mUserList.addAll(userList);
			}

			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}

			// Load-more follows the server's haveMore flag, so the last page disables further
			// swipes.
			if (hasMore){
				mRefreshLayout.setEnableLoadMore(true);
			}else {
				mRefreshLayout.setEnableLoadMore(false);
			}

			updateEmptyState();
		}catch (Exception e){
			e.printStackTrace();
		}

		// Cleared outside the try so that an exception can't leave later refresh results being
		// appended.
		mIsLoadingMore = false;
	}

	private void showEmptyView(boolean show){
		if (mLayoutEmpty != null){
			if (show){
				mLayoutEmpty.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
			}else {
				mLayoutEmpty.setVisibility(View.GONE);
				mRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The count comes from the adapter, not mUserList. Once the list is empty, load-more is
	 * disabled and refresh stays on.
	 */
	private void updateEmptyState(){
		int count = 0;
		boolean show;
		if (mAdapter != null){
			count = mAdapter.getItemCount();

			show = count <= 0;

			if (show){
				showEmptyView(true);
				//没数据时,禁止加载
				if (mRefreshLayout != null){
					mRefreshLayout.setEnableLoadMore(false);
					mRefreshLayout.setEnableRefresh(true);
				}
			}else {
				showEmptyView(false);
			}
		}
	}

	private void requestData(){
		AppLog.logDebug("[PassedMatches]","getData！！！！");
		if (mPresenter != null){
			GetPassedMatchesListRequest request = new GetPassedMatchesListRequest();
			AppLog.logDebug("[PassedMatches]","[SS]mLastId= " + mLastId);
			// An empty cursor sends no lastId. After a page whose PageBean has haveMore 1, the
			// next load-more sends that page's lastId.
			if (!TextUtils.isEmpty(mLastId)){
				request.setLastId(mLastId);
			}
			// Every request, first page or later, asks for 40 users.
			request.setPageSize(40);

			// Sends 1 for the liked-me list and 0 for the normal list.
			request.setLikedMe(mIsLikedMeList ? 1 : 0);

			mPresenter.fetchPassedMatchesList(request);
		}
	}

	@Override
	public void onPassedMatchesSuccess(ArrayList<UserInfoV3Response> userList, PageBean pageBean) {
		AppLog.logDebug("[PassedMatches]","getPassedMatchesListSuccess ");
		try {
			// Spinners stop before parsing, so the animation still ends if the conversion throws.
			stopLoading();

			List<UserBean> tmpList = new ArrayList<>();
			boolean hasMore = false;
			String lastId = "";
			// A missing PageBean counts as a last page with no cursor. Load-more is turned off,
			// and the next request starts from the first page.
			if (pageBean != null) {
				lastId = pageBean.getLastId();
				hasMore = pageBean.getHaveMore() == 1;
			}
			mLastId = lastId;

			if (userList != null) {
				for (int i = 0; i < userList.size(); i++) {
					UserInfoV3Response userInfoResponse = userList.get(i);
					// Null entries and users whose conversion returns null are dropped, so the
					// list can grow by fewer users than the response held.
					if (userInfoResponse != null) {
						UserBean userBean = UserBean.userInfoV3BeanConvertToUserBean(userInfoResponse);
						if (userBean != null) {
							tmpList.add(userBean);
						}
					}
				}
			}
			AppLog.logDebug("[PassedMatches]","[SS]userList= " + tmpList.size()+ ",more=" + hasMore + ",lastId=" + lastId);
			updateUserList(tmpList, hasMore);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPassedMatchesFailure(int code, String msg) {
		AppLog.logDebug("[PassedMatches]","getPassedMatchesListFailure code=" + code + ",msg=" + msg);
		// Both flags are reset so the next swipe or refresh can fire. The current list is kept,
		// and only the empty view is re-evaluated.
		mIsLoading = false;
		mIsLoadingMore = false;
		stopLoading();

		updateEmptyState();
	}

	private void initRefreshLayout(){
		ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				refreshData();
			}
		});
		mRefreshLayout.setEnableRefresh(true);
		// Load-more stays off until a response reports more pages.
		mRefreshLayout.setEnableLoadMore(false);
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadMoreData();
			}
		});
	}

	private void initAdapter(){
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			// Without extras, both fields keep their field defaults and the normal list is shown.
			// With extras but no "id" key, mUserId becomes -1.
			mUserId = extras.getLong("id",-1);
			mIsLikedMeList = extras.getBoolean("is_liked_me",false);
		}

		mStartTime = TimeUtils.getServerTime() * 1000L;
		mLoadTime = mStartTime;
		mUserList = new ArrayList<>();
		mAdapter = new DalraNiaListAdapter(this,mUserList);

		// Normal mode shows a header only when the cached liked-me count is positive. Liked-me
		// mode gets no header here and turns on the VIP blur check.
		if (!mIsLikedMeList){
			//普通过往记录列表
			if (AppCache.likedMeCount > 0){
				mAdapter.setHasHeader(true,AppCache.likedMeCount);
			}
			mAdapter.setCardType(5);
			mAdapter.setNeedCheckVipForBlur(false);
			mAdapter.setLikedMeList(false);
		}else {
			//谁喜欢我列表
			mAdapter.setCardType(6);
			mAdapter.setNeedCheckVipForBlur(true);
			mAdapter.setLikedMeList(true);
		}
		mAdapter.setCardsListener(new DalraNiaListAdapter.CardsListener() {
			@Override
			public void onReWindClick(UserBean user) {
				// The user is added to the adapter's rewind list before the branch, so it is
				// marked whether the cancel request starts or the pay page opens.
				if (user != null){
					String imName = user.getImName();
					if (mAdapter != null){
						mAdapter.addToRewindList(imName);
					}

					if (AppCache.isUserLevelOneOrWoman()) {
						RelationService.startCancelUnlike(AppApplication.getInstance(), imName);
					} else {
						openPayPage(22);
					}
				}
			}
		});

		GridLayoutManager layoutManager = new WrapContentGirdLayoutManager(this,2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Spans must match the adapter header. In normal mode, position 0 fills both
				// columns while AppCache.likedMeCount is positive: a count of 3 gives spans 2, 1,
				// 1 and so on, and a count of 0 gives 1 for every cell.
				if (mIsLikedMeList){
					return 1;
				}
				if (AppCache.likedMeCount > 0 && position == 0){
					return 2;
				}
				return 1;
			}
		});
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);

		AppCache.setCheckLikeMe(true);
		mSavedId = AppCache.getLikeMeTopId();
		// refreshData below resets mLastId to empty, so the first request asks for the first page
		// whatever this cached value is.
		mLastId = AppCache.getLikeMeLastId();

		if (mProgressBarInit != null){
			mProgressBarInit.setVisibility(View.GONE);
		}

		refreshData();

		if (!mIsLikedMeList){
			clearRewindData();
		}
	}

	/**
	 * Called from initAdapter only in the normal mode, after the first list request has been sent.
	 */
	private void clearRewindData(){
		if (mRewindPresenter != null){
			mRewindPresenter.fetchPassedMatches(null);
		}
	}

	@Override
	public void initViews() {
		// Both presenters receive this activity as their view.
		mPresenter = new PassedMatchesListPresenter(this);
		mRewindPresenter = new PassedMatchesPresenter(this);
	}

	@Override
	public void onSubclassDestroy() {
		if (mPresenter != null){
			mPresenter.detachView();
		}

		if (mRewindPresenter != null){
			mRewindPresenter.detachView();
		}
	}

	@Override
	public void init() {
		mTopBar.setTopBarListener(this);

		initRefreshLayout();
		initExtra();
		initAdapter();
		int themeMode = AppCache.getThemeMode();
		applyThemeMode(themeMode);
	}

	private void initExtra() {

	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void finish(){
		super.finish();
	}

	@Override
	public void onRequestError(int code, String msg) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void onHttpFailure(int errorCode, String msg) {
		super.onHttpFailure(errorCode,msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the guarded register in onStart, so an instance that was never registered isn't
		// unregistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe
	public void onEventMainThread(PaySuccessEvent event) {
		AppLog.logInfo("######支付成功事件接收:########\n" + event.toString());
		// Only a successful payment rebinds the cards. The list itself is not reloaded.
		if (event.isSuccess()) {
			if (mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The activity stays registered until onDestroy, so the check stops a later onStart from
		// registering the same subscriber twice, which EventBus rejects.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Subscribe
	public void onEventMainThread(RemoveUserEvent event){
		AppLog.logInfo("######RemoveUserEvent事件接收:########");
		if (event != null){
			String uid = event.getUid();
			if (!TextUtils.isEmpty(uid)){
				// Relies on init having already created mAdapter.
				mAdapter.removeItem(uid);

				updateEmptyState();
			}
		}
	}

	@Subscribe
	public void onEventMainThread(RelationChangeEvent event) {
		AppLog.logInfo("######RelationChangeEvent事件接收:########");
		if (event != null) {
			//imName + haveLiked + type
			int type = event.getType();

			String imName = event.getImName();
			// Types 10, 4 and 5 drop the card by imName, and type 0 updates its unlike state.
			// Every other type is ignored.
			switch (type) {
				case 10:
				case 4:
				case 5:
					if (!TextUtils.isEmpty(imName)) {
						mAdapter.removeItem(imName);

						updateEmptyState();
					}

					break;

				case 0:
					//Un Like
					boolean hasLiked = event.isHaveLiked();
					if (mAdapter != null) {
						mAdapter.setUnlike(imName, hasLiked);
					}
					break;
			}
		}
	}

	@Subscribe
	public void onEventMainThread(CancelUnlikeEvent event){
		AppLog.logInfo("######CancelUnlikeEvent事件接收:########");
		if (event != null){
			try {
				String uid = event.getUid();
				boolean success = event.isSuccess();

				if (success){
					if (mAdapter != null){
						mAdapter.removeItem(uid);

						//cancel后的数据
						int liveDataCount = mUserList.size();
						updateEmptyState();

						//modify and notify passedMatches and likedMeCount
						int count = AppCache.likedMeCount;
						count--;
						if (count < 0){
							AppCache.likedMeCount = 0;
							count = 0;
						}else {
							AppCache.likedMeCount = count;
						}

						UpdatePassedMatchesAndLikedMeCountEvent updateEvent = new UpdatePassedMatchesAndLikedMeCountEvent();
						updateEvent.setCount(count);
						// This activity is subscribed to the same event, so in normal mode its own
						// handler then redraws the header with the new count.
						EventBus.getDefault().post(updateEvent);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Subscribe
	public void onEventMainThread(UpdatePassedMatchesAndLikedMeCountEvent event){
		AppLog.logInfo("######UpdatePassedMatchesAndLikedMeCountEvent事件接收:########");
		// In liked-me mode the event is ignored, so neither the cache nor the adapter is touched
		// here.
		if (!mIsLikedMeList){
			if (event != null){
				try {
					//修改、加1或减1操作
					int count = event.getCount();
					AppCache.likedMeCount = count;
					mAdapter.setHasHeader(count > 0,count);
					mAdapter.notifyDataSetChanged();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

}
