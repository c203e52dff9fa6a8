/*
 * Wraps one GlideBitmapDrawable so Glide can cache it: get hands out the same drawable on every
 * call, and getSize weighs it by its bitmap for cache limits.
 */
package bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

/**
 * Resource holding a GlideBitmapDrawable; recycling it gives its bitmap back to the pool.
 */
public class GlideBitmapDrawableResource implements Resource<GlideBitmapDrawable> {
    private final GlideBitmapDrawable drawable;
    private final BitmapPool bitmapPool;

    public GlideBitmapDrawableResource(GlideBitmapDrawable drawable, BitmapPool bitmapPool) {
        this.drawable = drawable;
        this.bitmapPool = bitmapPool;
    }

    @NonNull
    @Override
    public Class<GlideBitmapDrawable> getResourceClass() {
        return GlideBitmapDrawable.class;
    }

    @NonNull
    @Override
    public GlideBitmapDrawable get() {
        return drawable;
    }

    @Override
    public int getSize() {
        // Byte count follows from the bitmap's width, height and pixel config, e.g. 100×100
        // ARGB_8888 gives 40000.
        return Util.getBitmapByteSize(drawable.getBitmap());
    }

    @Override
    public void recycle() {
        // After put the pool may hand this bitmap to another image, so the drawable must no longer
        // be drawn.
        bitmapPool.put(drawable.getBitmap());
    }
}
