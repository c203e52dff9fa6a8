/*
 * Binds a card-screen fragment's views to their fields and routes clicks from fourteen of those
 * views to the fragment's single onClick(View) method, by looking each view up by resource id
 * inside a given root view. The constructor does all lookups and listener setup in one pass and
 * keeps its own reference to each clickable view. unbind() undoes this by clearing the fragment's
 * fields and detaching each listener. It may run only once per binding, and the fragment's views
 * are usable only between construction and unbind().
 */
package co.lorsalin.hookup.module.main.cards.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaView;
import co.lorsalin.hookup.widgets.custom.fliptimer.CountDownClock;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.text.LoadingTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Writes straight into the fragment's fields, so those fields must be visible from this package
 * and stay non-private.
 */
public class DalraNiaFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks a binding that has already
   * been released.
   */
  private DalraNiaFragment target;

  /**
   * Each of these fourteen fields keeps a view that got a click listener, so unbind() can detach
   * it. Six of them also back a fragment field; the rest exist only for their listener.
   */
  private View layoutLoading;

  private View tvViewPassedMatches;

  private View tvOrStartAChat;

  private View tvOpenSetting;

  private View layoutMatchNew;

  private View tvTipCard2;

  private View layoutSuperFlip;

  private View layoutFilter;

  private View tvGetUnlimitedCards;

  private View layoutFlipsCard;

  private View layoutCards;

  private View layoutTopBar;

  private View viewBottom;

  private View tvAddNewLocation;

  /**
   * The source must already hold every id listed below. A missing id makes findRequiredView throw,
   * and a view of the wrong class makes the typed lookup or castView throw, so the screen fails on
   * binding rather than later with a null field.
   */
  @UiThread
  public DalraNiaFragment_ViewBinding(final DalraNiaFragment target, View source) {
    this.target = target;

    // One scratch variable, reused for each view that needs both a field and a listener, or a
    // listener alone.
    View view;
    // The quoted text is used only in the exception message, so a failed lookup names the field
    // that could not be bound.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_card_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mDalraNiaView = Utils.findRequiredViewAsType(source, R.id.lucky_cards_view, "field 'mDalraNiaView'", DalraNiaView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", GifImageView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", FontMuse500TextView.class);
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'mLoadingTv'", LoadingTextView.class);
    target.mIvFlipsCard = Utils.findRequiredViewAsType(source, R.id.iv_flips_card, "field 'mIvFlipsCard'", ImageView.class);
    // The view is found once and then cast, so the same instance fills the fragment field, the
    // local field used by unbind(), and the listener target.
    view = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLayoutLoading' and method 'onClick'");
    target.mLayoutLoading = Utils.castView(view, R.id.layout_loading, "field 'mLayoutLoading'", RelativeLayout.class);
    layoutLoading = view;
    // The debouncing listener drops a further click that comes before the main thread turns clicks
    // back on, so a quick double tap reaches onClick only once. Every listener here calls the same
    // onClick, so the fragment must branch on v's id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the captured constructor parameter, not this.target, so clearing the field in
        // unbind() alone would not stop clicks reaching the fragment. Only removing the listener
        // does.
        target.onClick(v);
      }
    });
    target.mViewBadgeForFlipsCard = Utils.findRequiredView(source, R.id.view_badge_for_flips_card, "field 'mViewBadgeForFlipsCard'");
    target.mCardLoadingLayout = Utils.findRequiredViewAsType(source, R.id.card_loading, "field 'mCardLoadingLayout'", CardLoadingLayout.class);
    target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mLayoutNoData'", LinearLayout.class);
    target.mTvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'mTvNoDataTip'", FontMediueTextView2.class);
    target.mTvNoDataTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip_title, "field 'mTvNoDataTipTitle'", FontBoldTextView2.class);
    target.mIvNoDataCardIll = Utils.findRequiredViewAsType(source, R.id.iv_no_data_card_ill, "field 'mIvNoDataCardIll'", ImageView.class);
    // Same find, cast, store, and listen steps as above. The fragment field is typed
    // FontSemiBoldTextView, so a layout change to another view class breaks binding here.
    view = Utils.findRequiredView(source, R.id.tv_view_passed_matches, "field 'mTvViewPassedMatches' and method 'onClick'");
    target.mTvViewPassedMatches = Utils.castView(view, R.id.tv_view_passed_matches, "field 'mTvViewPassedMatches'", FontSemiBoldTextView.class);
    tvViewPassedMatches = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_or_start_a_chat, "field 'mTvOrStartAChat' and method 'onClick'");
    target.mTvOrStartAChat = Utils.castView(view, R.id.tv_or_start_a_chat, "field 'mTvOrStartAChat'", FontSemiBoldTextView.class);
    tvOrStartAChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_setting, "field 'mTvOpenSetting' and method 'onClick'");
    target.mTvOpenSetting = Utils.castView(view, R.id.tv_open_setting, "field 'mTvOpenSetting'", FontSemiBoldTextView.class);
    tvOpenSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The match card is a CardView that is both kept as a field and made clickable as a whole.
    view = Utils.findRequiredView(source, R.id.layout_match_new, "field 'mLayoutMatchNew' and method 'onClick'");
    target.mLayoutMatchNew = Utils.castView(view, R.id.layout_match_new, "field 'mLayoutMatchNew'", CardView.class);
    layoutMatchNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCoverILL = Utils.findRequiredView(source, R.id.view_cover_ill, "field 'mCoverILL'");
    target.mTvMatchNewInfo = Utils.findRequiredViewAsType(source, R.id.tv_match_new_info, "field 'mTvMatchNewInfo'", FontMediueTextView2.class);
    target.mTvMatchNewTitle = Utils.findRequiredViewAsType(source, R.id.tv_match_new_title, "field 'mTvMatchNewTitle'", FontBoldTextView2.class);
    target.mLayoutMatchNewInfo = Utils.findRequiredViewAsType(source, R.id.layout_match_new_info, "field 'mLayoutMatchNewInfo'", LinearLayout.class);
    target.mLayoutGetUnlimitedCards = Utils.findRequiredViewAsType(source, R.id.layout_get_unlimited_cards, "field 'mLayoutGetUnlimitedCards'", LinearLayout.class);
    target.mTvSuperFlipsNum = Utils.findRequiredViewAsType(source, R.id.tv_super_flips_num, "field 'mTvSuperFlipsNum'", FontSemiBoldTextView.class);
    target.mTvSuperFlipsText = Utils.findRequiredViewAsType(source, R.id.tv_super_flips_text, "field 'mTvSuperFlipsText'", FontMediueTextView2.class);
    target.mLayoutGetUnlimitedCardsBtn = Utils.findRequiredViewAsType(source, R.id.layout_get_unlimited_cards_btn, "field 'mLayoutGetUnlimitedCardsBtn'", FrameLayout.class);
    target.mCountDownClock = Utils.findRequiredViewAsType(source, R.id.countDownClock, "field 'mCountDownClock'", CountDownClock.class);
    target.mLayoutTopTip = Utils.findRequiredViewAsType(source, R.id.layout_top_tip, "field 'mLayoutTopTip'", LinearLayout.class);
    target.mIvTipLight = Utils.findRequiredViewAsType(source, R.id.iv_tip_light, "field 'mIvTipLight'", ImageView.class);
    target.mTvTipCard1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_card_1, "field 'mTvTipCard1'", FontMediueTextView.class);
    // Of the two tip text views, only the second one is clickable. The first, bound just above,
    // gets no listener.
    view = Utils.findRequiredView(source, R.id.tv_tip_card_2, "field 'mTvTipCard2' and method 'onClick'");
    target.mTvTipCard2 = Utils.castView(view, R.id.tv_tip_card_2, "field 'mTvTipCard2'", FontBoldTextView.class);
    tvTipCard2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Here the description names only the method, because the fragment has no field for this view.
    // Its only reference is the local field that unbind() uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.layout_super_flip, "method 'onClick'");
    layoutSuperFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter, "method 'onClick'");
    layoutFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_unlimited_cards, "method 'onClick'");
    tvGetUnlimitedCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_flips_card, "method 'onClick'");
    layoutFlipsCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cards, "method 'onClick'");
    layoutCards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_top_bar, "method 'onClick'");
    layoutTopBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Even a plain bottom view gets a listener, so taps on it also reach onClick.
    view = Utils.findRequiredView(source, R.id.view_bottom, "method 'onClick'");
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_new_location, "method 'onClick'");
    tvAddNewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Each caller of an overriding version must call this one too, or the fields and listeners stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before it is cleared, so the fragment fields below can still
    // be reached after this.target is null.
    DalraNiaFragment target = this.target;
    // A second call throws rather than passing silently. This also stops the listener loop below
    // from hitting the already-nulled local fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means a call that fails partway still counts as unbound, so a retry
    // throws instead of running twice.
    this.target = null;

    // All thirty-one bound fragment fields are cleared, so the fragment no longer holds views from
    // the released layout. Fragment code that runs after this must check these fields for null.
    target.mLayoutRoot = null;
    target.mViewTop = null;
    target.mDalraNiaView = null;
    target.mIvLoading = null;
    target.mTvTips = null;
    target.mLoadingTv = null;
    target.mIvFlipsCard = null;
    target.mLayoutLoading = null;
    target.mViewBadgeForFlipsCard = null;
    target.mCardLoadingLayout = null;
    target.mLayoutNoData = null;
    target.mTvNoDataTip = null;
    target.mTvNoDataTipTitle = null;
    target.mIvNoDataCardIll = null;
    target.mTvViewPassedMatches = null;
    target.mTvOrStartAChat = null;
    target.mTvOpenSetting = null;
    target.mLayoutMatchNew = null;
    target.mCoverILL = null;
    target.mTvMatchNewInfo = null;
    target.mTvMatchNewTitle = null;
    target.mLayoutMatchNewInfo = null;
    target.mLayoutGetUnlimitedCards = null;
    target.mTvSuperFlipsNum = null;
    target.mTvSuperFlipsText = null;
    target.mLayoutGetUnlimitedCardsBtn = null;
    target.mCountDownClock = null;
    target.mLayoutTopTip = null;
    target.mIvTipLight = null;
    target.mTvTipCard1 = null;
    target.mTvTipCard2 = null;

    // Each clickable view loses its listener before its reference is dropped. Otherwise the view
    // would keep pointing to the fragment through the captured parameter, and a late tap could
    // call onClick on a fragment whose fields are already null.
    layoutLoading.setOnClickListener(null);
    layoutLoading = null;
    tvViewPassedMatches.setOnClickListener(null);
    tvViewPassedMatches = null;
    tvOrStartAChat.setOnClickListener(null);
    tvOrStartAChat = null;
    tvOpenSetting.setOnClickListener(null);
    tvOpenSetting = null;
    layoutMatchNew.setOnClickListener(null);
    layoutMatchNew = null;
    tvTipCard2.setOnClickListener(null);
    tvTipCard2 = null;
    layoutSuperFlip.setOnClickListener(null);
    layoutSuperFlip = null;
    layoutFilter.setOnClickListener(null);
    layoutFilter = null;
    tvGetUnlimitedCards.setOnClickListener(null);
    tvGetUnlimitedCards = null;
    layoutFlipsCard.setOnClickListener(null);
    layoutFlipsCard = null;
    layoutCards.setOnClickListener(null);
    layoutCards = null;
    layoutTopBar.setOnClickListener(null);
    layoutTopBar = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    // The last of the fourteen listener views. Any clickable view added to the constructor needs a
    // matching pair of lines here.
    tvAddNewLocation.setOnClickListener(null);
    tvAddNewLocation = null;
  }
}
