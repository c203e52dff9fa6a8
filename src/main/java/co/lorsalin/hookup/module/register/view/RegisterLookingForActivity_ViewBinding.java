/*
 * Connects RegisterLookingForActivity to its inflated layout. The constructor looks up each
 * annotated view by id and stores it in the activity's fields, then attaches a click listener to
 * the continue button that calls the activity's onClick. unbind reverses this by clearing those
 * fields and the listener, and it can run only once per binding.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class RegisterLookingForActivity_ViewBinding implements Unbinder {
  private RegisterLookingForActivity target;

  private View viewTvContinue;

  @UiThread
  public RegisterLookingForActivity_ViewBinding(final RegisterLookingForActivity target,
      View source) {
    // The target is kept only so unbind can clear its fields; unbind sets it back to null.
    this.target = target;

    View view;
    // Each lookup throws when the layout lacks the id or the view has another type; the quoted
    // text names the field for that message.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mCilWoman = Utils.findRequiredViewAsType(source, R.id.cil_woman, "field 'mCilWoman'", CommonItemLayout.class);
    target.mCilMan = Utils.findRequiredViewAsType(source, R.id.cil_man, "field 'mCilMan'", CommonItemLayout.class);
    target.mCilCoupleWm = Utils.findRequiredViewAsType(source, R.id.cil_couple_wm, "field 'mCilCoupleWm'", CommonItemLayout.class);
    target.mCilCoupleWw = Utils.findRequiredViewAsType(source, R.id.cil_couple_ww, "field 'mCilCoupleWw'", CommonItemLayout.class);
    target.mCilCoupleMm = Utils.findRequiredViewAsType(source, R.id.cil_couple_mm, "field 'mCilCoupleMm'", CommonItemLayout.class);
    target.mCilT = Utils.findRequiredViewAsType(source, R.id.cil_t, "field 'mCilT'", CommonItemLayout.class);
    // The continue view is looked up once, cast into mTvContinue and also kept in viewTvContinue
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
    target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
    viewTvContinue = view;
    // DebouncingOnClickListener collapses rapid repeated taps before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitleIAm = Utils.findRequiredViewAsType(source, R.id.tv_title_i_am, "field 'mTvTitleIAm'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
    target.mLayoutGenderList = Utils.findRequiredViewAsType(source, R.id.layout_gender_list, "field 'mLayoutGenderList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterLookingForActivity target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mCilWoman = null;
    target.mCilMan = null;
    target.mCilCoupleWm = null;
    target.mCilCoupleWw = null;
    target.mCilCoupleMm = null;
    target.mCilT = null;
    target.mTvContinue = null;
    target.mTvTitleIAm = null;
    target.mTvInfo = null;
    target.mLayoutGenderList = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewTvContinue.setOnClickListener(null);
    viewTvContinue = null;
  }
}
