/*
 * Connects an image-editing screen to its layout. The constructor finds each required view under
 * the given root, stores it in the activity's fields, and wires eight clickable views to one
 * shared activity click handler. Views that are only shown get stored without listeners. Each
 * lookup goes through the ButterKnife helpers, which throw an exception naming the field when an
 * id is absent or the view has the wrong type. The binding keeps the activity and the clickable
 * views so unbind can later null every field and detach every listener, and unbind may run only
 * once.
 */
package co.lorsalin.hookup.image;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.image.view.IMGView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;
import co.lorsalin.hookup.widgets.custom.picker.color.ColorPickerView;

public class ImageEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as the sign that bindings were
   * already cleared.
   */
  private ImageEditActivity activity;

  /**
   * Kept only so unbind can detach this view's listener, apart from the activity's own field for
   * the same view.
   */
  private View emojiButton;
  private View filterButton;
  private View mosaicButton;
  private View textButton;
  private View doodleButton;
  private View doneView;
  private View cancelView;
  private View undoView;

  /**
   * Touches views and sets listeners, so it must run on the UI thread. Every id is searched under
   * source. A missing or mistyped view aborts binding with an exception, and the fields assigned
   * before it stay set.
   */
  @UiThread
  public ImageEditActivity_ViewBinding(ImageEditActivity activity, View source) {
    this.activity = activity;
    // The description string only shows up in the error message when the view is absent or is not
    // a RelativeLayout.
    activity.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    activity.mImgView = Utils.findRequiredViewAsType(source, R.id.image_canvas, "field 'mImgView'", IMGView.class);
    activity.mRecyclerViewEmoji = Utils.findRequiredViewAsType(source, R.id.recycler_view_emoji, "field 'mRecyclerViewEmoji'", RecyclerView.class);
    activity.mRecyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter, "field 'mRecyclerViewFilter'", RecyclerView.class);
    View emojiView;
    // The view is found untyped first, so the same object can be cast into the activity field and
    // also kept as the raw listener target below.
    emojiView = Utils.findRequiredView(source, R.id.rb_emoji, "field 'mRbEmoji' and method 'onClick'");
    activity.mRbEmoji = Utils.castView(emojiView, R.id.rb_emoji, "field 'mRbEmoji'", RadioButton.class);
    emojiButton = emojiView;
    // The debouncing listener drops further clicks on any debounced view until its re-enable,
    // posted to the main thread, has run. A quick double tap therefore reaches onClick once.
    emojiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Refers to the constructor parameter, not the field, so this listener keeps the activity
        // reachable until unbind detaches it. Every clickable view here funnels into this same
        // onClick, which gets the view to tell them apart.
        activity.onClick(view);
      }
    });
    View filterView;
    filterView = Utils.findRequiredView(source, R.id.rb_filter, "field 'mRbFilter' and method 'onClick'");
    activity.mRbFilter = Utils.castView(filterView, R.id.rb_filter, "field 'mRbFilter'", RadioButton.class);
    filterButton = filterView;
    filterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View mosaicView;
    mosaicView = Utils.findRequiredView(source, R.id.rb_mosaic, "field 'mRbMosaic' and method 'onClick'");
    activity.mRbMosaic = Utils.castView(mosaicView, R.id.rb_mosaic, "field 'mRbMosaic'", RadioButton.class);
    mosaicButton = mosaicView;
    mosaicView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View textView;
    textView = Utils.findRequiredView(source, R.id.rb_text, "field 'mRbText' and method 'onClick'");
    activity.mRbText = Utils.castView(textView, R.id.rb_text, "field 'mRbText'", RadioButton.class);
    textButton = textView;
    textView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View doodleView;
    doodleView = Utils.findRequiredView(source, R.id.rb_doodle, "field 'mRbDoodle' and method 'onClick'");
    activity.mRbDoodle = Utils.castView(doodleView, R.id.rb_doodle, "field 'mRbDoodle'", RadioButton.class);
    doodleButton = doodleView;
    doodleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    View tvDoneView;
    tvDoneView = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
    // Unlike the radio buttons, this target is a custom font text view. The cast throws if the
    // layout declares another type under this id.
    activity.mTvDone = Utils.castView(tvDoneView, R.id.tv_done, "field 'mTvDone'", FontMuse900TextView.class);
    doneView = tvDoneView;
    tvDoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    // Display-only views like this one get no listener, so the binding keeps no private reference
    // to them.
    activity.mLayoutOp = Utils.findRequiredViewAsType(source, R.id.layout_op, "field 'mLayoutOp'", LinearLayout.class);
    activity.mTvTipMosaic = Utils.findRequiredViewAsType(source, R.id.tv_tip_mosaic, "field 'mTvTipMosaic'", FontMuse500TextView.class);
    activity.mTvTipDoodle = Utils.findRequiredViewAsType(source, R.id.tv_tip_doodle, "field 'mTvTipDoodle'", FontMuse500TextView.class);
    View tvCancelView;
    tvCancelView = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    activity.mTvCancel = Utils.castView(tvCancelView, R.id.tv_cancel, "field 'mTvCancel'", FontMuse500TextView.class);
    cancelView = tvCancelView;
    tvCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    activity.mModeGroup = Utils.findRequiredViewAsType(source, R.id.rg_modes, "field 'mModeGroup'", RadioGroup.class);
    activity.mLayoutSubOp = Utils.findRequiredViewAsType(source, R.id.layout_sub_op, "field 'mLayoutSubOp'", FrameLayout.class);
    activity.mColorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker, "field 'mColorPicker'", ColorPickerView.class);
    activity.mLayoutDoodle = Utils.findRequiredViewAsType(source, R.id.layout_doodle, "field 'mLayoutDoodle'", LinearLayout.class);
    View layoutUndoView;
    layoutUndoView = Utils.findRequiredView(source, R.id.layout_undo, "field 'mLayoutUndo' and method 'onClick'");
    activity.mLayoutUndo = Utils.castView(layoutUndoView, R.id.layout_undo, "field 'mLayoutUndo'", FrameLayout.class);
    undoView = layoutUndoView;
    layoutUndoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick(view);
      }
    });
    // The undo icon is bound apart from its clickable container. Clicks are handled on the
    // container, not on the icon.
    activity.mIvUndo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'mIvUndo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditActivity target = activity;
    // A second unbind call fails here because the first call cleared the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so that if a later step throws, the binding still counts as
    // released.
    activity = null;
    // After unbind, the activity reads null from each of these fields.
    target.mLayoutRoot = null;
    target.mImgView = null;
    target.mRecyclerViewEmoji = null;
    target.mRecyclerViewFilter = null;
    target.mRbEmoji = null;
    target.mRbFilter = null;
    target.mRbMosaic = null;
    target.mRbText = null;
    target.mRbDoodle = null;
    target.mTvDone = null;
    target.mLayoutOp = null;
    target.mTvTipMosaic = null;
    target.mTvTipDoodle = null;
    target.mTvCancel = null;
    target.mModeGroup = null;
    target.mLayoutSubOp = null;
    target.mColorPicker = null;
    target.mLayoutDoodle = null;
    target.mLayoutUndo = null;
    target.mIvUndo = null;

    // Detaching listeners matters because each anonymous listener holds the activity, and nulling
    // the field above does not release it. These fields are set during construction, so no null
    // check comes before each call.
    emojiButton.setOnClickListener(null);
    emojiButton = null;
    filterButton.setOnClickListener(null);
    filterButton = null;
    mosaicButton.setOnClickListener(null);
    mosaicButton = null;
    textButton.setOnClickListener(null);
    textButton = null;
    doodleButton.setOnClickListener(null);
    doodleButton = null;
    doneView.setOnClickListener(null);
    doneView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    undoView.setOnClickListener(null);
    undoView = null;
  }
}
