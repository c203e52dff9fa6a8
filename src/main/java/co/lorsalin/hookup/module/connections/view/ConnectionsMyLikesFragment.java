/*
 * Shows a list of users loaded from LocalUserDao in a RecyclerView, with an empty-state layout
 * that appears when the loaded list has no entries. initView creates the presenter, and initData
 * fills in the empty-state texts and then builds the list; the DAO callback refills the shared
 * users list and tells the adapter. Between onStart and onDestroy the fragment is registered on
 * EventBus and patches one row's avatar on each RefreshAvatarEvent. Scrolling pauses Glide image
 * requests and going idle resumes them, and onDestroy releases the DAO and unregisters.
 */
package co.lorsalin.hookup.module.connections.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.entity.event.RefreshAvatarEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.connections.adapter.MyLikesListAdapter;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;

import com.bumptech.glide.Glide;

import listener.BaseCallback;

import app.db.migration.LocalUserDao;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenter;
import mvp.PresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppLog;
import app.util.ResourceUtils;

/**
 * Connections Page Fragment
 */
public class ConnectionsMyLikesFragment extends BaseFragment implements BaseCallback {

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.iv_empty)
  ImageView mIvEmpty;
  @BindView(R.id.tv_empty)
  FontMuse500TextView mTvEmpty;
  @BindView(R.id.tv_empty_title)
  FontMuse900TextView mTvEmptyTitle;
  @BindView(R.id.layout_empty)
  LinearLayout mLayoutEmpty;

  /**
   * Built over the same list object as users, so showUsers refills that list in place instead of
   * handing the adapter a new one.
   */
  private MyLikesListAdapter adapter;
  private List<UserBean> users;
  private LocalUserDao userLoader;
  public BasePresenter presenter;

  /**
   * Sets only the empty-state image and texts; whether the empty layout is visible is decided in
   * showUsers.
   */
  private void showEmptyView() {
    mIvEmpty.setImageResource(R.drawable.no_data_connections_my_like);
    mTvEmpty.setText(ResourceUtils.getString2(R.string.tip_no_data_connections_my_like));
    mTvEmptyTitle.setText(ResourceUtils.getString2(R.string.tip_no_data_connections_my_like_title));
  }

  /**
   * The caller's text is stored in the arguments under the key "info".
   */
  public static ConnectionsMyLikesFragment newInstance(String info) {
    Bundle bundle = new Bundle();
    bundle.putString("info", info);
    ConnectionsMyLikesFragment fragment = new ConnectionsMyLikesFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Does nothing until setupRecyclerView has created the adapter; otherwise the adapter is asked
   * to update the row that matches imName.
   */
  private void refreshItemAvatar(String imName, String avatar) {
    if (adapter != null) {
      adapter.updateItemAvatar(imName, avatar);
    }
  }

  /**
   * A null list is ignored and the previous rows stay. Otherwise the list is cleared and refilled,
   * and the empty layout is shown only when it ends up with zero entries: an empty result shows
   * it, and three users hide it. The null check on mLayoutEmpty covers calls made after the view
   * binding has been cleared.
   */
  private void showUsers(List<UserBean> userBeans) {
    if (userBeans != null) {
      if (this.users == null) {
        this.users = new ArrayList<>();
      }
      this.users.clear();
      this.users.addAll(userBeans);
      adapter.notifyDataSetChanged();
      if (mLayoutEmpty != null) {
        if (users.size() == 0) {
          mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
          mLayoutEmpty.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void initData() {
    showEmptyView();
    setupRecyclerView();
  }

  @Override
  public void initView() {
    presenter = new PresenterImpl(this);
  }

  /**
   * The DAO callback only forwards lists that are not null, and showUsers needs the adapter
   * created further down.
   */
  public void setupRecyclerView() {
    userLoader = new LocalUserDao(getContext());
    userLoader.loadUsers(new LocalUserDao.UserLoadCallback() {
      @Override
      public void onLoaded(List<UserBean> userBeans) {
        if (userBeans != null) {
          showUsers(userBeans);
        }
      }
    }, 6);
    users = new ArrayList<>();
    adapter = new MyLikesListAdapter(getContext(), users);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setAdapter(adapter);
    //RecyclerView下滑时，不加载网络图片，，让Glide停止加载
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView,
          int newState) {
        try {
          if (getActivity() != null && !getActivity().isDestroyed()) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              //让Glide加载图片
              Glide.with(getContext()).resumeRequests();
              AppLog.logInfo("恢复Glide加载图片");
            } else {
              //禁止加载图片
              Glide.with(getContext()).pauseRequests();
              AppLog.logInfo("禁止Glide加载图片");
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  protected void parseArguments() {
    getArguments();/*Fragment主界面传过来的参数*/
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_base_with_recycler_view;
  }

  @Override
  public void onVisible() {
  }

  @Override
  public void onInvisible() {
  }

  @Override
  public void onFirstInvisible() {
  }

  @Override
  public void loadData() {
  }

  /**
   * Detaches the presenter created in initView, if any.
   */
  @Override
  public void releaseView() {
    if (presenter != null) {
      presenter.detachView();
    }
  }

  /**
   * Registration happens in onStart, so unregistering is guarded in case the fragment was never
   * started.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (userLoader != null) {
      userLoader.release();
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Subscribe
  public void onEventMainThread(RefreshAvatarEvent event) {
    AppLog.logInfo("######RefreshAvatarEvent事件接收:########");
    if (event != null) {
      refreshItemAvatar(event.getImName(), event.getAvatar());
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onHttpFailure(int requestCode, String error) {
    super.onHttpFailure(requestCode, error);
  }
}
