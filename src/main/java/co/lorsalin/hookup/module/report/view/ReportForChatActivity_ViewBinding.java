/*
 * Connects ReportForChatActivity to its layout. The constructor fills the activity's view fields
 * by id and sends clicks from six views to onViewClicked. unbind nulls those fields and detaches
 * all six listeners. It must run before the activity reads its view fields, and unbind can run
 * only once.
 */
package co.lorsalin.hookup.module.report.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class ReportForChatActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind nulls it to mark the bindings as cleared.
   */
  private ReportForChatActivity target;

  /**
   * The click views are held only so that unbind can detach their listeners.
   */
  private View reportThisUserView;

  private View okView;

  private View wrongGenderView;

  private View inappropriatePhotoView;

  private View scammerView;

  private View otherView;

  @UiThread
  public ReportForChatActivity_ViewBinding(final ReportForChatActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mLayoutChooseItem = Utils.findRequiredViewAsType(source, R.id.layout_choose_item, "field 'mLayoutChooseItem'", LinearLayout.class);
    target.mTvHit = Utils.findRequiredViewAsType(source, R.id.tv_hit, "field 'mTvHit'", FontMuse500TextView.class);
    target.mEtAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.et_additional_info, "field 'mEtAdditionalInfo'", FontEditText.class);
    // tv_report_this_user is fetched once and used both as the typed field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_report_this_user, "field 'mTvReportThisUser' and method 'onViewClicked'");
    target.mTvReportThisUser = Utils.castView(view, R.id.tv_report_this_user, "field 'mTvReportThisUser'", FontMuse500TextView.class);
    reportThisUserView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, which guards against double submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutInputInfo = Utils.findRequiredViewAsType(source, R.id.layout_input_info, "field 'mLayoutInputInfo'", LinearLayout.class);
    target.mLayoutReport = Utils.findRequiredViewAsType(source, R.id.layout_report, "field 'mLayoutReport'", LinearLayout.class);
    target.mLayoutReportSuccess = Utils.findRequiredViewAsType(source, R.id.layout_report_success, "field 'mLayoutReportSuccess'", RelativeLayout.class);
    // These views only forward clicks, so no field is set for them on the activity.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_wrong_gender, "method 'onViewClicked'");
    wrongGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_inappropriate_photo, "method 'onViewClicked'");
    inappropriatePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_scammer, "method 'onViewClicked'");
    scammerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_other, "method 'onViewClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw. @CallSuper requires overrides to call
    // this method.
    ReportForChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mLayoutChooseItem = null;
    target.mTvHit = null;
    target.mEtAdditionalInfo = null;
    target.mTvReportThisUser = null;
    target.mLayoutInputInfo = null;
    target.mLayoutReport = null;
    target.mLayoutReportSuccess = null;

    // Each listener captures target, so detaching them stops the views from holding the activity.
    reportThisUserView.setOnClickListener(null);
    reportThisUserView = null;
    okView.setOnClickListener(null);
    okView = null;
    wrongGenderView.setOnClickListener(null);
    wrongGenderView = null;
    inappropriatePhotoView.setOnClickListener(null);
    inappropriatePhotoView = null;
    scammerView.setOnClickListener(null);
    scammerView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
