/*
 * Sets PhotoViewFragment's three view fields from a layout root and clears them again. The
 * constructor looks up each id in source and casts it to the field's type. unbind nulls the fields
 * along with the held target, so it may be called only once per binding.
 */
package co.lorsalin.hookup.module.photoview.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CountDownView;

import com.bm.library.PhotoView;

public class PhotoViewFragment_ViewBinding implements Unbinder {
  private PhotoViewFragment target;

  @UiThread
  public PhotoViewFragment_ViewBinding(PhotoViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, so the
    // layout must contain all three ids with these classes.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'mCountDownView'", CountDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mPbLoading = null;
    target.mCountDownView = null;
  }
}
