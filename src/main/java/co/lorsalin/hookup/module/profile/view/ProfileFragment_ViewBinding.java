/*
 * Binds ProfileFragment's text field to the tv_info view under a given root and clears it on
 * unbind. The lookup fails if the view is missing or is not a TextView, and unbind throws if it is
 * called a second time.
 */
package co.lorsalin.hookup.module.profile.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
                if (target == null) throw new IllegalStateException("Bindings already cleared.");
                // Clearing target first makes a second unbind hit the null check and throw.
                this.target = null;

        target.mTvInfo = null;
    }
}
