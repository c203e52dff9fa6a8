/*
 * Stand-in for com.github.mmin18.widget.RealtimeBlurView (RealtimeBlurView, not served by a
 * registry): before each frame it draws the window content behind its bounds, scaled down, into a
 * bitmap, box-blurs it when it changed, and hands it with the overlay colour to drawBlurredBitmap,
 * which subclasses override to shape it.
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;

public class RealtimeBlurView extends View {

    private static final int DOWNSAMPLE = 4;
    private static final int OVERLAY_COLOR = 0x66FFFFFF;

    /** Blur radius in pixels of the scaled-down bitmap. */
    private final int mBlurRadius;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDst = new Rect();
    private Bitmap mCapture;
    private int[] mCapturedPixels;
    private Bitmap mBlurred;
    /** True while this view draws the window into mCapture; it then leaves itself out. */
    private boolean mCapturing;

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            captureBehind();
            return true;
        }
    };

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBlurRadius = Math.max(1, Math.round(10 * density / DOWNSAMPLE));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        super.onDetachedFromWindow();
    }

    private void captureBehind() {
        if (!isShown() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        if (mCapture == null || mCapture.getWidth() != w || mCapture.getHeight() != h) {
            mCapture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        View root = getRootView();
        int[] own = new int[2];
        int[] rootLocation = new int[2];
        getLocationInWindow(own);
        root.getLocationInWindow(rootLocation);

        mCapture.eraseColor(0);
        Canvas canvas = new Canvas(mCapture);
        canvas.scale(w / (float) getWidth(), h / (float) getHeight());
        // Views outside this one's bounds are then skipped.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(rootLocation[0] - own[0], rootLocation[1] - own[1]);
        mCapturing = true;
        try {
            root.draw(canvas);
        } finally {
            mCapturing = false;
        }

        int[] pixels = new int[w * h];
        mCapture.getPixels(pixels, 0, w, 0, 0, w, h);
        if (mBlurred != null && Arrays.equals(pixels, mCapturedPixels)) {
            return;
        }
        mCapturedPixels = pixels.clone();
        // Two box passes each way come close to a gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, mBlurRadius, true);
            boxBlur(pixels, w, h, mBlurRadius, false);
        }
        mBlurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        invalidate();
    }

    /** Averages each channel over 2 * radius + 1 pixels along rows (horizontal) or columns. */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                pixels[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCapturing) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBlurredBitmap(canvas, mBlurred, OVERLAY_COLOR);
    }

    /** Draws the blurred bitmap over the whole view, then the overlay colour on top. */
    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        if (blurredBitmap != null) {
            mDst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurredBitmap, null, mDst, mPaint);
        }
        canvas.drawColor(overlayColor);
    }
}
