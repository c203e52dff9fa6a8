/*
 * Binds the four views of the privacy item edit screen into the @BindView fields of
 * SettingPrivacyItemEditActivity using ButterKnife; the constructor fills them from source and
 * unbind nulls them, once only.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class SettingPrivacyItemEditActivity_ViewBinding implements Unbinder {
  private SettingPrivacyItemEditActivity target;

  @UiThread
  public SettingPrivacyItemEditActivity_ViewBinding(SettingPrivacyItemEditActivity target,
      View source) {
    // Each lookup throws if its id is absent from source or the view is of another class, so the
    // layout must contain all four ids.
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTvSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'mTvSettingTitle'", FontSemiBoldTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPrivacyItemEditActivity target = this.target;
    // A second unbind throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mTvSettingTitle = null;
    target.mRecyclerView = null;
  }
}
