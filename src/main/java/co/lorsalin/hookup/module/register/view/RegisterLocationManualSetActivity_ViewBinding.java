/*
 * Binds RegisterLocationManualSetActivity's views in Butter Knife style. The constructor finds
 * each required id in the source view and assigns thirteen fields on the activity. It also
 * attaches debouncing click listeners to six views: save, tip layout, search layout, my-location
 * button, help icon and search cancel, all forwarding to the activity's single onClick. unbind
 * nulls every field, detaches those six listeners and drops the target, and throws if called a
 * second time. A missing id in the layout makes the constructor fail.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;

public class RegisterLocationManualSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  private RegisterLocationManualSetActivity target;

  /**
   * Each clickable view is held here so unbind can detach its listener even after the matching
   * activity field is nulled.
   */
  private View viewSave;

  private View viewLayoutTip;

  private View viewLayoutSearch;

  private View viewFabMyLocation;

  private View viewHelp;

  private View viewSearchCancel;

  @UiThread
  public RegisterLocationManualSetActivity_ViewBinding(
      final RegisterLocationManualSetActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", FontMuse900TextView.class);
    target.mTvRegionCountry = Utils.findRequiredViewAsType(source, R.id.tv_region_country, "field 'mTvRegionCountry'", FontMuse500TextView.class);
    // Found as a plain View so one reference serves both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", FontMuse500TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tip layout is clickable as a whole, and its taps reach onClick with the layout itself as
    // the view.
    view = Utils.findRequiredView(source, R.id.layout_tip, "field 'mLayoutTip' and method 'onClick'");
    target.mLayoutTip = Utils.castView(view, R.id.layout_tip, "field 'mLayoutTip'", LinearLayout.class);
    viewLayoutTip = view;
    // Debouncing keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", FontEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Taps on the search area go to the same onClick, which can tell it apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'mLayoutSearch' and method 'onClick'");
    target.mLayoutSearch = Utils.castView(view, R.id.layout_search, "field 'mLayoutSearch'", RelativeLayout.class);
    viewLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The my-location button is wired the same way, with taps forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.fab_my_location, "field 'mFabMyLocation' and method 'onClick'");
    target.mFabMyLocation = Utils.castView(view, R.id.fab_my_location, "field 'mFabMyLocation'", ImageView.class);
    viewFabMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'mIvHelp' and method 'onClick'");
    target.mIvHelp = Utils.castView(view, R.id.iv_help, "field 'mIvHelp'", ImageView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'mIvTip'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mTvTipInfo = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'mTvTipInfo'", FontMuse500TextView.class);
    // Search cancel gets only a listener, with no field on the activity, so unbind needs
    // viewSearchCancel to reach it.
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'onClick'");
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterLocationManualSetActivity target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is nulled, so the activity keeps no views after its layout is gone.
    target.mTvCity = null;
    target.mTvRegionCountry = null;
    target.mTvSave = null;
    target.mLayoutTip = null;
    target.mTopBar = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.mLayoutSearch = null;
    target.mFabMyLocation = null;
    target.mIvHelp = null;
    target.mIvTip = null;
    target.mLoading = null;
    target.mTvTipInfo = null;

    // Listeners are removed so the views no longer reference the activity through the captured
    // target.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewLayoutTip.setOnClickListener(null);
    viewLayoutTip = null;
    viewLayoutSearch.setOnClickListener(null);
    viewLayoutSearch = null;
    viewFabMyLocation.setOnClickListener(null);
    viewFabMyLocation = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    // Search cancel is released last, the same as the other clickable views.
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
