/*
 * Binds the notifications screen's ten required views into the activity's fields by ID lookup and
 * type cast, and nulls them again in unbind. The activity attaches the switch listeners itself, so
 * unbind has no listeners to detach.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the layout lacks the ID or the view
    // has another type, and binding stops at the first failure.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    // The switches bind in a different order from their declarations in the activity; the order
    // has no effect because each lookup stands alone.
    target.mSwitchSettingMessages = Utils.findRequiredViewAsType(source, R.id.switch_setting_messages, "field 'mSwitchSettingMessages'", Switch.class);
    target.mSwitchSettingNewLikes = Utils.findRequiredViewAsType(source, R.id.switch_setting_new_likes, "field 'mSwitchSettingNewLikes'", Switch.class);
    target.mSwitchSettingNewMatches = Utils.findRequiredViewAsType(source, R.id.switch_setting_new_matches, "field 'mSwitchSettingNewMatches'", Switch.class);
    target.mSwitchSettingProfileStatus = Utils.findRequiredViewAsType(source, R.id.switch_setting_profile_status, "field 'mSwitchSettingProfileStatus'", Switch.class);
    target.mTvNewMatches = Utils.findRequiredViewAsType(source, R.id.tv_new_matches, "field 'mTvNewMatches'", FontSemiBoldTextView.class);
    target.mTvMessages = Utils.findRequiredViewAsType(source, R.id.tv_messages, "field 'mTvMessages'", FontSemiBoldTextView.class);
    target.mTvNewLikes = Utils.findRequiredViewAsType(source, R.id.tv_new_likes, "field 'mTvNewLikes'", FontSemiBoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to the views while the activity object
    // itself lives on.
    target.mLayoutRoot = null;
    target.mLayoutItem = null;
    target.mTopBar = null;
    target.mSwitchSettingMessages = null;
    target.mSwitchSettingNewLikes = null;
    target.mSwitchSettingNewMatches = null;
    target.mSwitchSettingProfileStatus = null;
    target.mTvNewMatches = null;
    target.mTvMessages = null;
    target.mTvNewLikes = null;
  }
}
