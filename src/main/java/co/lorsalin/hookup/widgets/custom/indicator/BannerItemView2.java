/*
 * Draws one rounded bar for BannerIndicator3, shaped like BannerItemView except that location 0
 * measures the bar from the left instead of centring it. rectWidth sets how far the bar reaches
 * and invalidates the view when it changes. applyColor schedules a repaint and can be called from
 * any thread, while setColor only updates the paint for the next draw.
 */
package co.lorsalin.hookup.widgets.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class BannerItemView2 extends View {

    private static final String logTag = BannerItemView2.class.getSimpleName();

    // 0: from the start, 1: aligned to the end, 2: aligned to the start
    private int location = 0;
    /**
     * Colour last given to applyColor or setColor.
     */
    private int color = 0xffffffff;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float rectWidth;

    public BannerItemView2(Context context) {
        super(context);
        paint.setColor(color);
    }

    /**
     * postInvalidate schedules the redraw through the UI thread's message queue, so this method
     * can be called off the main thread.
     */
    public void applyColor( @ColorInt int color ){
        this.color = color;
        paint.setColor(color);
        postInvalidate();
    }

    public BannerItemView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
    }

    public BannerItemView2(Context context, int location) {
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
                // The bar runs from half the height to rectWidth minus half the height. With
                // rectWidth 20 and height 12, that is 6 to 14, an 8-pixel core with round ends.
                rect.left = height / 2.0f;
                rect.right = rectWidth - (height / 2.0f);
                rect.top = 0;
                rect.bottom = height;
                break;
            }
            case 2: {
                rect.left = 0;
                // Anchored at the left edge: a circle of the view's height plus rectWidth.
                rect.right = getHeight() + rectWidth;
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            }
            case 1: {
                // Anchored at the right edge and extended to the left by rectWidth.
                rect.left = getWidth() - getHeight() - rectWidth;
                rect.right = getWidth();
                rect.top = 0;
                rect.bottom = getHeight();
                break;
            }
        }

        // A radius of half the height rounds the ends. An unknown location redraws the previous
        // rectangle.
        canvas.drawRoundRect(rect, height / 2.0f, height / 2.0f, paint);
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Unlike applyColor, this does not trigger a redraw.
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
}
