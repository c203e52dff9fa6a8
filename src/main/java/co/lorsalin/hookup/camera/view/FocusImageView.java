/*
 * Draws a focus ring as a stroked circle when no drawable is set, and places itself over a tapped
 * point by translation rather than by layout. startFocus moves it, resets the colour to focusing
 * and plays a shrink from 1.3x scale; onFocusSuccess or onFocusFailed recolours it and schedules
 * hideRunnable, which sets it GONE. Each new start or result first cancels a pending hide, and
 * detaching cancels it as well, so no hide runs after the view has left the window.
 */
package co.lorsalin.hookup.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Focus ring drawn where the user tapped a camera preview: white while focusing, green when the
 * camera reports focus, red when it fails; it hides itself a moment after the result.
 */
public class FocusImageView extends AppCompatImageView {

    /**
     * Milliseconds the result colour stays visible before the ring hides.
     */
    private static final long HIDE_DELAY = 800;
    private static final int COLOR_FOCUSING = Color.WHITE;
    private static final int COLOR_SUCCESS = 0xFF2FA58F;
    private static final int COLOR_FAILED = 0xFFF2385A;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default side of 64dp in pixels, used for measuring when there is no drawable.
     */
    private final int size;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        ringPaint.setColor(COLOR_FOCUSING);
        setVisibility(View.GONE);
    }

    /**
     * Shows the ring centred on point (in the parent's coordinates, as the preview's touch).
     */
    public void startFocus(Point point) {
        removeCallbacks(hideRunnable);
        // Before the first layout the width and height are 0, so the 64dp default size is used to
        // centre the ring.
        int width = getWidth() > 0 ? getWidth() : size;
        int height = getHeight() > 0 ? getHeight() : size;
        // Translation is relative to the layout position, so subtracting getLeft puts the ring's
        // centre on the point; a tap at x 300 with width 168 and left 0 gives translationX 300 -
        // 84 - 0 = 216.
        setTranslationX(point.x - width / 2f - getLeft());
        setTranslationY(point.y - height / 2f - getTop());
        ringPaint.setColor(COLOR_FOCUSING);
        setVisibility(View.VISIBLE);
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        invalidate();
    }

    public void onFocusSuccess() {
        showResult(COLOR_SUCCESS);
    }

    public void onFocusFailed() {
        showResult(COLOR_FAILED);
    }

    private void showResult(int color) {
        ringPaint.setColor(color);
        invalidate();
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null) {
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            // The full stroke width is subtracted so the stroke, which spreads half its width on
            // each side of the circle, stays inside the view.
            float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
