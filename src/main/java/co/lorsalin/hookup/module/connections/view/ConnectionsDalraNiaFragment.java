/*
 * Shows users loaded through LocalUserDao in a two-column grid using DalraNiaListAdapter, and
 * toggles an empty-state layout when the list is empty. initData fills the empty-state image and
 * texts, then builds the DAO, adapter and grid. A RelationChangeEvent of type 0, 4 or 5 reloads
 * the list, and a RefreshAvatarEvent updates one row. Both events arrive over EventBus, registered
 * from onStart until onDestroy. Scrolling pauses Glide requests, and stopping resumes them.
 */
package co.lorsalin.hookup.module.connections.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.LocalUserDao;

import app.util.AppLog;
import app.util.ResourceUtils;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.adapter.DalraNiaListAdapter;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import luckycardspresenter.BasePresenter;
import luckycardspresenter.PresenterImpl;

import listener.BaseCallback;

public class ConnectionsDalraNiaFragment extends BaseFragment
        implements BaseCallback {

    /**
     * Created in initView and detached in releaseView.
     */
    public BasePresenter presenter;

    @BindView(R.id.layout_empty) LinearLayout mLayoutEmpty;
    @BindView(R.id.iv_empty) ImageView mIvEmpty;
    @BindView(R.id.tv_empty_title) FontMuse900TextView mTvEmptyTitle;
    @BindView(R.id.tv_empty) FontMuse500TextView mTvEmpty;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    private DalraNiaListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so showUsers refills it in place instead of
     * replacing it.
     */
    private List<UserBean> userList;
    /**
     * Owned by this fragment: created in initRecyclerView and released in onDestroy.
     */
    private LocalUserDao dataManager;

    /**
     * Sets only the empty-state content; showUsers decides its visibility.
     */
    private void showEmptyView() {
        mIvEmpty.setImageResource(R.drawable.no_data_connections_lucky_cards);
        mTvEmpty.setText(ResourceUtils.getString2(R.string.tip_no_data_connections_lucky_cards));
        mTvEmptyTitle.setText(ResourceUtils.getString2(R.string.tip_no_data_connections_lucky_cards_title));
    }

    @Override
    protected void parseArguments() {
        getArguments();
    }

    /**
     * The label is stored under the "info" argument key.
     */
    public static ConnectionsDalraNiaFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        ConnectionsDalraNiaFragment fragment = new ConnectionsDalraNiaFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void loadData() {

    }

    private void loadData2() {
        if (null != dataManager) {
            // A null result is ignored, so the rows already shown stay as they are.
            dataManager.loadUsers(new LocalUserDao.UserLoadCallback() {
                @Override
                public void onLoaded(List<UserBean> users) {
                    if (null != users) {
                        showUsers(users);
                    }
                }
            });
        }
    }

    private void updateAvatar(String imName, String avatar) {
        if (null != adapter) {
            adapter.updateItemAvatar(imName, avatar);
        }
    }

    /**
     * Replaces the shown users with the given ones, then shows the empty layout only when none
     * remain. The null check on mLayoutEmpty avoids touching views that have been unbound.
     */
    private void showUsers(List<UserBean> users) {

        if (null != users) {
            if (null == userList) {
                userList = new ArrayList<>();
            }
            // Clearing before adding means a reload replaces rows instead of appending duplicates
            // of earlier loads.
            userList.clear();
            userList.addAll(users);
            adapter.notifyDataSetChanged();
            if (null != mLayoutEmpty) {
                if (userList.size() == 0) {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }else {
                    mLayoutEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initData() {
        // 设置空数据提示的图片和文字
        showEmptyView();

        initRecyclerView();
    }

    public void initRecyclerView() {

        dataManager = new LocalUserDao(getContext());
        loadData2();

        userList = new ArrayList<>();
        // The adapter receives the list that showUsers later refills.
        adapter = new DalraNiaListAdapter(getContext(), userList);
        // Two columns.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 2); // 列数
        mRecyclerView.setLayoutManager(layoutManager2);
        mRecyclerView.setAdapter(adapter);

        // 滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滑动状态
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // Returns early once the activity is gone, because Glide cannot start or
                    // resume requests for a destroyed activity. Any other exception is caught and
                    // printed so that a scroll callback never crashes the screen.
                    if (null == getActivity() || getActivity().isDestroyed()) {
                        return;
                    }
                    // Only the idle state resumes loading; dragging and settling both pause it, so
                    // images do not load mid-fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(getContext()).resumeRequests();
                        AppLog.logInfo("恢复Glide加载图片");
                    }else {
                        Glide.with(getContext()).pauseRequests();
                        AppLog.logInfo("禁止Glide加载图片");
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void releaseView() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Because registration happens in onStart but unregistration only here, events keep arriving
     * while the fragment is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dataManager) {
            dataManager.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    // 关系变化
    @Subscribe
    public void onEventMainThread(RelationChangeEvent event) {
        AppLog.logInfo("######RelationChangeEvent事件接收:########");
        if (null != event) {
            int type = event.getType();
            // Only these three types trigger a reload; every other type is ignored.
            if (type == 0 || type == 4 || type == 5) {
                // 重新加载数据
                loadData2();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a double registration when onStart runs again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAvatarEvent event) {
        AppLog.logInfo("######RefreshAvatarEvent事件接收:########");
        if (null != event) {
            // Forwards to the adapter, which changes the matching row; before the adapter exists
            // this does nothing.
            updateAvatar(event.getImName(), event.getAvatar());
        }
    }



    @Override
    public void onHttpFailure(int tag, String errorMsg) {
        super.onHttpFailure(tag, errorMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_connections_lucky_cards;
    }

    @Override
    public void initView() {
        // This fragment is passed in as the presenter's callback.
        presenter = new PresenterImpl(this);

    }

}
