/*
 * Connects AddPhotoActivity's annotated fields to views in the inflated layout and routes clicks
 * on the camera tab, the photos tab and the back button to onViewClicked. unbind reverses all of
 * this.
 */
package co.lorsalin.hookup.photo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class AddPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private AddPhotoActivity target;

    /**
     * The clicked views are kept here so that unbind can remove their listeners.
     */
    private View viewTvCamera;
    private View viewTvPhotos;
    private View viewLayoutBack;

    @UiThread
    public AddPhotoActivity_ViewBinding(final AddPhotoActivity target, View source) {
        this.target = target;

        // These lookups throw if the id is missing or the view has the wrong type, and the error
        // message names the field.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
        target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_camera, "field 'mTvCamera' and method 'onViewClicked'");
        target.mTvCamera = Utils.castView(view, R.id.tv_camera, "field 'mTvCamera'", FontMuse700TextView.class);
        viewTvCamera = view;
        // All three views forward to the same onViewClicked, which chooses its action by view id;
        // the debouncing listener drops clicks that arrive while an earlier one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photos, "field 'mTvPhotos' and method 'onViewClicked'");
        target.mTvPhotos = Utils.castView(view, R.id.tv_photos, "field 'mTvPhotos'", FontMuse700TextView.class);
        viewTvPhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
        // The back button gets only a click listener; no field is bound to it.
        view = Utils.findRequiredView(source, R.id.layout_back, "method 'onViewClicked'");
        viewLayoutBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPhotoActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated call fails at the check above instead of
        // nulling the fields twice.
        this.target = null;

        target.mLayoutRoot = null;
        target.mFrameContent = null;
        target.mTvCamera = null;
        target.mTvPhotos = null;
        target.mLayoutBottom = null;

        // Removing the listeners keeps the views from holding a reference to the activity after
        // unbind.
        viewTvCamera.setOnClickListener(null);
        viewTvCamera = null;
        viewTvPhotos.setOnClickListener(null);
        viewTvPhotos = null;
        viewLayoutBack.setOnClickListener(null);
        viewLayoutBack = null;
    }


}
