/*
 * Fills GetMoreMatchesActivity's seven view fields from a source view and routes taps on the
 * review button to its onClick, then clears the fields and the listener again in unbind. The
 * constructor is marked for the UI thread, and unbind may be called only once.
 */
package co.lorsalin.hookup.module.getmorematches;

import android.view.View;
import android.widget.FrameLayout;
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

public class GetMoreMatchesActivity_ViewBinding implements Unbinder {
  private GetMoreMatchesActivity target;

  private View reviewView;

  @UiThread
  public GetMoreMatchesActivity_ViewBinding(final GetMoreMatchesActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
    target.mIvIllustrationReview = Utils.findRequiredViewAsType(source, R.id.iv_illustration_review, "field 'mIvIllustrationReview'", ImageView.class);
    // tv_review is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_review, "field 'mTvReview' and method 'onClick'");
    target.mTvReview = Utils.castView(view, R.id.tv_review, "field 'mTvReview'", FontSemiBoldTextView.class);
    reviewView = view;
    // Rapid repeat taps are dropped by the debouncing listener, so only the first of them reaches
    // onClick and completeReview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", FrameLayout.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetMoreMatchesActivity target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
    target.mIvIllustrationReview = null;
    target.mTvReview = null;
    target.mLayoutBottom = null;
    target.mLayoutRoot = null;

    // Removing the listener stops a later tap on the retained view from reaching the cleared
    // activity.
    reviewView.setOnClickListener(null);
    reviewView = null;
  }
}
