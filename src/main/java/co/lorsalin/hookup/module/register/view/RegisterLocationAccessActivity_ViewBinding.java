/*
 * Binds RegisterLocationAccessActivity's views in Butter Knife style. The constructor looks up
 * each id in the inflated source view, assigns it to the activity's field, and routes taps on the
 * allow and not-now views to onClick through debouncing listeners. unbind reverses this. Each
 * lookup is required, so the constructor fails if the layout lacks any of the ids.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class RegisterLocationAccessActivity_ViewBinding implements Unbinder {
  private RegisterLocationAccessActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's fields are cleared.
   */
  private View viewNotNow;

  private View viewAllow;

  @UiThread
  public RegisterLocationAccessActivity_ViewBinding(final RegisterLocationAccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
    // Looked up as a plain View first, so the same reference gets both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_allow, "field 'mTvAllow' and method 'onClick'");
    target.mTvAllow = Utils.castView(view, R.id.tv_allow, "field 'mTvAllow'", FontSemiBoldTextView.class);
    viewAllow = view;
    // The debouncing listener drops rapid repeat taps, so onClick does not start the permission
    // flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'mTvNotNow' and method 'onClick'");
    target.mTvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'mTvNotNow'", FontSemiBoldTextView.class);
    viewNotNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvIllustration = Utils.findRequiredViewAsType(source, R.id.iv_illustration, "field 'mIvIllustration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterLocationAccessActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity holds no view references after unbind.
    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
    target.mTvAllow = null;
    target.mTvNotNow = null;
    target.mIvIllustration = null;

    // Detaching the listeners removes the captured target from the views.
    viewAllow.setOnClickListener(null);
    viewAllow = null;
    viewNotNow.setOnClickListener(null);
    viewNotNow = null;
  }
}
