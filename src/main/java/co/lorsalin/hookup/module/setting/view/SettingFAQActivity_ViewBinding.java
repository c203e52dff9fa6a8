/*
 * Assigns the six view fields of SettingFAQActivity by looking each id up in the inflated layout
 * and checking its type, and sets them back to null in unbind so the activity no longer holds the
 * views. A missing id or a view of the wrong type makes findRequiredViewAsType fail with a message
 * that names the field.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;

public class SettingFAQActivity_ViewBinding implements Unbinder {
    private SettingFAQActivity target;

    @UiThread
    public SettingFAQActivity_ViewBinding(SettingFAQActivity target, View source) {
        this.target = target;

        // The assignment order is independent of the field order in the activity; each field is
        // set exactly once here.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", LinearLayout.class);
        target.mCilFAQ = Utils.findRequiredViewAsType(source, R.id.cil_faq, "field 'mCilFAQ'", CommonItemLayout.class);
        target.mCilTerms = Utils.findRequiredViewAsType(source, R.id.cil_terms, "field 'mCilTerms'", CommonItemLayout.class);
        target.mCilPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.cil_privacy_policy, "field 'mCilPrivacyPolicy'", CommonItemLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFAQActivity target = this.target;
        // Bindings can be cleared only once; a second call throws because target was nulled by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutRoot = null;
        target.mTopBar = null;
        target.mLayoutItem = null;
        target.mCilFAQ = null;
        target.mCilTerms = null;
        target.mCilPrivacyPolicy = null;
    }
}
