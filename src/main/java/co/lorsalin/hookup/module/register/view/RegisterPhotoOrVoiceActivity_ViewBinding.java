/*
 * Wires RegisterPhotoOrVoiceActivity's views: a continue button, title texts, a covering view and
 * four numbered slots, each with a card, avatar image, overlay, progress bar and upload-failed
 * block. Thirteen views get a click listener that forwards to the activity's single onClick(View):
 * the continue button plus the card, overlay and upload-failed block of each slot. That method
 * must therefore tell them apart by view id. The same thirteen views are also kept in this
 * object's own fields, which lets unbind detach their listeners after the activity's fields have
 * been nulled.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * Implements Unbinder so the owner can release every binding and listener with one unbind call.
 */
public class RegisterPhotoOrVoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private RegisterPhotoOrVoiceActivity target;

  /**
   * These views are held apart from the activity's fields only so unbind can remove their click
   * listeners.
   */
  private View continueView;
  private View cardView1;
  private View overlay1;
  private View uploadFailed1;
  private View cardView2;
  private View overlay2;
  private View uploadFailed2;
  private View cardView3;
  private View overlay3;
  private View uploadFailed3;
  private View cardView4;
  private View overlay4;
  private View uploadFailed4;

  /**
   * Marked for the UI thread; expects source to contain every id listed below, in the types given.
   */
  @UiThread
  public RegisterPhotoOrVoiceActivity_ViewBinding(RegisterPhotoOrVoiceActivity target,
      View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    // Reused for each clickable view: found once as a plain View, cast into the activity field,
    // stored here, then given a listener.
    View view;
    // The description string names both the field and onClick, so a missing id produces a message
    // pointing at both bindings.
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
    // castView throws if the found view is not a FontSemiBoldTextView, keeping the field type and
    // the layout in step.
    target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
    continueView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on continue reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the clicked view itself, so one handler serves continue and every slot view.
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
    target.mTvUploadTip = Utils.findRequiredViewAsType(source, R.id.tv_upload_tip, "field 'mTvUploadTip'", FontMediueTextView.class);
    // This covering view is bound as a plain View and gets no listener.
    target.mViewCoverAll = Utils.findRequiredView(source, R.id.view_cover_all, "field 'mViewCoverAll'");
    view = Utils.findRequiredView(source, R.id.card_view_1, "field 'mCardView1' and method 'onClick'");
    target.mCardView1 = Utils.castView(view, R.id.card_view_1, "field 'mCardView1'", CardView.class);
    cardView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Slot 1 binds no add icon, unlike slots 2 to 4, so the activity has no mIvAdd1 field to
    // touch.
    target.mIvAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_1, "field 'mIvAvatar1'", ImageView.class);
    // The overlay has its own listener, so a tap handled by it reaches onClick with the overlay as
    // the argument rather than the card.
    view = Utils.findRequiredView(source, R.id.layout_overlay_1, "field 'mLayoutOverlay1' and method 'onClick'");
    target.mLayoutOverlay1 = Utils.castView(view, R.id.layout_overlay_1, "field 'mLayoutOverlay1'", FrameLayout.class);
    overlay1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The progress bar is bound without a listener.
    target.mProgressBar1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'mProgressBar1'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.layout_upload_failed_1, "field 'mLayoutUploadFailed1' and method 'onClick'");
    target.mLayoutUploadFailed1 = Utils.castView(view, R.id.layout_upload_failed_1, "field 'mLayoutUploadFailed1'", LinearLayout.class);
    uploadFailed1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Slot 1's failure text is a FontMediueTextView2, while slots 2 to 4 use FontRegularTextView;
    // the layout must match each type.
    target.mTvUploadFailed1 = Utils.findRequiredViewAsType(source, R.id.tv_upload_failed_1, "field 'mTvUploadFailed1'", FontMediueTextView2.class);
    // Slot 2 repeats slot 1's pattern and adds the mIvAdd2 icon; slots 3 and 4 follow the same
    // order.
    view = Utils.findRequiredView(source, R.id.card_view_2, "field 'mCardView2' and method 'onClick'");
    target.mCardView2 = Utils.castView(view, R.id.card_view_2, "field 'mCardView2'", CardView.class);
    cardView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_2, "field 'mIvAvatar2'", ImageView.class);
    target.mIvAdd2 = Utils.findRequiredViewAsType(source, R.id.iv_add_2, "field 'mIvAdd2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_overlay_2, "field 'mLayoutOverlay2' and method 'onClick'");
    target.mLayoutOverlay2 = Utils.castView(view, R.id.layout_overlay_2, "field 'mLayoutOverlay2'", FrameLayout.class);
    overlay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'mProgressBar2'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.layout_upload_failed_2, "field 'mLayoutUploadFailed2' and method 'onClick'");
    target.mLayoutUploadFailed2 = Utils.castView(view, R.id.layout_upload_failed_2, "field 'mLayoutUploadFailed2'", LinearLayout.class);
    uploadFailed2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUploadFailed2 = Utils.findRequiredViewAsType(source, R.id.tv_upload_failed_2, "field 'mTvUploadFailed2'", FontRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.card_view_3, "field 'mCardView3' and method 'onClick'");
    target.mCardView3 = Utils.castView(view, R.id.card_view_3, "field 'mCardView3'", CardView.class);
    cardView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_3, "field 'mIvAvatar3'", ImageView.class);
    target.mIvAdd3 = Utils.findRequiredViewAsType(source, R.id.iv_add_3, "field 'mIvAdd3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_overlay_3, "field 'mLayoutOverlay3' and method 'onClick'");
    target.mLayoutOverlay3 = Utils.castView(view, R.id.layout_overlay_3, "field 'mLayoutOverlay3'", FrameLayout.class);
    overlay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar3 = Utils.findRequiredViewAsType(source, R.id.progress_3, "field 'mProgressBar3'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.layout_upload_failed_3, "field 'mLayoutUploadFailed3' and method 'onClick'");
    target.mLayoutUploadFailed3 = Utils.castView(view, R.id.layout_upload_failed_3, "field 'mLayoutUploadFailed3'", LinearLayout.class);
    uploadFailed3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvUploadFailed3 = Utils.findRequiredViewAsType(source, R.id.tv_upload_failed_3, "field 'mTvUploadFailed3'", FontRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.card_view_4, "field 'mCardView4' and method 'onClick'");
    target.mCardView4 = Utils.castView(view, R.id.card_view_4, "field 'mCardView4'", CardView.class);
    cardView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvAvatar4 = Utils.findRequiredViewAsType(source, R.id.iv_avatar_4, "field 'mIvAvatar4'", ImageView.class);
    target.mIvAdd4 = Utils.findRequiredViewAsType(source, R.id.iv_add_4, "field 'mIvAdd4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_overlay_4, "field 'mLayoutOverlay4' and method 'onClick'");
    target.mLayoutOverlay4 = Utils.castView(view, R.id.layout_overlay_4, "field 'mLayoutOverlay4'", FrameLayout.class);
    overlay4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar4 = Utils.findRequiredViewAsType(source, R.id.progress_4, "field 'mProgressBar4'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.layout_upload_failed_4, "field 'mLayoutUploadFailed4' and method 'onClick'");
    target.mLayoutUploadFailed4 = Utils.castView(view, R.id.layout_upload_failed_4, "field 'mLayoutUploadFailed4'", LinearLayout.class);
    uploadFailed4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last lookup; if any earlier required id had been missing, the constructor would have thrown
    // before this point, leaving the fields assigned so far set on the activity.
    target.mTvUploadFailed4 = Utils.findRequiredViewAsType(source, R.id.tv_upload_failed_4, "field 'mTvUploadFailed4'", FontRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPhotoOrVoiceActivity target = this.target;
    // Guards against a second unbind: target is cleared below, so a repeat call throws
    // IllegalStateException instead of working on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set by the constructor is nulled, so the activity holds no view
    // references after unbinding.
    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mTvContinue = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
    target.mTvUploadTip = null;
    target.mViewCoverAll = null;
    target.mCardView1 = null;
    target.mIvAvatar1 = null;
    target.mLayoutOverlay1 = null;
    target.mProgressBar1 = null;
    target.mLayoutUploadFailed1 = null;
    target.mTvUploadFailed1 = null;
    target.mCardView2 = null;
    target.mIvAvatar2 = null;
    target.mIvAdd2 = null;
    target.mLayoutOverlay2 = null;
    target.mProgressBar2 = null;
    target.mLayoutUploadFailed2 = null;
    target.mTvUploadFailed2 = null;
    target.mCardView3 = null;
    target.mIvAvatar3 = null;
    target.mIvAdd3 = null;
    target.mLayoutOverlay3 = null;
    target.mProgressBar3 = null;
    target.mLayoutUploadFailed3 = null;
    target.mTvUploadFailed3 = null;
    target.mCardView4 = null;
    target.mIvAvatar4 = null;
    target.mIvAdd4 = null;
    target.mLayoutOverlay4 = null;
    target.mProgressBar4 = null;
    target.mLayoutUploadFailed4 = null;
    target.mTvUploadFailed4 = null;

    // Listeners are removed through the stored views because the activity fields above are already
    // null; clearing them stops further clicks from calling target.onClick.
    continueView.setOnClickListener(null);
    // Dropping the stored reference as well leaves this binder holding no view.
    continueView = null;
    // The same remove-then-null pair runs for the card, overlay and upload-failed block of each of
    // the four slots.
    cardView1.setOnClickListener(null);
    cardView1 = null;
    overlay1.setOnClickListener(null);
    overlay1 = null;
    uploadFailed1.setOnClickListener(null);
    uploadFailed1 = null;
    cardView2.setOnClickListener(null);
    cardView2 = null;
    overlay2.setOnClickListener(null);
    overlay2 = null;
    uploadFailed2.setOnClickListener(null);
    uploadFailed2 = null;
    cardView3.setOnClickListener(null);
    cardView3 = null;
    overlay3.setOnClickListener(null);
    overlay3 = null;
    uploadFailed3.setOnClickListener(null);
    uploadFailed3 = null;
    cardView4.setOnClickListener(null);
    cardView4 = null;
    overlay4.setOnClickListener(null);
    overlay4 = null;
    uploadFailed4.setOnClickListener(null);
    uploadFailed4 = null;
  }
}
