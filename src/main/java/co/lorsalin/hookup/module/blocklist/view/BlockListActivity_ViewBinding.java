/*
 * Binds the activity's annotated view fields. The constructor looks up each required view by id in
 * source and stores it, typed, on the target. unbind later clears those fields and throws if
 * called a second time.
 */
package co.lorsalin.hookup.module.blocklist.view;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BlockListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private BlockListActivity target;

  @UiThread
  public BlockListActivity_ViewBinding(BlockListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when an id is missing or has the
    // wrong type, so layout mismatches surface at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mProgressBarInit = Utils.findRequiredViewAsType(source, R.id.init_pb_loading, "field 'mProgressBarInit'", ProgressBar.class);
    target.mTvNoDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_data_title, "field 'mTvNoDataTitle'", FontBoldTextView2.class);
    target.mTvNoDataMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg, "field 'mTvNoDataMsg'", FontMediueTextView2.class);
    target.mIvNoDataIll = Utils.findRequiredViewAsType(source, R.id.iv_no_data_ill, "field 'mIvNoDataIll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListActivity target = this.target;
    // Reading and nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the activity keeps no view references after
    // unbinding.
    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLayoutEmpty = null;
    target.mProgressBarInit = null;
    target.mTvNoDataTitle = null;
    target.mTvNoDataMsg = null;
    target.mIvNoDataIll = null;
  }
}
