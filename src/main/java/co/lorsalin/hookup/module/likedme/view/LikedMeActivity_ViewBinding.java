/*
 * Fills the view fields of a LikedMeActivity from an inflated layout and later clears them again.
 * The constructor looks up each view by resource id inside the given root and writes it straight
 * into the activity, so the activity can use those fields only after this object is built.
 * unbind() is the counterpart and works once; no click listeners are attached here, so nulling the
 * fields is all there is to undo.
 */
package co.lorsalin.hookup.module.likedme.view;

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

/**
 * 喜欢我页面
 */
public class LikedMeActivity_ViewBinding implements Unbinder{

    /**
     * The activity being bound; non-null from construction until unbind(), and that null check is
     * what makes a second unbind fail.
     */
    private LikedMeActivity activity;

    /**
     * Every lookup searches the source view tree and is required: a missing id or a view of
     * another class throws IllegalStateException, with the quoted field text in the message.
     * Lookups run top to bottom, so a failure leaves earlier fields set and later ones unset.
     */
    @UiThread
    public LikedMeActivity_ViewBinding(LikedMeActivity activity, View source) {
        this.activity = activity;
        //顶部bar
        activity.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'",
                TopBar.class);
        activity.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'",
                LinearLayout.class);

        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'",
                RecyclerView.class);
        activity.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'",
                SmartRefreshLayout.class);
        activity.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'",
                LinearLayout.class);
        activity.mProgressBarInit = Utils.findRequiredViewAsType(source, R.id.init_pb_loading,
                "field 'mProgressBarInit'", ProgressBar.class);
        activity.mTvNoDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_data_title,
                "field 'mTvNoDataTitle'", FontBoldTextView2.class);
        activity.mTvNoDataMsg = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg,
                "field 'mTvNoDataMsg'", FontMediueTextView2.class);
        activity.mIvNoDataIll = Utils.findRequiredViewAsType(source, R.id.iv_no_data_ill,
                "field 'mIvNoDataIll'", ImageView.class);
        activity.mIvBoostInActive = Utils.findRequiredViewAsType(source, R.id.iv_boost_inactive,
                "field 'mIvBoostInActive'", ImageView.class);
        activity.mLayoutBoosting = Utils.findRequiredViewAsType(source, R.id.layout_boosting,
                "field 'mLayoutBoosting'", LinearLayout.class);
        activity.mTvBoosting = Utils.findRequiredViewAsType(source, R.id.tv_boosting,
                "field 'mTvBoosting'", FontSemiBoldTextView.class);
        activity.mLayoutViewAllLikes = Utils.findRequiredViewAsType(source, R.id.layout_view_all_likes,
                "field 'mLayoutViewAllLikes'", FrameLayout.class);
    }

    /**
     * Overrides must call this implementation, or the fields below stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        LikedMeActivity target = activity;
        // A second call finds activity already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding counts as spent before any activity field is touched.
        activity = null;

        // Nulling each field lets the views be collected while the activity object itself lives
        // on.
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
        target.mLayoutViewAllLikes = null;
    }
}
