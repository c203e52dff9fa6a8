/*
 * Binds ReportStep1Activity's view fields to the views found under the given root. It also routes
 * clicks on continue, done and close to the activity's onClick. The constructor assigns all six
 * fields and the three listeners. unbind nulls the fields and detaches the listeners, and it may
 * be called only once.
 */
package co.lorsalin.hookup.module.report.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class ReportStep1Activity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value here marks the bindings as already cleared.
     */
    private ReportStep1Activity target;

    /**
     * Kept so that unbind can remove the click listeners from these exact views.
     */
    private View tvContinueView;
    private View tvDoneView;
    private View ivCloseView;

    @UiThread
    public ReportStep1Activity_ViewBinding(final ReportStep1Activity target, View source) {
        this.target = target;

        View view;
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        // A single required lookup serves both the field and the click listener. castView then
        // checks that the view has the declared type.
        view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
        target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
        tvContinueView = view;
        // The debounced listener forwards to onClick, which decides by view id what to do.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
        target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", FontSemiBoldTextView.class);
        tvDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportStep1Activity target = this.target;
        // A second unbind call fails here instead of touching views that have already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRoot = null;
        target.mTvContinue = null;
        target.mRecyclerView = null;
        target.mTvDone = null;
        target.mIvClose = null;
        target.mTvTitle = null;

        // Each listener captures the activity through target. Removing it lets the activity be
        // released even if the view outlives it.
        tvContinueView.setOnClickListener(null);
        tvContinueView = null;
        tvDoneView.setOnClickListener(null);
        tvDoneView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
