/*
 * Holds the corner-rounding setup for a ScrollView: a corner radius turned into pixels once at
 * construction, an anti-aliased white fill paint and an anti-aliased mask paint that composites
 * with SRC_IN.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class CornerScrollView extends ScrollView {
    private final RectF bounds = new RectF();
    /**
     * Starts as 10 and is multiplied by the display density in initPaints, so on a 2.0-density
     * screen it becomes 20 pixels.
     */
    private float cornerRadius = 10f;

    private final Paint maskPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    private final Path clipPath = new Path();
    private final RectF clipBounds = new RectF();

    public CornerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the source pixels only where the destination is already covered.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xffffffff);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        cornerRadius = cornerRadius * metrics.density;
    }

    /**
     * Stores the radius as given, with no density scaling, then requests a redraw.
     */
    public void setCorner(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public CornerScrollView(Context context) {
        super(context);
        initPaints();
    }
}
