/*
 * Binds views in a layout to fields of IntoMeActivity and later clears them. The constructor looks
 * up each view by id inside the given source view and stores it, cast to its declared class, on
 * the activity. unbind nulls the same fields. The constructor must run before unbind, and each
 * instance can be unbound only once because unbind drops its reference to the activity.
 */
package co.lorsalin.hookup.module.intome.view;

import android.view.View;
import android.widget.FrameLayout;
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

public class IntoMeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It becomes null after unbind, and that null is how a
     * second unbind is detected.
     */
    private IntoMeActivity target;

    @UiThread
    public IntoMeActivity_ViewBinding(IntoMeActivity target, View source) {
        this.target = target;

        // Every lookup is required: Butter Knife's Utils fails if the id is absent from source or
        // the view is not of the given class, and the quoted field name goes into that error
        // message.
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
        target.mLayoutViewAll = Utils.findRequiredViewAsType(source, R.id.layout_view_all_profiles, "field 'mLayoutViewAll'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntoMeActivity target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field lets the views be released while the activity object lives on. Any
        // code that reads these fields after this point sees null.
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
        target.mLayoutViewAll = null;
    }
}
