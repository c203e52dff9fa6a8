/*
 * Binds GuideStartActivity's video view, root layout, arrow image and four text views from a
 * source view, and routes taps on the terms, privacy policy, get started and Google texts to the
 * single onClick method. Each clickable view is also kept in its own field so unbind can clear its
 * listener after nulling the activity's fields; unbind throws if called twice.
 */
package co.lorsalin.hookup.module.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CustomVideoView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

public class GuideStartActivity_ViewBinding implements Unbinder {
  private GuideStartActivity target;

  private View termsView;

  private View privacyPolicyView;

  private View getStartedView;

  private View googleView;

  @UiThread
  public GuideStartActivity_ViewBinding(final GuideStartActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", CustomVideoView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    // The description string names both the field and the method, so a missing tv_terms id
    // produces an exception message pointing at both uses.
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'mTvTerms' and method 'onClick'");
    target.mTvTerms = Utils.castView(view, R.id.tv_terms, "field 'mTvTerms'", FontMediueTextView2.class);
    termsView = view;
    // All four listeners call the same onClick, so that method must tell the sources apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy' and method 'onClick'");
    target.mTvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'mTvPrivacyPolicy'", FontMediueTextView2.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The arrow image is only looked up and gets no listener, so no reference is saved for unbind.
    target.mIvGetStartArrow = Utils.findRequiredViewAsType(source, R.id.iv_get_start_arrow, "field 'mIvGetStartArrow'", ImageView.class);
    // The field mTvGetStart is bound to the id tv_get_started; renaming either one means changing
    // this lookup and the cast below.
    view = Utils.findRequiredView(source, R.id.tv_get_started, "field 'mTvGetStart' and method 'onClick'");
    target.mTvGetStart = Utils.castView(view, R.id.tv_get_started, "field 'mTvGetStart'", FontBoldTextView2.class);
    getStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_google, "field 'mTvGoogle' and method 'onClick'");
    target.mTvGoogle = Utils.castView(view, R.id.tv_google, "field 'mTvGoogle'", FontBoldTextView2.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the field be nulled first while the local is still used to
    // clear the activity's fields.
    GuideStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mLayoutRoot = null;
    target.mTvTerms = null;
    target.mTvPrivacyPolicy = null;
    target.mIvGetStartArrow = null;
    target.mTvGetStart = null;
    target.mTvGoogle = null;

    // Each saved view loses its listener so later taps cannot call onClick on an activity whose
    // fields are already null.
    termsView.setOnClickListener(null);
    termsView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    getStartedView.setOnClickListener(null);
    getStartedView = null;
    googleView.setOnClickListener(null);
    googleView = null;
  }
}
