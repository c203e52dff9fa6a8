package util;

import android.graphics.RectF;

/**
 * Geometry of the crop frame and the sample size used when decoding large images.
 */
public class MathUtils {

    /**
     * Smallest power of two that is at least n, e.g. 3 gives 4 and 4 gives 4. Values below 2 give
     * 1, so the result is always a valid BitmapFactory inSampleSize.
     */
    public static int roundUpToPowerOfTwo(int n) {
        int size = 1;
        while (size < n) {
            size <<= 1;
        }
        return size;
    }

    /**
     * Moves frame so that its center lies on the center of win. Its size is kept.
     */
    public static void center(RectF win, RectF frame) {
        frame.offset(win.centerX() - frame.centerX(), win.centerY() - frame.centerY());
    }

    /**
     * Scales frame, keeping its aspect ratio, to the largest size that fits inside win less padding
     * on every side, and centers it in win. A padding larger than win is dropped. Empty rectangles
     * are left as they are.
     */
    public static void fitCenter(RectF win, RectF frame, float padding) {
        if (win.isEmpty() || frame.isEmpty()) {
            return;
        }
        float padX = win.width() < 2 * padding ? 0F : padding;
        float padY = win.height() < 2 * padding ? 0F : padding;
        float scale = Math.min((win.width() - 2 * padX) / frame.width(),
                (win.height() - 2 * padY) / frame.height());
        frame.set(0F, 0F, frame.width() * scale, frame.height() * scale);
        center(win, frame);
    }
}
