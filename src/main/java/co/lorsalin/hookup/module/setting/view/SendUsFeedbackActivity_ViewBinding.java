/*
 * Binds the feedback activity's four view fields to their layout views by id and clears them
 * again. The constructor looks up each view in the given source and assigns it straight into the
 * target's package-visible fields. unbind drops the target reference first and then nulls those
 * fields, so one binding can be unbound only once.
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

public class SendUsFeedbackActivity_ViewBinding implements Unbinder {
  private SendUsFeedbackActivity target;

  @UiThread
  public SendUsFeedbackActivity_ViewBinding(SendUsFeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class. The quoted field name only appears in that error message.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mCilGeneralQuestion = Utils.findRequiredViewAsType(source, R.id.cil_general_question, "field 'mCilGeneralQuestion'", CommonItemLayout.class);
    target.mCilGrammarGuardian = Utils.findRequiredViewAsType(source, R.id.cil_grammar_guardian, "field 'mCilGrammarGuardian'", CommonItemLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the reference is cleared before the fields are nulled.
    // A second unbind therefore finds null and throws instead of silently running again.
    SendUsFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mCilGeneralQuestion = null;
    target.mCilGrammarGuardian = null;
  }
}
