/*
 * Connects the activity's six view fields to views found by id under the given root, and clears
 * them again when unbinding.
 */
package co.lorsalin.hookup.module.filter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class LocationAddNewActivity_ViewBinding implements Unbinder {
    private LocationAddNewActivity target;

    @UiThread
    public LocationAddNewActivity_ViewBinding(LocationAddNewActivity target, View source) {
        this.target = target;
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", FontSemiBoldTextView.class);
        target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", FontSemiBoldTextView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        target.mIvLocationIc = Utils.findRequiredViewAsType(source, R.id.iv_location_ic, "field 'mIvLocationIc'", ImageView.class);
        target.mLayoutLocationInfo = Utils.findRequiredViewAsType(source, R.id.layout_location_info, "field 'mLayoutLocationInfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationAddNewActivity target = this.target;
        // A second unbind throws, because target is cleared before the fields are reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRoot = null;
        target.mTvCity = null;
        target.mTvAddress = null;
        target.mTopBar = null;
        target.mIvLocationIc = null;
        target.mLayoutLocationInfo = null;
    }
}
