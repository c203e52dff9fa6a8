/*
 * Connects PhotoAlbumFragment's fields to views found by id in the inflated layout, and sends taps
 * on the album-name row to onViewClicked through a debounced listener. unbind nulls every field it
 * set and removes that listener, and a second unbind throws.
 */
package co.lorsalin.hookup.photo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

/**
 * The constructor must run on the UI thread once the fragment's view exists; unbind undoes it.
 */
public class PhotoAlbumFragment_ViewBinding implements Unbinder {
  private PhotoAlbumFragment target;

  private View albumNameView;

  @UiThread
  public PhotoAlbumFragment_ViewBinding(final PhotoAlbumFragment target, View source) {
    this.target = target;

    // Each lookup names the field in its message, which makes a missing or mistyped view easy to
    // trace to its field.
    target.mTvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'mTvAlbumName'", FontMuse700TextView.class);
    target.mPhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recycler_view, "field 'mPhotosRecyclerView'", RecyclerView.class);
    target.mGalleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recycler_view, "field 'mGalleryRecyclerView'", RecyclerView.class);
    target.mLayoutAlbumOverview = Utils.findRequiredViewAsType(source, R.id.layout_album_overview, "field 'mLayoutAlbumOverview'", FrameLayout.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_album_name, "method 'onViewClicked'");
    // Kept so unbind can remove the click listener from the same view.
    albumNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAlbumFragment target = this.target;
    // A null target means unbind has already run, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAlbumName = null;
    target.mPhotosRecyclerView = null;
    target.mGalleryRecyclerView = null;
    target.mLayoutAlbumOverview = null;
    target.mIvArrow = null;

    // Removing the listener drops its reference to the fragment through the anonymous class.
    albumNameView.setOnClickListener(null);
    albumNameView = null;
  }
}
