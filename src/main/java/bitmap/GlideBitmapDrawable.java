package bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.drawable.AvatarDrawable;

/**
 * A decoded still image as the app's loader hands it on (an AvatarDrawable over a BitmapDrawable).
 */
public class GlideBitmapDrawable extends AvatarDrawable {
    private final Bitmap bitmap;

    public GlideBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(new BitmapDrawable(resources, bitmap));
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
