/*
 * Binds the eight views FlipsListFragment uses for its list, empty state, loading indicator and
 * theme from a source view into the fragment's fields, and nulls them again on unbind. Binding
 * happens in one pass on the UI thread. unbind may be called only once per binder, because the
 * binder drops its reference to the fragment before clearing.
 */
package co.lorsalin.hookup.module.flips.view;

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
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FlipsListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled on the first unbind, which makes a repeated unbind
   * detectable.
   */
  private FlipsListFragment target;

  @UiThread
  public FlipsListFragment_ViewBinding(FlipsListFragment target, View source) {
    this.target = target;

    // Each id is required, so a layout missing any of these eight views fails here instead of
    // producing a null field.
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
    FlipsListFragment target = this.target;
    // The fragment reference is dropped before its fields are cleared, so a second call throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same eight fields bound in the constructor are cleared, so the fragment's null checks on
    // mRefreshLayout, mLayoutEmpty and mProgressBarInit take effect for callbacks that arrive
    // later.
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
