/*
 * Paints a white rounded rectangle with a blurred, downward-offset shadow behind its children. The
 * constructor fixes the sizes, reserves the shadow radius as padding on all sides and sets up the
 * paint. onDraw fills the padded area on each pass, and the shadow spills out into the padding.
 */
package co.lorsalin.hookup.widgets.custom.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow around its content (a rounded rectangle inset by the
 * shadow radius, which it keeps free as padding).
 */
public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        shadowPaint.setColor(0xFFFFFFFF);
        // The shadow's blur equals the radius, and it is shifted down by a third of that radius.
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, SHADOW_COLOR);
        // On older Android versions with hardware acceleration, a shadow layer on shapes is only
        // rendered in a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        int padding = (int) shadowRadius;
        // This replaces any padding given in XML.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadowRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        super.onDraw(canvas);
    }
}
