/*
 * Connects a GetLocationActivity to its layout. The constructor resolves ten required views by id
 * into the activity's fields. It routes taps on the save text and on the my-location button to the
 * activity's onClick through debounced listeners. Both tappable views are also kept here, so
 * unbind can detach their listeners after it clears the activity's fields. A second call to unbind
 * throws.
 */
package co.lorsalin.hookup.module.main.message.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class GetLocationActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null here means the bindings are already
     * cleared.
     */
    private GetLocationActivity activity;
    /**
     * Same objects as mTvSave and mFabMyLocation, held so unbind can still reach them after those
     * activity fields are nulled.
     */
    private View saveView;
    private View myLocationView;

    @UiThread
    public GetLocationActivity_ViewBinding(GetLocationActivity activity, View view) {
        this.activity = activity;
        // Throws IllegalStateException naming mTvCity if tv_city is absent or not a
        // FontSemiBoldTextView. Every required lookup below follows the same rule.
        activity.mTvCity = Utils.findRequiredViewAsType(view, R.id.tv_city, "field 'mTvCity'", FontSemiBoldTextView.class);
        activity.mTvRegionCountry = Utils.findRequiredViewAsType(view, R.id.tv_region_country, "field 'mTvRegionCountry'", FontSemiBoldTextView.class);
        View view1 = Utils.findRequiredView(view, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
        activity.mTvSave = Utils.castView(view1, R.id.tv_save, "field 'mTvSave'", FontSemiBoldTextView.class);
        this.saveView = view1;
        // Both listeners here call the same onClick, so the activity must branch on the clicked
        // view to tell save from my-location. Each listener holds the activity parameter directly,
        // not through this object's field.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        activity.mTopBar = Utils.findRequiredViewAsType(view, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        activity.mLayoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        activity.mLayoutLocationInfo = Utils.findRequiredViewAsType(view, R.id.layout_location_info, "field 'mLayoutLocationInfo'", LinearLayout.class);
        activity.mIvAvatarMe = Utils.findRequiredViewAsType(view, R.id.iv_me, "field 'mIvAvatarMe'", AvatarView.class);
        activity.mLayoutLocMarker = Utils.findRequiredViewAsType(view, R.id.layout_location_marker, "field 'mLayoutLocMarker'", RelativeLayout.class);
        View view2 = Utils.findRequiredView(view, R.id.fab_my_location, "field 'mFabMyLocation' and method 'onClick'");
        activity.mFabMyLocation = Utils.castView(view2, R.id.fab_my_location, "field 'mFabMyLocation'", ImageView.class);
        this.myLocationView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        activity.mLoading = Utils.findRequiredViewAsType(view, R.id.loading, "field 'mLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GetLocationActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the activity reference first makes any later unbind call throw.
            this.activity = null;
            target.mTvCity = null;
            target.mTvRegionCountry = null;
            target.mTvSave = null;
            target.mTopBar = null;
            target.mLayoutRoot = null;
            target.mLayoutLocationInfo = null;
            target.mIvAvatarMe = null;
            target.mLayoutLocMarker = null;
            target.mFabMyLocation = null;
            target.mLoading = null;
            // Removing the listeners through the views kept here also releases the activity
            // reference each listener captured.
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            this.myLocationView.setOnClickListener(null);
            this.myLocationView = null;
        }
    }
}
