/*
 * Binds the report-success screen's views to its activity and undoes that in unbind. The
 * constructor looks up four required views by ID, casts them to the field types, and sends clicks
 * on the "got it" text to the activity's onClick; unbind clears the fields and that listener, and
 * may run only once.
 */
package co.lorsalin.hookup.module.report.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class ReportSuccessActivity_ViewBinding implements Unbinder {
  private ReportSuccessActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view it was set on.
   */
  private View gotItView;

  @UiThread
  public ReportSuccessActivity_ViewBinding(final ReportSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    // Looked up once as a plain View because it serves both the field and the click handler; the
    // description names both for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_got_it, "field 'mTvGotIt' and method 'onClick'");
    target.mTvGotIt = Utils.castView(view, R.id.tv_got_it, "field 'mTvGotIt'", FontSemiBoldTextView.class);
    gotItView = view;
    // Debouncing drops clicks that arrive in quick succession, so one double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSuccessActivity target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLayoutRoot = null;
    target.mTvGotIt = null;
    target.mTvTitle = null;
    target.mTvInfo = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
