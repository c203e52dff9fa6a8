/*
 * Connects VerificationActivity's layout views to its fields and sends taps on the photo button
 * and the skip area to its onClick. The constructor resolves each required view from the source
 * view and attaches debounced click listeners. It keeps both clickable views so that unbind can
 * detach them. unbind clears the fields and listeners and may be called only once.
 */
package co.lorsalin.hookup.module.verification.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class VerificationActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings have already been released.
     */
    private VerificationActivity target;

    /**
     * The skip area has no field in the activity, so this reference is the only way unbind can
     * reach its listener.
     */
    private View viewSkip;
    private View viewTakeVerificationPhoto;

    @UiThread
    public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
        this.target = target;

        View view;
        // Each required view must be in the layout with the expected type, or ButterKnife throws
        // and the bind fails.
        target.mIvGesture = Utils.findRequiredViewAsType(source, R.id.iv_gesture, "field 'mIvGesture'", ImageView.class);
        target.mTvGetVerTitle = Utils.findRequiredViewAsType(source, R.id.tv_get_ver_title, "field 'mTvGetVerTitle'", FontBoldTextView2.class);
        target.mTvGetVerInfo = Utils.findRequiredViewAsType(source, R.id.tv_get_ver_info, "field 'mTvGetVerInfo'", FontMediueTextView2.class);
        // A single lookup gives the view that becomes the field and also gets the click listener.
        view = Utils.findRequiredView(source, R.id.tv_take_verification_photo, "field 'mTvTakeVerificationPhoto' and method 'onClick'");
        target.mTvTakeVerificationPhoto = Utils.castView(view, R.id.tv_take_verification_photo, "field 'mTvTakeVerificationPhoto'", FontSemiBoldTextView.class);
        viewTakeVerificationPhoto = view;
        // The debouncing listener drops repeated taps before the current one is handled, so one
        // tap cannot open the photo page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        // The skip area is bound for its click only; onClick tells it apart from the photo button
        // by view id.
        view = Utils.findRequiredView(source, R.id.layout_skip, "method 'onClick'");
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGesture = null;
        target.mTvGetVerTitle = null;
        target.mTvGetVerInfo = null;
        target.mTvTakeVerificationPhoto = null;
        target.mLayoutBottom = null;

        // Both listeners are removed so that no later tap reaches the activity after its fields
        // have been set to null.
        viewTakeVerificationPhoto.setOnClickListener(null);
        viewTakeVerificationPhoto = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
    }
}
