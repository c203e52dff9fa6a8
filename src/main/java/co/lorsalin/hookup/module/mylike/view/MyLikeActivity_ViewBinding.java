/*
 * Fills MyLikeActivity's views from a source view by id and expected type: top bar, root layout,
 * recycler view, refresh layout, empty-state layout with its title, message and illustration, and
 * the first-load progress bar. Each lookup raises an error naming the field if the view is missing
 * or has another type, so the layout must contain all nine ids. unbind nulls every one of those
 * fields and the stored target, so views are no longer held through the activity, and a repeated
 * unbind is refused.
 */
package co.lorsalin.hookup.module.mylike.view;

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

public class MyLikeActivity_ViewBinding implements Unbinder {
  private MyLikeActivity target;

  @UiThread
  public MyLikeActivity_ViewBinding(MyLikeActivity target, View source) {
    // The target is kept only so unbind can reach the same activity later.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The refresh layout must be a SmartRefreshLayout, since the activity sets its refresh and
    // load-more listeners.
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
    MyLikeActivity target = this.target;
    // target is nulled right after this check, so any second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so its code that touches them must not run
    // after unbinding.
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
