package refreshContinueButton;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import app.drawable.AvatarDrawable;

/**
 * A decoded image that is either a still bitmap or an animated drawable; one of the two is null.
 */
public class GifBitmapWrapper {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<? extends AvatarDrawable> drawableResource;

    public GifBitmapWrapper(Resource<Bitmap> bitmapResource, Resource<? extends AvatarDrawable> drawableResource) {
        this.bitmapResource = bitmapResource;
        this.drawableResource = drawableResource;
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<? extends AvatarDrawable> getDrawableResource() {
        return drawableResource;
    }
}
