/*
 * Image-view target that shows a decoded Bitmap by passing it to setImageBitmap whenever no
 * transition takes over the display.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * description: 图片
 */
public class BitmapTarget extends ImageViewTarget<Bitmap> {

    public BitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
    }
}
