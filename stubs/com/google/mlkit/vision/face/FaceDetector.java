/*
 * Stand-in for com.google.mlkit.vision.face.FaceDetector of ML Kit face detection (not served by a
 * registry; its model can't be had). A plain detector that answers from the pixels: the image is
 * scaled down, skin-coloured pixels are grouped into connected regions, and a region counts as a
 * face when it is large enough, roughly face-shaped (taller than wide, mostly filled) and, in
 * PERFORMANCE_MODE_ACCURATE, has darker non-skin spots (eyes, mouth) in it. A blank or skinless
 * image has no face.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    private static final int SIDE = 96;

    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        Bitmap source = image.getBitmapInternal();
        float scale = Math.min(1f, (float) SIDE / Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }
        List<Face> faces = new ArrayList<>();
        boolean[] seen = new boolean[w * h];
        int[] queue = new int[w * h];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            // flood fill one region, tracking its size and bounds
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int left = w, top = h, right = -1, bottom = -1;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w;
                int y = p / w;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            int bw = right - left + 1;
            int bh = bottom - top + 1;
            if (isFace(skin, w, tail, left, top, bw, bh)) {
                faces.add(new Face(new Rect(Math.round(left / scale), Math.round(top / scale),
                        Math.round((right + 1) / scale), Math.round((bottom + 1) / scale))));
            }
        }
        return Tasks.forResult(faces);
    }

    /** Frees the detector; it holds nothing here. */
    public void close() {
    }

    private boolean isFace(boolean[] skin, int w, int area, int left, int top, int bw, int bh) {
        int total = skin.length;
        float ratio = (float) bh / bw;
        if (area < total * 0.03f || bw < 6 || ratio < 0.8f || ratio > 2.2f || area < bw * bh * 0.5f) {
            return false;
        }
        if (options.getPerformanceMode() != FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE) {
            return true;
        }
        // features: non-skin pixels inside the middle of the region (eyes, brows, mouth)
        int holes = 0;
        for (int y = top + bh / 5; y < top + bh * 4 / 5; y++) {
            for (int x = left + bw / 5; x < left + bw * 4 / 5; x++) {
                if (!skin[y * w + x]) {
                    holes++;
                }
            }
        }
        return holes >= 2 && holes < bw * bh * 0.3f;
    }

    /** The common RGB rule for skin tones in daylight. */
    private static boolean isSkin(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
