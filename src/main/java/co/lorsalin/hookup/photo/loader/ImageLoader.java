/*
 * Contract for showing an image file in an ImageView and for clearing cached images;
 * implementations must be Serializable.
 */
package co.lorsalin.hookup.photo.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String filePath, ImageView imageView, boolean load_hight);

    void clearMemoryCache();
}
