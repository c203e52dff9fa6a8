/*
 * Picks the concrete ImageView target from the class the load transcodes to, so a caller gets one
 * typed Target for any supported result type.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.drawable.AvatarDrawable;

public class TargetFactory {


    public <Z> Target<Z> buildTarget(ImageView view, Class<Z> transcodeClass) {
        // Order matters: AvatarDrawable is tested before Drawable, which it extends since
        // setImageDrawable accepts it, so animated results get GifTarget; Bitmap must match
        // exactly, and any other class throws.
        if (AvatarDrawable.class.isAssignableFrom(transcodeClass)) {
            return (Target<Z>) new GifTarget(view);
        } else if (Bitmap.class.equals(transcodeClass)) {
            return (Target<Z>) new BitmapTarget(view);
        } else if (Drawable.class.isAssignableFrom(transcodeClass)) {
            return (Target<Z>) new DrawableTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                    + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
