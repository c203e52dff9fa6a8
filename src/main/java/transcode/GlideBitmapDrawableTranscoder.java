/*
 * Wraps the input bitmap in a GlideBitmapDrawable built with the stored Resources, and returns it
 * in a resource that also holds the shared bitmap pool. Each call builds a new drawable and
 * resource; no state changes between calls.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import bitmap.GlideBitmapDrawable;
import bitmap.GlideBitmapDrawableResource;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link bitmap.GlideBitmapDrawable}s.
 */
public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    private final Resources resources;
    /**
     * Passed to every result resource, never used directly here.
     */
    private final BitmapPool bitmapPool;

    public GlideBitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
        GlideBitmapDrawable drawable = new GlideBitmapDrawable(resources, toTranscode.get());
        return new GlideBitmapDrawableResource(drawable, bitmapPool);
    }


    @Override
    public String getId() {
        // Constant identifier, the same for every instance, whatever Resources or pool it was
        // built with.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
