/*
 * Fills the three view fields of SettingAppearanceItemEditActivity from the inflated layout by id,
 * checking each view's type as it is looked up, and clears them again in unbind.
 * findRequiredViewAsType fails with an error naming the field if an id is missing or has the wrong
 * type.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;

public class SettingAppearanceItemEditActivity_ViewBinding implements Unbinder {
    private SettingAppearanceItemEditActivity target;

    @UiThread
    public SettingAppearanceItemEditActivity_ViewBinding(SettingAppearanceItemEditActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAppearanceItemEditActivity target = this.target;
        // A second unbind throws, because the first one cleared target on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mLayoutRoot = null;
        target.mRecyclerView = null;
    }
}
