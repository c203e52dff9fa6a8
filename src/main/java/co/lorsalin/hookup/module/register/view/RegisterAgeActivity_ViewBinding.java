/*
 * Connects the age screen's layout to RegisterAgeActivity by filling ten view fields from the
 * given root. Only tv_continue is clickable, and its debounced listener forwards to the activity's
 * onClick. unbind clears the fields and that listener, and a second call fails because target is
 * already null.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.picker.date.DatePicker;

public class RegisterAgeActivity_ViewBinding implements Unbinder {
    private RegisterAgeActivity target;

    /**
     * Kept so that unbind can remove the Continue button's listener.
     */
    private View viewTvContinue;

    /**
     * Must run on the UI thread. Each lookup is required, so a missing or mistyped id throws with
     * the quoted field or method name in the message.
     */
    @UiThread
    public RegisterAgeActivity_ViewBinding(RegisterAgeActivity target, View source) {
        this.target = target;

        View view;
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        // tv_continue is found once and used both for the mTvContinue field and for the click
        // route into onClick, where the activity checks the id again.
        view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
        target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
        this.viewTvContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mPickerAge = Utils.findRequiredViewAsType(source, R.id.picker_age, "field 'mPickerAge'", DatePicker.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", FontBoldTextView2.class);
        target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", FontEditText.class);
        // The divider is stored as a plain View, so no cast is needed.
        target.mViewDiv = Utils.findRequiredView(source, R.id.view_divider_line, "field 'mViewDiv'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
        target.mTvAgeTip = Utils.findRequiredViewAsType(source, R.id.tv_age_tip, "field 'mTvAgeTip'", FontMediueTextView2.class);
    }

    /**
     * Clears target first, so a repeated call throws instead of running twice. It then nulls every
     * field and detaches the Continue listener so nothing keeps referring to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        RegisterAgeActivity target = this.target;
        if (target == null) { throw new java.lang.IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mLayoutRoot = null;
        target.mTopBar = null;
        target.mTvContinue = null;
        target.mPickerAge = null;
        target.mTvAge = null;
        target.mEtAge = null;
        target.mViewDiv = null;
        target.mTvTitle = null;
        target.mTvInfo = null;
        target.mTvAgeTip = null;

        this.viewTvContinue.setOnClickListener(null);
        this.viewTvContinue = null;
    }
}
