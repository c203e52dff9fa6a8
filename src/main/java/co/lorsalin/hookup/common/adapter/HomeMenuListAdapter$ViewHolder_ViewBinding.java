/*
 * Binds and releases the two views of a home menu row: the constructor looks up the label image
 * and the name text in the row view by id and stores them on the holder, and unbind clears them
 * again.
 */
package co.lorsalin.hookup.common.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

public class HomeMenuListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeMenuListAdapter.ViewHolder target;

    @UiThread
    public HomeMenuListAdapter$ViewHolder_ViewBinding(HomeMenuListAdapter.ViewHolder target,
            View source) {
        this.target = target;

        // A view that is missing or has the wrong type fails here with an exception naming the
        // field.
        target.mIvLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'mIvLabel'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontRegularTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMenuListAdapter.ViewHolder target = this.target;
        // Unbinding works once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLabel = null;
        target.mTvName = null;
    }
}
