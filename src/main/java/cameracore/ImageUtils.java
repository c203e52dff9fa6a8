package cameracore;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.BitmapFileUtils;

/**
 * Names, turns and saves the pictures that the camera screens take.
 */
public class ImageUtils {

    /**
     * Photo file names: the capture time to the millisecond.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);

    /**
     * Turns the bitmap clockwise by degrees and, for the front camera, mirrors it horizontally so
     * the picture looks like the preview. With recycle set, the source is recycled once a new
     * bitmap has been made.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees, boolean mirror, boolean recycle) {
        if (source == null || (degrees % 360 == 0 && !mirror)) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (mirror) {
            matrix.postScale(-1F, 1F);
        }
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap as a JPEG to path; the bitmap is kept.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapFileUtils.saveJpeg(bitmap, path, false);
    }
}
