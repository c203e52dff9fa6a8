/*
 * Finds the activity's views by id in a source view and stores them in its @BindView fields.
 * Clicks on the two tab labels and the help icon are routed to onViewClicked through debouncing
 * listeners. Each required lookup throws if the id is absent or the view has another type, and the
 * message names the field. unbind nulls every field, removes the three listeners, and may run only
 * once.
 */
package co.lorsalin.hookup.module.connections.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class ConnectionsActivity_ViewBinding implements Unbinder {
  private ConnectionsActivity target;

  /**
   * These are kept here so unbind can still reach the clickable views after the target's own
   * fields have been nulled.
   */
  private View tvDalraNiaView;

  private View tvMyLikesView;

  private View ivHelpView;

  @UiThread
  public ConnectionsActivity_ViewBinding(final ConnectionsActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    View view;
    // One lookup feeds both the field and the click listener, so the error message names both.
    view = Utils.findRequiredView(source, R.id.tv_lucky_cards, "field 'mTvDalraNia' and method 'onViewClicked'");
    target.mTvDalraNia = Utils.castView(view, R.id.tv_lucky_cards, "field 'mTvDalraNia'", FontMuse700TextView.class);
    tvDalraNiaView = view;
    // Filters out rapid repeated taps before forwarding the click to the activity's onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_likes, "field 'mTvMyLikes' and method 'onViewClicked'");
    target.mTvMyLikes = Utils.castView(view, R.id.tv_my_likes, "field 'mTvMyLikes'", FontMuse700TextView.class);
    tvMyLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only as a field; no listener is attached.
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'mIvHelp' and method 'onViewClicked'");
    target.mIvHelp = Utils.castView(view, R.id.iv_help, "field 'mIvHelp'", ImageView.class);
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mLayoutTab'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionsActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mTvDalraNia = null;
    target.mTvMyLikes = null;
    target.mFrameContent = null;
    target.mIvHelp = null;
    target.mLayoutTab = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    tvDalraNiaView.setOnClickListener(null);
    tvDalraNiaView = null;
    tvMyLikesView.setOnClickListener(null);
    tvMyLikesView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
  }
}
