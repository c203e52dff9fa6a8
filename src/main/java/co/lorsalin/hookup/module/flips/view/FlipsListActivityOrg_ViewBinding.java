/*
 * Looks up twelve views in a source view hierarchy by resource id and stores each, cast to its
 * declared type, into the matching field of a FlipsListActivityOrg, then clears those same fields
 * again on unbind. The constructor must run on the UI thread and does every lookup at once. unbind
 * reverses it exactly once, after which the activity's view fields are null and the binder no
 * longer holds the activity.
 */
package co.lorsalin.hookup.module.flips.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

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

public class FlipsListActivityOrg_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. It is null afterwards, and that null is how a repeated
   * unbind is detected.
   */
  private FlipsListActivityOrg target;

  @UiThread
  public FlipsListActivityOrg_ViewBinding(FlipsListActivityOrg target, View source) {
    this.target = target;

    // Every lookup is required. The quoted field name is the description Butter Knife puts in its
    // exception when the id is absent from source or the view has another type, so a layout
    // lacking one of these ids fails the constructor instead of leaving that field null.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mSwitchExtraFlipsOnly = Utils.findRequiredViewAsType(source, R.id.switch_extra_flips_only, "field 'mSwitchExtraFlipsOnly'", Switch.class);
    target.mProgressBarInit = Utils.findRequiredViewAsType(source, R.id.init_pb_loading, "field 'mProgressBarInit'", ProgressBar.class);
    target.mTvFlipTitle = Utils.findRequiredViewAsType(source, R.id.tv_flip_title, "field 'mTvFlipTitle'", FontBoldTextView2.class);
    target.mTvExtraFlipsOnly = Utils.findRequiredViewAsType(source, R.id.tv_extra_flips_only, "field 'mTvExtraFlipsOnly'", FontSemiBoldTextView.class);
    target.mTvNoDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_data_title, "field 'mTvNoDataTitle'", FontBoldTextView2.class);
    target.mTvNoDataMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg, "field 'mTvNoDataMsg'", FontMediueTextView2.class);
    target.mIvNoDataIll = Utils.findRequiredViewAsType(source, R.id.iv_no_data_ill, "field 'mIvNoDataIll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlipsListActivityOrg target = this.target;
    // The activity is read into a local and the field is nulled before any clearing, so a second
    // call finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here. A field added there must also be added
    // here, or the activity keeps that view after unbind.
    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLayoutEmpty = null;
    target.mSwitchExtraFlipsOnly = null;
    target.mProgressBarInit = null;
    target.mTvFlipTitle = null;
    target.mTvExtraFlipsOnly = null;
    target.mTvNoDataTitle = null;
    target.mTvNoDataMsg = null;
    target.mIvNoDataIll = null;
  }
}
