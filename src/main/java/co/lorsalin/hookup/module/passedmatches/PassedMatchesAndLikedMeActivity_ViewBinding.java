/*
 * Looks up each view of the passed-matches and liked-me screen inside the given root view and
 * stores it in the matching field of PassedMatchesAndLikedMeActivity, then sets all those fields
 * back to null on unbind. Utils.findRequiredViewAsType throws if an id is absent or its view has
 * another type, so the layout must hold every id listed here. The constructor must run before the
 * activity reads any of these fields, and unbind may run only once.
 */
package co.lorsalin.hookup.module.passedmatches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PassedMatchesAndLikedMeActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; unbind sets it to null, which also marks the
   * binding as cleared.
   */
  private PassedMatchesAndLikedMeActivity target;

  @UiThread
  public PassedMatchesAndLikedMeActivity_ViewBinding(PassedMatchesAndLikedMeActivity target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the id is missing or
    // the view is not of the requested class.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mProgressBarInit = Utils.findRequiredViewAsType(source, R.id.init_pb_loading, "field 'mProgressBarInit'", ProgressBar.class);
    target.mTvNoDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_data_title, "field 'mTvNoDataTitle'", FontBoldTextView2.class);
    target.mTvNoDataMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg, "field 'mTvNoDataMsg'", FontMediueTextView2.class);
    target.mIvNoDataIll = Utils.findRequiredViewAsType(source, R.id.iv_no_data_ill, "field 'mIvNoDataIll'", ImageView.class);
    target.mIvBoostInActive = Utils.findRequiredViewAsType(source, R.id.iv_boost_inactive, "field 'mIvBoostInActive'", ImageView.class);
    target.mLayoutBoosting = Utils.findRequiredViewAsType(source, R.id.layout_boosting, "field 'mLayoutBoosting'", LinearLayout.class);
    target.mTvBoosting = Utils.findRequiredViewAsType(source, R.id.tv_boosting, "field 'mTvBoosting'", FontSemiBoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassedMatchesAndLikedMeActivity target = this.target;
    // Reading target into a local first lets the method null the field and still clear the views;
    // a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the inflated views, so they can be
    // collected once the view tree is released.
    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLayoutEmpty = null;
    target.mProgressBarInit = null;
    target.mTvNoDataTitle = null;
    target.mTvNoDataMsg = null;
    target.mIvNoDataIll = null;
    target.mIvBoostInActive = null;
    target.mLayoutBoosting = null;
    target.mTvBoosting = null;
  }
}
