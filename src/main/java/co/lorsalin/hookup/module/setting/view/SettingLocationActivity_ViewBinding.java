/*
 * Connects a location-settings screen's activity to its inflated layout by finding each view by
 * resource id, type-checking it and storing it in the activity's fields. For seven views, the
 * constructor also installs a click listener that drops quick repeat clicks and forwards the rest
 * to the activity's single onClick method. The clickable views are also kept in this object's own
 * fields so that unbind can detach their listeners later. The constructor is called once per
 * binding, and unbind undoes everything it set up.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class SettingLocationActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the looked-up views; unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private SettingLocationActivity target;

  /**
   * Each view field here holds a clickable view only so that unbind can detach its listener; the
   * matching field on the activity is cleared separately.
   */
  private View viewTvSave;

  private View viewTvRefresh;

  private View viewLayoutTip;

  private View viewLayoutSearch;

  private View viewIvEditPosition;

  private View viewFabMyLocation;

  private View viewIvSearchCancel;

  /**
   * Must run on the UI thread, and source must contain every id used here; a missing id or a view
   * of the wrong class throws an exception whose message uses the quoted description string.
   */
  @UiThread
  public SettingLocationActivity_ViewBinding(final SettingLocationActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", FontMuse700TextView.class);
    target.mTvRegionCountry = Utils.findRequiredViewAsType(source, R.id.tv_region_country, "field 'mTvRegionCountry'", FontMuse500TextView.class);
    // Each clickable view is looked up once as a plain View and then cast for the activity field,
    // so one instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", FontMuse500TextView.class);
    viewTvSave = view;
    // All seven listeners forward to the same target.onClick, so that method has to tell the views
    // apart by v, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onClick'");
    target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", FontSemiBoldTextView.class);
    viewTvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tip, "field 'mLayoutTip' and method 'onClick'");
    target.mLayoutTip = Utils.castView(view, R.id.layout_tip, "field 'mLayoutTip'", LinearLayout.class);
    viewLayoutTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FontEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch' and method 'onClick'");
    target.mLayoutSearch = Utils.castView(view, R.id.layout_search, "field 'mLayoutSearch'", RelativeLayout.class);
    viewLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The overlay and the divider line are stored as plain View with no class check.
    target.mViewOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mViewOverlay'");
    target.mIvLocMarker = Utils.findRequiredViewAsType(source, R.id.iv_loc_marker, "field 'mIvLocMarker'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_position, "field 'mIvEditPosition' and method 'onClick'");
    target.mIvEditPosition = Utils.castView(view, R.id.iv_edit_position, "field 'mIvEditPosition'", ImageView.class);
    viewIvEditPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    target.mSwitchShowMoOnTheMap = Utils.findRequiredViewAsType(source, R.id.switch_show_mo_on_the_map, "field 'mSwitchShowMoOnTheMap'", Switch.class);
    target.mLayoutShowMeOnTheMap = Utils.findRequiredViewAsType(source, R.id.layout_show_me_on_the_map, "field 'mLayoutShowMeOnTheMap'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_my_location, "field 'mFabMyLocation' and method 'onClick'");
    target.mFabMyLocation = Utils.castView(view, R.id.fab_my_location, "field 'mFabMyLocation'", ImageView.class);
    viewFabMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTipHidden = Utils.findRequiredViewAsType(source, R.id.tv_tip_hidden, "field 'mTvTipHidden'", FontMuse500TextView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    // The cancel icon has no activity field, so this binding holds the only reference to it, and
    // that reference is used only to clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'onClick'");
    viewIvSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * May be called at most once, while the activity is being torn down; a second call finds target
   * null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later call fails the check above, while the
    // rest of this method keeps working through the local copy.
    this.target = null;

    // Nulling these fields means later code in the activity sees null instead of a view from a
    // torn-down layout.
    target.mTvCity = null;
    target.mTvRegionCountry = null;
    target.mTvSave = null;
    target.mTvRefresh = null;
    target.mLayoutTip = null;
    target.mTopBar = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mLayoutSearch = null;
    target.mViewOverlay = null;
    target.mIvLocMarker = null;
    target.mIvEditPosition = null;
    target.mDividerLine = null;
    target.mSwitchShowMoOnTheMap = null;
    target.mLayoutShowMeOnTheMap = null;
    target.mFabMyLocation = null;
    target.mTvTipHidden = null;
    target.mLoading = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target, so the views would otherwise keep the activity reachable.
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvRefresh.setOnClickListener(null);
    viewTvRefresh = null;
    viewLayoutTip.setOnClickListener(null);
    viewLayoutTip = null;
    viewLayoutSearch.setOnClickListener(null);
    viewLayoutSearch = null;
    viewIvEditPosition.setOnClickListener(null);
    viewIvEditPosition = null;
    viewFabMyLocation.setOnClickListener(null);
    viewFabMyLocation = null;
    viewIvSearchCancel.setOnClickListener(null);
    viewIvSearchCancel = null;
  }
}
