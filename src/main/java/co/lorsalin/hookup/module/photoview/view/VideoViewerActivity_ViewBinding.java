/*
 * Connects VideoViewerActivity's annotated view fields and its back-button click to views found
 * under a given root. The constructor looks up each required view by id and fails if one is
 * missing or has the wrong type. It also attaches a debounced click listener to the back button
 * that calls onViewClicked. unbind may run once: it nulls the fields and detaches the listener,
 * and a second call throws.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CustomVideoView;
import co.lorsalin.hookup.widgets.custom.TopBar;

public class VideoViewerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private VideoViewerActivity target;

    /**
     * Kept so unbind can remove the click listener it attached.
     */
    private View backView;

    @UiThread
    public VideoViewerActivity_ViewBinding(final VideoViewerActivity target, View source) {
        this.target = target;

        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", CustomVideoView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoViewerActivity target = this.target;
                // A second unbind finds target already null and throws instead of clearing the
                // fields twice.
                if (target == null) throw new IllegalStateException("Bindings already cleared.");
                this.target = null;

        target.mLayoutRoot = null;
        target.mTopBar = null;
        target.mProgressBar = null;
        target.mVideoView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
