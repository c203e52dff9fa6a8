/*
 * A builder: with, load and the setters fill fields and return the same object, and launch starts
 * the work on a new thread. Every image goes through compressOne, which checks the predicate,
 * reads the bounds, picks a sample size, decodes, rotates, names and writes the file. post sends
 * results to the main looper. Results arrive in order: onStart first, then one onSuccess or
 * onError per loaded path. A failed image does not stop the ones after it.
 */
package co.lorsalin.hookup.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaFileUtils;

/**
 * Shrinks photos before they are sent: each loaded image is decoded at a reduced size (its longer
 * side at most MAX_SIDE pixels, in power-of-two steps), turned upright by its EXIF orientation and
 * written as JPEG at the set quality into the target directory, or as PNG when it has transparency
 * and focusAlpha is set. Work runs on a background thread; the listener hears on the main thread.
 */
public class ImageCompressor {

    /**
     * Limit on the longer side after sampling. Sampling only halves, so a 4000 px side ends at
     * 1000 px, not close to 1920.
     */
    private static final int MAX_SIDE = 1920;

    private final Context context;
    /**
     * Paths in load order. launch copies them, so load calls made after launch are not part of
     * that run.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Default 80. setQuality keeps it between 0 and 100.
     */
    private int quality = 80;
    private String targetDir;
    private boolean focusAlpha;
    private CompressionPredicate predicate;
    private RenameListener renameListener;
    private CompressListener compressListener;

    private ImageCompressor(Context context) {
        // The cache directory used as the fallback target is later taken from this context, which
        // is the application context when there is one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(String path) {
        paths.add(path);
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        // Clamped: 150 becomes 100 and -5 becomes 0.
        this.quality = Math.max(0, Math.min(100, quality));
        return this;
    }

    public ImageCompressor setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public ImageCompressor setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public ImageCompressor filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public ImageCompressor setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> sources = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onStart is queued before any result, and the Handler runs posts in order, so the
                // listener always hears onStart first.
                post(main, null, null, true);
                for (String path : sources) {
                    try {
                        post(main, compressOne(path), null, false);
                    } catch (Exception e) {
                        // The exception ends only this image; the loop goes on to the next path.
                        post(main, null, e, false);
                    }
                }
            }
        }, "image-compressor").start();
    }

    private void post(Handler main, final File file, final Throwable error, final boolean start) {
        // The listener is read once per result. With no listener nothing is posted, but the images
        // are still compressed.
        final CompressListener listener = compressListener;
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    listener.onStart();
                } else if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess(file);
                }
            }
        });
    }

    private File compressOne(String path) throws IOException {
        File source = new File(path);
        if (predicate != null && !predicate.apply(path)) {
            // A path the predicate rejects is reported through onSuccess as its own unchanged
            // file.
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels. Sizes of 0 or
        // less mean the file could not be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + path);
        }
        int sample = 1;
        // Doubles until the longer side divided by sample fits. For 4000x3000 the side goes 4000,
        // 2000, then 1000 at sample 4, so about 1000x750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        int rotation = MediaFileUtils.readExifRotation(path);
        if (rotation != 0) {
            bitmap = MediaFileUtils.rotateBitmapBy(bitmap, rotation);
        }
        // PNG only when focusAlpha is set and the bitmap has alpha. Otherwise JPEG is used.
        boolean png = focusAlpha && bitmap.hasAlpha();
        // A null or empty targetDir falls back to a "compress" folder inside the app cache
        // directory.
        File dir = TextUtils.isEmpty(targetDir) ? new File(context.getCacheDir(), "compress") : new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String name = renameListener != null ? renameListener.rename(path) : null;
        // A missing listener, or a null or empty name, gives the current time in milliseconds as
        // the name.
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File out = new File(dir, name + (png ? ".png" : ".jpg"));
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            // Runs whether compress succeeded or threw. The stream is closed and the bitmap
            // recycled, so neither can be used afterwards.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
