/*
 * Image-view target that shows any Drawable result by passing it to setImageDrawable whenever no
 * transition takes over the display.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableTarget extends ImageViewTarget<Drawable> {

    public DrawableTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Drawable resource) {
        view.setImageDrawable(resource);
    }
}
