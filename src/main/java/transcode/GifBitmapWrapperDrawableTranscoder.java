/*
 * Turns a GifBitmapWrapper resource into a drawable resource. If the wrapper holds a bitmap, it
 * goes through the injected bitmap transcoder; otherwise the wrapper's own drawable resource is
 * returned unchanged.
 */
package transcode;

import android.graphics.Bitmap;

import app.drawable.AvatarDrawable;
import com.bumptech.glide.load.engine.Resource;
import refreshContinueButton.GifBitmapWrapper;
import bitmap.GlideBitmapDrawable;

public class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder<GifBitmapWrapper, AvatarDrawable> {
    private final ResourceTranscoder<Bitmap, GlideBitmapDrawable> transcoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder<Bitmap, GlideBitmapDrawable> transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public Resource<AvatarDrawable> transcode(Resource<GifBitmapWrapper> toTranscode) {
        GifBitmapWrapper gifData = toTranscode.get();
        Resource<Bitmap> bitmapResource = gifData.getBitmapResource();

        final Resource<?> result;
        // The bitmap resource takes precedence whenever it is non-null.
        if (bitmapResource != null) {
            result = transcoder.transcode(bitmapResource);
        } else {
            result = gifData.getDrawableResource();
        }
        // The cast is unchecked, so a type mismatch shows up only where the drawable is later
        // read.
        return (Resource<AvatarDrawable>) result;
    }


    @Override
    public String getId() {
        // Fixed identifier for this transcoder; it never changes between calls or instances.
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
