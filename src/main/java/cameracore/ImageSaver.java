/*
 * Compresses a bitmap to a JPEG file at the given path and reports success as a boolean; I/O
 * errors are printed and never thrown.
 */
package cameracore;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a picture as a JPEG file.
 */
public class ImageSaver {

    /**
     * @param quality JPEG quality, 0-100
     * @return whether the file was written
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path, int quality) {
        // A null bitmap or path writes nothing and reports failure.
        if (bitmap == null || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            // The result is compress's own answer, so a false from the encoder also means failure;
            // the finally block still closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A failure while closing is only printed; it does not change the value already chosen
            // for return.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
