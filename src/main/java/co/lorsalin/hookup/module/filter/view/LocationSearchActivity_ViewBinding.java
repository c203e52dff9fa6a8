/*
 * Connects LocationSearchActivity's annotated fields to the views in its layout. The constructor
 * looks up each id in source with Butter Knife's required lookups, casts the view to the field's
 * type and assigns it. The close and cancel views also get debouncing click listeners that call
 * onViewClicked. unbind reverses this: it nulls every field, detaches both listeners and refuses
 * to run twice.
 */
package co.lorsalin.hookup.module.filter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class LocationSearchActivity_ViewBinding implements Unbinder {
    private LocationSearchActivity target;

    /**
     * Kept so unbind can detach the listener, since the activity's field is nulled first.
     */
    private View closeView;

    private View cancelView;

    @UiThread
    public LocationSearchActivity_ViewBinding(final LocationSearchActivity target, View source) {
        this.target = target;

        View view;
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FontEditText.class);
        target.mTvSearchHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvSearchHint'", FontSemiBoldTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // Needs the raw view for the listener, then casts it for the field.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = view;
        // The debouncing listener forwards each accepted click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", FontMediueTextView2.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayoutResults = Utils.findRequiredViewAsType(source, R.id.layout_results, "field 'mLayoutResults'", LinearLayout.class);
        target.mLayoutTopSearch = Utils.findRequiredViewAsType(source, R.id.layout_top_search, "field 'mLayoutTopSearch'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationSearchActivity target = this.target;
        // target is nulled on the first call, so a second call throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRoot = null;
        target.mEtSearch = null;
        target.mTvSearchHint = null;
        target.mRecyclerView = null;
        target.mIvClose = null;
        target.mTvCancel = null;
        target.mLayoutResults = null;
        target.mLayoutTopSearch = null;

        // Removing the listeners drops their references to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
