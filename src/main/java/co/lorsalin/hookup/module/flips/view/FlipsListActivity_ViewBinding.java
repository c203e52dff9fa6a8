/*
 * Binds the top bar, root layout, view pager, indicator and indicator line of a FlipsListActivity
 * from a source view. It nulls the same five fields on unbind, which may run only once per binder.
 */
package co.lorsalin.hookup.module.flips.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FlipsListActivity_ViewBinding implements Unbinder {
  private FlipsListActivity target;

  @UiThread
  public FlipsListActivity_ViewBinding(FlipsListActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    // The indicator line is bound with findRequiredView, which returns a plain View with no type
    // cast, but the id is still required.
    target.mViewMagicIndicatorLine = Utils.findRequiredView(source, R.id.view_indicator_line, "field 'mViewMagicIndicatorLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FlipsListActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.mViewMagicIndicatorLine = null;
  }
}
