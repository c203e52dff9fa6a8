/*
 * Connects OffenseWarningActivity's annotated fields and its close-click handler to the views of
 * its layout, and undoes that on unbind. The constructor looks up each required view by id in the
 * source view, casts it, and assigns it to the activity. It keeps its own reference to the close
 * icon so that unbind can remove the listener later.
 */
package co.lorsalin.hookup.module.offense;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

public class OffenseWarningActivity_ViewBinding implements Unbinder {
  private OffenseWarningActivity target;

  private View viewIvClose;

  @UiThread
  public OffenseWarningActivity_ViewBinding(final OffenseWarningActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener ignores rapid repeat taps and forwards a single click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvOffenseWarningInfoPart3 = Utils.findRequiredViewAsType(source, R.id.offense_warning_info_part_3, "field 'mTvOffenseWarningInfoPart3'", FontMediueTextView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffenseWarningActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mIvClose = null;
    target.mTvOffenseWarningInfoPart3 = null;

    // Clearing the listener drops the anonymous listener, which holds a reference to the activity.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
