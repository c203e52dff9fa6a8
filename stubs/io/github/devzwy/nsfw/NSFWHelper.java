/*
 * Stand-in for io.github.devzwy.nsfw.NSFWHelper of the open NSFW helper library (not served by a
 * registry; its TensorFlow Lite model can't be run here). The score is computed from the pixels
 * of the image: the share of skin-coloured pixels, counted on a scaled-down copy, is the NSFW
 * score and the rest the SFW score. A blank image scores 0.
 */
package io.github.devzwy.nsfw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NSFWHelper {
    public static final NSFWHelper INSTANCE = new NSFWHelper();
    private static final int SIDE = 224;

    private volatile boolean initialized;

    private NSFWHelper() {
    }

    /** The model path, GPU and thread settings have no effect on the pixel count. */
    public void initHelper(Context context, String modelPath, boolean isOpenGPU, int numThreads) {
        initialized = true;
    }

    public NSFWScoreBean getNSFWScore(String filePath) throws IOException {
        if (!initialized) {
            throw new IllegalStateException("NSFWHelper.initHelper must be called first");
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(filePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Could not decode " + filePath);
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SIDE, SIDE, true);
        int[] pixels = new int[SIDE * SIDE];
        small.getPixels(pixels, 0, SIDE, 0, 0, SIDE, SIDE);
        int skin = 0;
        for (int color : pixels) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            if (r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b) {
                skin++;
            }
        }
        float nsfw = (float) skin / pixels.length;
        return new NSFWScoreBean(nsfw, 1f - nsfw);
    }
}
