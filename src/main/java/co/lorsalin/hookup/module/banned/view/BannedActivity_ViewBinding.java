/*
 * Connects BannedActivity's layout to its fields and its click handler. The constructor fills
 * seven view fields and attaches debouncing listeners to tv_contact_us and layout_delete, and both
 * listeners forward to the activity's onClick. unbind nulls the fields, removes both listeners and
 * throws if it is called a second time.
 */
package co.lorsalin.hookup.module.banned.view;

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
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class BannedActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; it is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private BannedActivity target;

  private View contactUsView;

  /**
   * layout_delete has no field on the activity, so this is the only reference unbind can use to
   * remove its listener.
   */
  private View deleteLayoutView;

  @UiThread
  public BannedActivity_ViewBinding(final BannedActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTvBannedTitle = Utils.findRequiredViewAsType(source, R.id.tv_banned_title, "field 'mTvBannedTitle'", FontBoldTextView2.class);
    target.mTvBannedReasonLabel = Utils.findRequiredViewAsType(source, R.id.tv_banned_reason_label, "field 'mTvBannedReasonLabel'", FontSemiBoldTextView.class);
    target.mTvPossibleReasons = Utils.findRequiredViewAsType(source, R.id.tv_possible_reasons, "field 'mTvPossibleReasons'", FontSemiBoldTextView.class);
    target.mTvReasons = Utils.findRequiredViewAsType(source, R.id.tv_reasons, "field 'mTvReasons'", FontSemiBoldTextView.class);
    // The view is looked up once, then used both as the cast field value and as the view whose
    // listener unbind removes.
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "field 'mTvContactUs' and method 'onClick'");
    target.mTvContactUs = Utils.castView(view, R.id.tv_contact_us, "field 'mTvContactUs'", FontSemiBoldTextView.class);
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvBannedLogo = Utils.findRequiredViewAsType(source, R.id.iv_banned_logo, "field 'mIvBannedLogo'", ImageView.class);
    // The description here is used only in the error thrown when layout_delete is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onClick'");
    deleteLayoutView = view;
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
    BannedActivity target = this.target;
    // target is cleared before anything else, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTvBannedTitle = null;
    target.mTvBannedReasonLabel = null;
    target.mTvPossibleReasons = null;
    target.mTvReasons = null;
    target.mTvContactUs = null;
    target.mIvBannedLogo = null;

    // Removing the listeners drops their references to the activity.
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
  }
}
