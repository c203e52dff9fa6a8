/*
 * Binds PhotoViewActivity's annotated view fields to views found in a source hierarchy and sends
 * clicks on four views to onViewClicked, in Butter Knife's binding style. The constructor looks up
 * each required view, fails when a view is absent or of the wrong type, and keeps the clickable
 * views. unbind then nulls the target's fields, detaches those listeners and may run only once.
 */
package co.lorsalin.hookup.module.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CustomShapeBlurView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes it the guard against a second unbind.
   */
  private PhotoViewActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewReplacePhoto;

  private View viewChangeMainPhoto;

  private View viewDelete;

  private View viewBack;

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    View view;
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutChangeMainPhoto = Utils.findRequiredViewAsType(source, R.id.layout_change_main_photo, "field 'mLayoutChangeMainPhoto'", LinearLayout.class);
    target.mLayoutNormalOp = Utils.findRequiredViewAsType(source, R.id.layout_normal_op, "field 'mLayoutNormalOp'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_replace_photo, "field 'mTvReplace' and method 'onViewClicked'");
    target.mTvReplace = Utils.castView(view, R.id.tv_replace_photo, "field 'mTvReplace'", FontSemiBoldTextView.class);
    viewReplacePhoto = view;
    // Butter Knife's debouncing listener drops a repeated click that comes before the previous one
    // has been handled, so a double tap does not open the choice dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBlurringView = Utils.findRequiredViewAsType(source, R.id.blurring_view, "field 'mBlurringView'", CustomShapeBlurView.class);
    target.mTvStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'mTvStatement'", FontSemiBoldTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_main_photo, "field 'mTvChangeMainPhoto' and method 'onViewClicked'");
    target.mTvChangeMainPhoto = Utils.castView(view, R.id.tv_change_main_photo, "field 'mTvChangeMainPhoto'", FontSemiBoldTextView.class);
    viewChangeMainPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    // The delete layout and the back button have no field; they are looked up only to attach the
    // click.
    view = Utils.findRequiredView(source, R.id.layout_delete, "method 'onViewClicked'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    PhotoViewActivity target = this.target;
    // Calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mProgress = null;
    target.mLayoutChangeMainPhoto = null;
    target.mLayoutNormalOp = null;
    target.mTvReplace = null;
    target.mBlurringView = null;
    target.mTvStatement = null;
    target.mTvChangeMainPhoto = null;
    target.mLayoutBottom = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by the
    // views.
    viewReplacePhoto.setOnClickListener(null);
    viewReplacePhoto = null;
    viewChangeMainPhoto.setOnClickListener(null);
    viewChangeMainPhoto = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
