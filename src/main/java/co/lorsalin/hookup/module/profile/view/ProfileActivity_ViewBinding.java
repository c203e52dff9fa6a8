/*
 * Wires a ProfileActivity to the views of its inflated layout and routes their clicks back to it,
 * then undoes that wiring on request. The constructor looks up every view by resource id under a
 * given root, casts it to the declared widget type and stores it in a field of the activity.
 * Twenty of those views also get a debouncing click listener that forwards to the activity's
 * onViewClicked, and a private field here keeps each of them so that unbind can later detach the
 * listener. unbind must run at most once after construction: it clears the activity's view fields,
 * removes every listener and drops all references held here.
 */
package co.lorsalin.hookup.module.profile.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.draggableview.DraggableScrollView;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.font.FontBlackTextView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;

import com.stx.xhb.androidx.XBanner;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Unbinder whose lifetime spans from construction to one call of unbind; it holds the target plus
 * only the clickable views, since the other views are reachable through the target's own fields
 * until unbind clears them.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind uses the null value as its marker that
   * bindings were already cleared.
   */
  private ProfileActivity target;

  /**
   * Each view* field below holds one view that received a click listener, kept only so unbind can
   * call setOnClickListener(null) on the same object; the order of these twenty fields matches the
   * order listeners are attached and removed.
   */
  private View viewIvReport;

  private View viewLayoutShowActiveStatus;

  private View viewIvUnlike;

  private View viewLayoutOpChat;

  private View viewLayoutOpLimitedChat;

  private View viewLayoutOpSuperFlip;

  private View viewIvLike;

  private View viewLayoutOpRewind;

  private View viewTvUnblock;

  private View viewTvSave;

  private View viewTvEditProfile;

  private View viewLayoutMsgTempleHello;

  private View viewLayoutMsgTempleHi;

  private View viewLayoutMsgTempleHry;

  private View viewLayoutSfChat;

  private View viewLayoutSendMsg;

  private View viewTvSfNotNow;

  private View viewLayoutGuide;

  /**
   * Unlike most of the clickable views, this one and viewLayoutSend have no matching field on the
   * target, so this private field is the only reference that lets unbind detach its listener.
   */
  private View viewTvSuperFlipToChat;

  private View viewLayoutSend;

  /**
   * Must run on the main thread because it reads and mutates views; source is the root to search,
   * so every id below must exist somewhere under it.
   */
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    // Stored for unbind; the click listeners below do not read this field but capture the
    // constructor parameter instead.
    this.target = target;

    // Reused scratch variable for each clickable view: it holds the looked-up view long enough to
    // cast it, store it in a view* field and attach its listener.
    View view;
    // Every lookup is required: if an id is absent under source the library throws
    // IllegalStateException with a message built from the description string, so binding stops at
    // the first missing view and fields assigned before it stay set while later ones stay
    // unassigned.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    // Plain findRequiredView without a type check, so these touch-area fields receive whatever
    // View class the layout declares under that id.
    target.mViewTopTouch = Utils.findRequiredView(source, R.id.view_top_touch, "field 'mViewTopTouch'");
    target.mViewGuideTopTouch = Utils.findRequiredView(source, R.id.view_guide_top_touch, "field 'mViewGuideTopTouch'");
    // The type check applies to custom widgets too; if the layout declares a plain ScrollView
    // under this id, castView fails with IllegalStateException instead of a later
    // ClassCastException in the activity.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", DraggableScrollView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", VerticalDraggableView.class);
    target.mLayoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'mLayoutAvatar'", RelativeLayout.class);
    target.mLayoutAvatarPage = Utils.findRequiredViewAsType(source, R.id.layout_avatar_page, "field 'mLayoutAvatarPage'", FrameLayout.class);
    target.mXBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", BannerIndicator3.class);
    target.mViewGradientCover = Utils.findRequiredView(source, R.id.view_gradient_cover, "field 'mViewGradientCover'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", FontRegularTextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", FontRegularTextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", FontMediueTextView.class);
    target.mTvGender2 = Utils.findRequiredViewAsType(source, R.id.tv_gender_2, "field 'mTvGender2'", FontRegularTextView2.class);
    target.mLayoutGenderInfo = Utils.findRequiredViewAsType(source, R.id.layout_gender_info, "field 'mLayoutGenderInfo'", LinearLayout.class);
    // The description names both the field and the click method, so a missing-view error points at
    // both bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'mIvReport' and method 'onViewClicked'");
    // Casting is a separate step after the lookup because the same uncast view is needed below
    // both for the listener and for the private view* field.
    target.mIvReport = Utils.castView(view, R.id.iv_report, "field 'mIvReport'", ImageView.class);
    // Saved before the listener is attached so unbind can find this exact instance even after the
    // activity's own field has been set to null.
    viewIvReport = view;
    // DebouncingOnClickListener turns a second click, arriving before the main thread re-enables
    // clicks, into a no-op, so a fast double tap on any bound view calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the anonymous class, not
        // this.target; clearing the field in unbind alone would not stop this call, which is why
        // unbind also removes the listener.
        target.onViewClicked(v);
      }
    });
    target.mIvPlus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
    target.mIvCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'mIvCertification'", ImageView.class);
    target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
    target.mTvOnlineState = Utils.findRequiredViewAsType(source, R.id.tv_online_state, "field 'mTvOnlineState'", FontMediueTextView.class);
    target.mLayoutOnlineState = Utils.findRequiredViewAsType(source, R.id.layout_online_state, "field 'mLayoutOnlineState'", LinearLayout.class);
    // The id and the field name differ here; the description string names the field, so an error
    // message mentions mLayoutShowActiveState even though the missing id is
    // layout_show_active_status.
    view = Utils.findRequiredView(source, R.id.layout_show_active_status, "field 'mLayoutShowActiveState' and method 'onViewClicked'");
    target.mLayoutShowActiveState = Utils.castView(view, R.id.layout_show_active_status, "field 'mLayoutShowActiveState'", LinearLayout.class);
    viewLayoutShowActiveStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGetActiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_get_active_status, "field 'mTvGetActiveStatus'", FontBoldTextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", FontRegularTextView2.class);
    target.mLayoutTopBaseInfo = Utils.findRequiredViewAsType(source, R.id.layout_top_base_info, "field 'mLayoutTopBaseInfo'", LinearLayout.class);
    target.mLayoutOpResultPassed = Utils.findRequiredViewAsType(source, R.id.layout_op_result_passed, "field 'mLayoutOpResultPassed'", LinearLayout.class);
    target.mLayoutOpResultSuperFlipped = Utils.findRequiredViewAsType(source, R.id.layout_op_result_super_flipped, "field 'mLayoutOpResultSuperFlipped'", LinearLayout.class);
    target.mLayoutOpResultLiked = Utils.findRequiredViewAsType(source, R.id.layout_op_result_liked, "field 'mLayoutOpResultLiked'", LinearLayout.class);
    target.mLayoutOpResult = Utils.findRequiredViewAsType(source, R.id.layout_op_result, "field 'mLayoutOpResult'", FrameLayout.class);
    // Every clickable view, whatever its role, forwards to the same onViewClicked, so the clicked
    // View passed as v is the only value that tells the twenty sources apart.
    view = Utils.findRequiredView(source, R.id.iv_unlike, "field 'mIvUnlike' and method 'onViewClicked'");
    target.mIvUnlike = Utils.castView(view, R.id.iv_unlike, "field 'mIvUnlike'", ImageView.class);
    viewIvUnlike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'mIvChat'", ImageView.class);
    // The plain chat action and the limited chat action are two separate clickable layouts, each
    // with its own field and listener, so both are bound and either can be shown.
    view = Utils.findRequiredView(source, R.id.layout_op_chat, "field 'mLayoutOpChat' and method 'onViewClicked'");
    target.mLayoutOpChat = Utils.castView(view, R.id.layout_op_chat, "field 'mLayoutOpChat'", LinearLayout.class);
    viewLayoutOpChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_op_limited_chat, "field 'mLayoutOpLimitedChat' and method 'onViewClicked'");
    target.mLayoutOpLimitedChat = Utils.castView(view, R.id.layout_op_limited_chat, "field 'mLayoutOpLimitedChat'", LinearLayout.class);
    viewLayoutOpLimitedChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The icon and text views inside the chat layouts are bound without listeners; taps on them
    // reach the parent layout's listener only as Android view dispatch allows.
    target.mIvOpChat = Utils.findRequiredViewAsType(source, R.id.iv_profile_op_chat, "field 'mIvOpChat'", ImageView.class);
    target.mTvOpLimitedChat = Utils.findRequiredViewAsType(source, R.id.tv_op_limited_chat, "field 'mTvOpLimitedChat'", FontBoldTextView.class);
    target.mTvOpChat = Utils.findRequiredViewAsType(source, R.id.tv_op_chat, "field 'mTvOpChat'", FontBoldTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_op_super_flip, "field 'mLayoutOpSuperFlip' and method 'onViewClicked'");
    target.mLayoutOpSuperFlip = Utils.castView(view, R.id.layout_op_super_flip, "field 'mLayoutOpSuperFlip'", LinearLayout.class);
    viewLayoutOpSuperFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'mIvLike' and method 'onViewClicked'");
    target.mIvLike = Utils.castView(view, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    viewIvLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutOp = Utils.findRequiredViewAsType(source, R.id.layout_op, "field 'mLayoutOp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_op_rewind, "field 'mLayoutOpRewind' and method 'onViewClicked'");
    target.mLayoutOpRewind = Utils.castView(view, R.id.layout_op_rewind, "field 'mLayoutOpRewind'", LinearLayout.class);
    viewLayoutOpRewind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Non-clickable status widgets such as this text view and the rewind ProgressBar are only
    // looked up and typed, and unbind merely nulls their fields.
    target.mTvUnlimitedChat = Utils.findRequiredViewAsType(source, R.id.tv_unlimited_chat, "field 'mTvUnlimitedChat'", FontSemiBoldTextView.class);
    target.mProgressRewindBar = Utils.findRequiredViewAsType(source, R.id.progress_rewind, "field 'mProgressRewindBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_unblock, "field 'mTvUnblock' and method 'onViewClicked'");
    target.mTvUnblock = Utils.castView(view, R.id.tv_unblock, "field 'mTvUnblock'", FontSemiBoldTextView.class);
    viewTvUnblock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", FontSemiBoldTextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_profile, "field 'mTvEditProfile' and method 'onViewClicked'");
    target.mTvEditProfile = Utils.castView(view, R.id.tv_edit_profile, "field 'mTvEditProfile'", FontSemiBoldTextView.class);
    viewTvEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mTvMatchTip = Utils.findRequiredViewAsType(source, R.id.tv_match_tip, "field 'mTvMatchTip'", FontBlackTextView.class);
    target.mIvMatchTip = Utils.findRequiredViewAsType(source, R.id.iv_match_tip, "field 'mIvMatchTip'", ImageView.class);
    target.mIvRibbon = Utils.findRequiredViewAsType(source, R.id.iv_ribbon, "field 'mIvRibbon'", ImageView.class);
    target.mTvMatchSubTip = Utils.findRequiredViewAsType(source, R.id.tv_match_sub_tip, "field 'mTvMatchSubTip'", FontMediueTextView2.class);
    target.mLayoutMatchTip = Utils.findRequiredViewAsType(source, R.id.layout_match_tip, "field 'mLayoutMatchTip'", LinearLayout.class);
    // HorizontalScrollView holding the three message template layouts bound just below, each of
    // which gets its own listener.
    target.mSVMsg = Utils.findRequiredViewAsType(source, R.id.sv_msg_temple, "field 'mSVMsg'", HorizontalScrollView.class);
    target.mLayoutChatBox = Utils.findRequiredViewAsType(source, R.id.layout_chat_box, "field 'mLayoutChatBox'", RelativeLayout.class);
    // The three template layouts differ only in id; the shared handler must distinguish them by
    // the passed view.
    view = Utils.findRequiredView(source, R.id.layout_msg_temple_hello, "field 'mLayoutMsgTempleHello' and method 'onViewClicked'");
    target.mLayoutMsgTempleHello = Utils.castView(view, R.id.layout_msg_temple_hello, "field 'mLayoutMsgTempleHello'", LinearLayout.class);
    viewLayoutMsgTempleHello = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg_temple_hi, "field 'mLayoutMsgTempleHi' and method 'onViewClicked'");
    target.mLayoutMsgTempleHi = Utils.castView(view, R.id.layout_msg_temple_hi, "field 'mLayoutMsgTempleHi'", LinearLayout.class);
    viewLayoutMsgTempleHi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg_temple_hry, "field 'mLayoutMsgTempleHry' and method 'onViewClicked'");
    target.mLayoutMsgTempleHry = Utils.castView(view, R.id.layout_msg_temple_hry, "field 'mLayoutMsgTempleHry'", LinearLayout.class);
    viewLayoutMsgTempleHry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutMatchContainer = Utils.findRequiredViewAsType(source, R.id.layout_match_container, "field 'mLayoutMatchContainer'", RelativeLayout.class);
    // Two separate FontEditText fields are bound, mEtChat here and mEtSFChat further down, so text
    // typed in one is not visible through the other.
    target.mEtChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'mEtChat'", FontEditText.class);
    target.mLayoutSCContent = Utils.findRequiredViewAsType(source, R.id.layout_sc_content, "field 'mLayoutSCContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_sf_chat, "field 'mLayoutSFChat' and method 'onViewClicked'");
    target.mLayoutSFChat = Utils.castView(view, R.id.layout_sf_chat, "field 'mLayoutSFChat'", RelativeLayout.class);
    viewLayoutSfChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field and private holder names differ here: the target field is mLayoutSFSendMsg while the
    // holder is viewLayoutSendMsg, both referring to the view with id layout_send_msg.
    view = Utils.findRequiredView(source, R.id.layout_send_msg, "field 'mLayoutSFSendMsg' and method 'onViewClicked'");
    target.mLayoutSFSendMsg = Utils.castView(view, R.id.layout_send_msg, "field 'mLayoutSFSendMsg'", FrameLayout.class);
    viewLayoutSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvSFAvatar = Utils.findRequiredViewAsType(source, R.id.iv_sf_avatar, "field 'mIvSFAvatar'", ImageView.class);
    target.mIvSFMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_sf_my_avatar, "field 'mIvSFMyAvatar'", ImageView.class);
    target.mEtSFChat = Utils.findRequiredViewAsType(source, R.id.et_sf_chat, "field 'mEtSFChat'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sf_not_now, "field 'mTvSFNotNow' and method 'onViewClicked'");
    target.mTvSFNotNow = Utils.castView(view, R.id.tv_sf_not_now, "field 'mTvSFNotNow'", FontSemiBoldTextView.class);
    viewTvSfNotNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The guide container is itself clickable, so a tap anywhere on it that no child consumes
    // reaches onViewClicked through this listener.
    view = Utils.findRequiredView(source, R.id.layout_guide, "field 'mLayoutGuide' and method 'onViewClicked'");
    target.mLayoutGuide = Utils.castView(view, R.id.layout_guide, "field 'mLayoutGuide'", RelativeLayout.class);
    viewLayoutGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGuideTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_tip_title, "field 'mTvGuideTipTitle'", FontBoldTextView.class);
    target.mTvGuideTipInfo = Utils.findRequiredViewAsType(source, R.id.tv_guide_tip_info, "field 'mTvGuideTipInfo'", FontMediueTextView.class);
    // The guide's copies of the action buttons are bound without listeners, unlike the real unlike
    // and like buttons bound earlier.
    target.mIvGuideUnlike = Utils.findRequiredViewAsType(source, R.id.iv_guide_unlike, "field 'mIvGuideUnlike'", ImageView.class);
    target.mLayoutGuideChat = Utils.findRequiredViewAsType(source, R.id.layout_guide_op_chat, "field 'mLayoutGuideChat'", LinearLayout.class);
    target.mLayoutGuideSuperLike = Utils.findRequiredViewAsType(source, R.id.layout_guide_super_flip, "field 'mLayoutGuideSuperLike'", LinearLayout.class);
    target.mIvGuideLike = Utils.findRequiredViewAsType(source, R.id.iv_guide_like, "field 'mIvGuideLike'", ImageView.class);
    target.mLayoutGuideBtn = Utils.findRequiredViewAsType(source, R.id.layout_guide_btn, "field 'mLayoutGuideBtn'", LinearLayout.class);
    target.mLayoutGuideBtnTip = Utils.findRequiredViewAsType(source, R.id.layout_guide_btn_tip, "field 'mLayoutGuideBtnTip'", LinearLayout.class);
    target.mIndicatorGuide = Utils.findRequiredViewAsType(source, R.id.indicator_guide, "field 'mIndicatorGuide'", BannerIndicator3.class);
    target.mLayoutGuidePhotos = Utils.findRequiredViewAsType(source, R.id.layout_guide_photos, "field 'mLayoutGuidePhotos'", RelativeLayout.class);
    target.mLayoutGuideExit = Utils.findRequiredViewAsType(source, R.id.layout_guide_exit, "field 'mLayoutGuideExit'", RelativeLayout.class);
    target.mViewTopCover = Utils.findRequiredView(source, R.id.view_top_cover, "field 'mViewTopCover'");
    // Last field binding; KonfettiView must be the widget type declared under this id or castView
    // throws.
    target.mKonfettiView = Utils.findRequiredViewAsType(source, R.id.konfettiView, "field 'mKonfettiView'", KonfettiView.class);
    // The description mentions only the method, since no target field receives this view; the
    // lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_super_flip_to_chat, "method 'onViewClicked'");
    viewTvSuperFlipToChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Final listener attached; if any required lookup above threw, this line is never reached and
    // neither private holder is set.
    view = Utils.findRequiredView(source, R.id.layout_send, "method 'onViewClicked'");
    viewLayoutSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy lets the field be cleared first while the remaining lines still reach the
    // activity through the local.
    ProfileActivity target = this.target;
    // A second call finds this.target already null and throws, so unbind is not idempotent and
    // callers must invoke it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes a repeated call fail at the check above instead of running the
    // nulling and listener removal again.
    this.target = null;

    // Nulling every view field on the activity lets the view tree be collected even while the
    // activity object lives on; any activity code reading these fields afterwards sees null.
    target.mLayoutRoot = null;
    target.mViewTopTouch = null;
    target.mViewGuideTopTouch = null;
    target.scrollView = null;
    target.dragView = null;
    target.mLayoutAvatar = null;
    target.mLayoutAvatarPage = null;
    target.mXBanner = null;
    target.mIndicator = null;
    target.mViewGradientCover = null;
    target.mTvName = null;
    target.mTvGender = null;
    target.mTvAge = null;
    target.mTvGender2 = null;
    target.mLayoutGenderInfo = null;
    target.mIvReport = null;
    target.mIvPlus = null;
    target.mIvCertification = null;
    target.mIvDot = null;
    target.mTvOnlineState = null;
    target.mLayoutOnlineState = null;
    target.mLayoutShowActiveState = null;
    target.mTvGetActiveStatus = null;
    target.mTvLocation = null;
    target.mLayoutTopBaseInfo = null;
    target.mLayoutOpResultPassed = null;
    target.mLayoutOpResultSuperFlipped = null;
    target.mLayoutOpResultLiked = null;
    target.mLayoutOpResult = null;
    target.mIvUnlike = null;
    target.mIvChat = null;
    target.mLayoutOpChat = null;
    target.mLayoutOpLimitedChat = null;
    target.mIvOpChat = null;
    target.mTvOpLimitedChat = null;
    target.mTvOpChat = null;
    target.mLayoutOpSuperFlip = null;
    target.mIvLike = null;
    target.mLayoutOp = null;
    target.mLayoutOpRewind = null;
    target.mTvUnlimitedChat = null;
    target.mProgressRewindBar = null;
    target.mTvUnblock = null;
    target.mTvSave = null;
    target.mTvEditProfile = null;
    target.mLayoutBottom = null;
    target.mTvMatchTip = null;
    target.mIvMatchTip = null;
    target.mIvRibbon = null;
    target.mTvMatchSubTip = null;
    target.mLayoutMatchTip = null;
    target.mSVMsg = null;
    target.mLayoutChatBox = null;
    target.mLayoutMsgTempleHello = null;
    target.mLayoutMsgTempleHi = null;
    target.mLayoutMsgTempleHry = null;
    target.mLayoutMatchContainer = null;
    target.mEtChat = null;
    target.mLayoutSCContent = null;
    target.mLayoutSFChat = null;
    target.mLayoutSFSendMsg = null;
    target.mIvSFAvatar = null;
    target.mIvSFMyAvatar = null;
    target.mEtSFChat = null;
    target.mTvSFNotNow = null;
    target.mLayoutGuide = null;
    target.mTvGuideTipTitle = null;
    target.mTvGuideTipInfo = null;
    target.mIvGuideUnlike = null;
    target.mLayoutGuideChat = null;
    target.mLayoutGuideSuperLike = null;
    target.mIvGuideLike = null;
    target.mLayoutGuideBtn = null;
    target.mLayoutGuideBtnTip = null;
    target.mIndicatorGuide = null;
    target.mLayoutGuidePhotos = null;
    target.mLayoutGuideExit = null;
    target.mViewTopCover = null;
    // After this line no view reference remains on the target; the listeners still reference the
    // target until removed below.
    target.mKonfettiView = null;

    // Removing each listener breaks the view-to-listener-to-target chain that the captured
    // constructor parameter creates; if a holder were null here this call would throw
    // NullPointerException.
    viewIvReport.setOnClickListener(null);
    // Each holder is nulled right after its listener is removed, so this Unbinder keeps no view
    // once unbind finishes.
    viewIvReport = null;
    viewLayoutShowActiveStatus.setOnClickListener(null);
    viewLayoutShowActiveStatus = null;
    viewIvUnlike.setOnClickListener(null);
    viewIvUnlike = null;
    viewLayoutOpChat.setOnClickListener(null);
    viewLayoutOpChat = null;
    viewLayoutOpLimitedChat.setOnClickListener(null);
    viewLayoutOpLimitedChat = null;
    viewLayoutOpSuperFlip.setOnClickListener(null);
    viewLayoutOpSuperFlip = null;
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
    viewLayoutOpRewind.setOnClickListener(null);
    viewLayoutOpRewind = null;
    viewTvUnblock.setOnClickListener(null);
    viewTvUnblock = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvEditProfile.setOnClickListener(null);
    viewTvEditProfile = null;
    viewLayoutMsgTempleHello.setOnClickListener(null);
    viewLayoutMsgTempleHello = null;
    viewLayoutMsgTempleHi.setOnClickListener(null);
    viewLayoutMsgTempleHi = null;
    viewLayoutMsgTempleHry.setOnClickListener(null);
    viewLayoutMsgTempleHry = null;
    viewLayoutSfChat.setOnClickListener(null);
    viewLayoutSfChat = null;
    viewLayoutSendMsg.setOnClickListener(null);
    viewLayoutSendMsg = null;
    viewTvSfNotNow.setOnClickListener(null);
    viewTvSfNotNow = null;
    viewLayoutGuide.setOnClickListener(null);
    viewLayoutGuide = null;
    // These last two views have no target field, so these two lines are the only release of their
    // listeners.
    viewTvSuperFlipToChat.setOnClickListener(null);
    viewTvSuperFlipToChat = null;
    // Once this runs, neither the activity fields nor this object reference any bound view, and
    // only a new binding can reattach listeners.
    viewLayoutSend.setOnClickListener(null);
    viewLayoutSend = null;
  }
}
