/*
 * Binds ReportStep2Activity's five view fields to the views under the given root. It routes clicks
 * on done and close to the activity's onClick. unbind clears the fields and listeners and fails if
 * it is called twice.
 */
package co.lorsalin.hookup.module.report.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class ReportStep2Activity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A null value here means the bindings are already cleared.
     */
    private ReportStep2Activity target;

    /**
     * Kept so that unbind can detach the listeners from these views.
     */
    private View tvDoneView;
    private View ivCloseView;

    @UiThread
    public ReportStep2Activity_ViewBinding(final ReportStep2Activity target, View source) {
        this.target = target;

        View view;
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", FontEditText.class);
        // One required lookup supplies both the mTvDone field and the view that gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
        target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", FontSemiBoldTextView.class);
        tvDoneView = view;
        // Debounced clicks are passed to onClick, which switches on the view id.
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
        ReportStep2Activity target = this.target;
        // Guards against a second unbind, where the listener views would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRoot = null;
        target.mEtContent = null;
        target.mTvDone = null;
        target.mIvClose = null;
        target.mTvTitle = null;

        // Detaching the listeners drops their captured reference to the activity.
        tvDoneView.setOnClickListener(null);
        tvDoneView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
