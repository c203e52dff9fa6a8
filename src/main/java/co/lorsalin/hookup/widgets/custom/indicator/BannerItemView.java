/*
 * Draws a single rounded pill that starts as a circle the height of the view and grows by
 * rectWidth. onDraw places the rectangle according to the alignment in location. setRectWidth
 * invalidates the view, so an animator driving that property causes a redraw on every frame. The
 * indicators animate rectWidth and alpha and set the colour through setColor.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BannerItemView extends View {

    private static final String logTag = BannerItemView.class.getSimpleName();

    // 0: centered, 1: aligned to the end, 2: aligned to the start
    private int location = 0;
    /**
     * Colour last given to setColor. resetColor re-applies it to the paint.
     */
    private int color = 0xffffffff;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    /**
     * Extra length added to a circle of the view's height. At 0, every location draws a circle.
     */
    private float rectWidth;

    public BannerItemView(Context context) {
        super(context);
        paint.setColor(color);
    }

    public BannerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
    }

    public BannerItemView(Context context, int location) {
        this(context);
        this.location = location;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        switch (location) {
            case 0: {
                // Centred: the pill grows by rectWidth on both sides, so its drawn length is the
                // height plus twice rectWidth.
                rect.left = width / 2.0f - height / 2.0f - rectWidth;
                rect.right = width / 2.0f + height / 2.0f + rectWidth;
                rect.top = 0;
                rect.bottom = height;
                break;
            }
            case 2: {
                rect.left = 0;
                // Anchored at the left edge and grows to the right.
                rect.right = getHeight() + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            }
            case 1: {
                // Anchored at the right edge and grows to the left.
                rect.left = getWidth() - getHeight() - rectWidth;
                rect.right = getWidth();
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            }
        }

        // A corner radius of half the height makes the ends fully round. A location other than 0,
        // 1 or 2 leaves rect as it was after the previous draw.
        canvas.drawRoundRect(rect, height / 2.0f, height / 2.0f, paint);
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Does not invalidate, so the new colour appears at the next redraw, such as the next
     * animation frame.
     */
    public void setColor(int color) {
        if (paint != null) {
            this.color = color;
            paint.setColor(color);
        }
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void resetColor() {
        setColor(color);
    }
}
