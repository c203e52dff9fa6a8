/*
 * Writes a bitmap to a path as a JPEG at quality 80, through a buffered stream wrapped by Sentry's
 * instrumented FileOutputStream. It also reports whether a path exists. Both methods treat a null
 * or empty path as failure.
 */
package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {
    /**
     * 保存图片为JPEG
     *
     * @param bitmap 图片
     * @param recycle 是否自动回收bitmap
     */
    public static boolean saveJpeg(Bitmap bitmap, String pathName, boolean recycle) {
        if (bitmap == null)
            return false;
        if (TextUtils.isEmpty(pathName))
            return false;
        boolean result = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(pathName), pathName));
            // compress returns false when encoding fails. That value becomes the result unless
            // closing the stream then throws.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (FileNotFoundException e) {
            result = false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    result = false;
                }
            }
            // Recycling sits in finally, so when recycle is set the caller must not touch the
            // bitmap afterwards, even if the save failed.
            if (recycle)
                bitmap.recycle();
        }
        return result;
    }

    public static boolean fileExists(String pathName) {
        boolean result = false;
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }

        File file = new File(pathName);
        if (file.exists()) {
            result = true;
        }
        return result;
    }

}
