/*
 * Binds WebNormalActivity's annotated view fields by resource id and wires clicks on the tips view
 * to its onClick through ButterKnife's debouncing listener, which filters rapid repeat taps. The
 * constructor does all lookups against the given source view. unbind nulls those fields, removes
 * the click listener and allows only one call.
 */
package co.lorsalin.hookup.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class WebNormalActivity_ViewBinding implements Unbinder {
  private WebNormalActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View tipsView;

  @UiThread
  public WebNormalActivity_ViewBinding(final WebNormalActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mLayoutWebContainer = Utils.findRequiredViewAsType(source, R.id.layout_web_container, "field 'mLayoutWebContainer'", FrameLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // Looked up once and then cast, because the same view backs both the mTvTips field and the
    // click binding.
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'mTvTips' and method 'onClick'");
    target.mTvTips = Utils.castView(view, R.id.tv_tips, "field 'mTvTips'", FontMuse500TextView.class);
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebNormalActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.mLayoutRoot = null;
    target.mLayoutWebContainer = null;
    target.mTopBar = null;
    target.mProgressBar = null;
    target.mTvTips = null;

    // Removes the click listener, which refers to the activity through target.
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
