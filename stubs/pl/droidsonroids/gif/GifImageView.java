/*
 * Stand-in for android-gif-drawable's GifImageView. The served library decodes GIFs with a native
 * library that cannot load on the JVM (Robolectric), so this view shows its image as a plain
 * ImageView does; the app's placeholder art has no animation to play.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
