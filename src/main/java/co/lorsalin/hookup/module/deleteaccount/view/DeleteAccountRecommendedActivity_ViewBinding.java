/*
 * Wires DeleteAccountRecommendedActivity's annotated fields and click method to its layout. The
 * constructor finds each required view by id in the source view, casts it and stores it in the
 * activity. Close and Continue get debouncing listeners that both forward to the activity's
 * onClick. unbind nulls those fields and removes the listeners, and may run only once.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.view.View;
import android.widget.ImageView;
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

public class DeleteAccountRecommendedActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a second call finds null and throws.
   */
  private DeleteAccountRecommendedActivity target;

  /**
   * Held only so unbind can detach the listeners from these views.
   */
  private View closeView;

  private View continueView;

  @UiThread
  public DeleteAccountRecommendedActivity_ViewBinding(
      final DeleteAccountRecommendedActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field description when the id is missing or the view type differs, so
    // the layout must contain every bound view.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    // Repeated clicks arriving before the first is handled are ignored, so one tap yields one
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
    target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
    continueView = view;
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
    DeleteAccountRecommendedActivity target = this.target;
    // Prevents a second unbind from reaching the already-cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
    target.mTvContinue = null;

    closeView.setOnClickListener(null);
    closeView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
