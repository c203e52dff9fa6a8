/*
 * Connects UpgradeActivity's layout views to its fields and routes the two button clicks to its
 * onClick. The constructor looks up each view in the source view and assigns it. It keeps the two
 * clickable views so that unbind can later detach their listeners and null every field. unbind may
 * run only once per instance.
 */
package co.lorsalin.hookup.module.upgrade;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class UpgradeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here marks the bindings as already cleared.
     */
    private UpgradeActivity target;

    /**
     * Kept only so unbind can remove the click listeners it attached.
     */
    private View viewRemindMeLater;
    private View viewUpgrade;

    @UiThread
    public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
        this.target = target;

        View view;
        // A required view that is missing from the layout, or has the wrong type, makes
        // ButterKnife throw and stops the bind, so the layout must contain every id listed here.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", FontMediueTextView2.class);
        // The view is looked up once and then cast, so the same instance is stored in the field
        // and also receives the click listener.
        view = Utils.findRequiredView(source, R.id.tv_remind_me_later, "field 'mTvRemindMeLater' and method 'onClick'");
        target.mTvRemindMeLater = Utils.castView(view, R.id.tv_remind_me_later, "field 'mTvRemindMeLater'", FontSemiBoldTextView.class);
        viewRemindMeLater = view;
        // ButterKnife's debouncing listener drops repeated taps that arrive before the current
        // click has finished, so one tap cannot open the dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvTitleDiscover = Utils.findRequiredViewAsType(source, R.id.tv_title_discover, "field 'mTvTitleDiscover'", FontBoldTextView2.class);
        target.mTvTitleVersion = Utils.findRequiredViewAsType(source, R.id.tv_title_version, "field 'mTvTitleVersion'", FontBoldTextView2.class);
        view = Utils.findRequiredView(source, R.id.tv_upgrade, "field 'mTvUpgrade' and method 'onClick'");
        target.mTvUpgrade = Utils.castView(view, R.id.tv_upgrade, "field 'mTvUpgrade'", FontSemiBoldTextView.class);
        viewUpgrade = view;
        // This listener goes through the same onClick as the remind button, and onClick chooses
        // the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Calling unbind a second time throws IllegalStateException, because target is cleared on the
     * first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        UpgradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRoot = null;
        target.mTvTip = null;
        target.mTvRemindMeLater = null;
        target.mTvTitleDiscover = null;
        target.mTvTitleVersion = null;
        target.mTvUpgrade = null;

        // Removing the listeners stops clicks arriving after unbind from calling into an activity
        // whose fields are now null.
        viewRemindMeLater.setOnClickListener(null);
        viewRemindMeLater = null;
        viewUpgrade.setOnClickListener(null);
        viewUpgrade = null;
    }
}
