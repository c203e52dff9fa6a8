/*
 * Rounds the corners of a FrameLayout and everything drawn inside it. onLayout keeps bounds equal
 * to the view's own size in local coordinates. draw opens a layer and fills a white rounded
 * rectangle in it. It then opens a second layer composited with SRC_IN, so the children drawn by
 * super.draw survive only where that rounded shape is opaque.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class CornerView extends FrameLayout {
    private final RectF bounds = new RectF();
    /**
     * Multiplied by the display density in initPaints, so 10 becomes 30 pixels at density 3.0.
     */
    private float cornerRadius = 10f;

    private final Paint maskPaint = new Paint();
    private final Paint backgroundPaint = new Paint();


    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffffffff);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        cornerRadius = cornerRadius * metrics.density;
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer receives the white rounded rectangle that serves as the mask shape.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // When this inner layer is restored, maskPaint's SRC_IN mode keeps its pixels only inside
        // the rounded shape, cutting the corners away.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The two restores undo the two saveLayer calls in reverse order. The first merges the
        // content into the mask, and the second puts the result onto the real canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();
        // draw uses these bounds, so they must be refreshed after every layout for the mask to
        // follow size changes.
        bounds.set(0, 0, width, height);
    }

    /**
     * Takes the radius in pixels as given, unlike the density-scaled default, and redraws.
     */
    public void setCorner(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public CornerView(Context context) {
        super(context);
        initPaints();
    }
}
