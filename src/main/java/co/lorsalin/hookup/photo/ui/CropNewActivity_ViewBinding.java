/*
 * Wires CropNewActivity's views from its layout. The constructor looks up each required view by
 * id, fills five activity fields, and sends clicks on rotate, undo, back and done to the
 * activity's single onClick(View), which tells them apart by id. unbind() clears those fields,
 * detaches the four listeners and rejects a second call.
 */
package co.lorsalin.hookup.photo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.kevin.crop.view.UCropView;
import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

public class CropNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(), so a repeated call throws before any listener is touched.
   */
  private CropNewActivity target;

  private View viewIvRotate;

  private View viewIvUndo;

  private View viewLayoutBack;

  private View viewTvDone;

  @UiThread
  public CropNewActivity_ViewBinding(final CropNewActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing or the view has the wrong type, so the
    // layout must supply every id used here.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mUCropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'mUCropView'", UCropView.class);
    // iv_rotate and iv_undo are both fields and click sources, so each is found once, cast for the
    // field, and kept privately for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'mIvRotate' and method 'onClick'");
    target.mIvRotate = Utils.castView(view, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    viewIvRotate = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on rotate gives
    // one turn rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_undo, "field 'mIvUndo' and method 'onClick'");
    target.mIvUndo = Utils.castView(view, R.id.iv_undo, "field 'mIvUndo'", ImageView.class);
    viewIvUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvMoveAndScale = Utils.findRequiredViewAsType(source, R.id.tv_move_and_scale, "field 'mTvMoveAndScale'", FontMuse500TextView.class);
    // layout_back and tv_done are click-only and have no activity field, so the private view
    // fields are the only references used to detach them.
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onClick'");
    viewLayoutBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
    viewTvDone = view;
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
    // Five fields are nulled and four listeners cleared, matching what the constructor bound.
    CropNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mUCropView = null;
    target.mIvRotate = null;
    target.mIvUndo = null;
    target.mTvMoveAndScale = null;

    viewIvRotate.setOnClickListener(null);
    viewIvRotate = null;
    viewIvUndo.setOnClickListener(null);
    viewIvUndo = null;
    viewLayoutBack.setOnClickListener(null);
    viewLayoutBack = null;
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
  }
}
