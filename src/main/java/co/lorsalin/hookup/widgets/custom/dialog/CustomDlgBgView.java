/*
 * Paints a dialog background: a rectangle with rounded corners, filled with a vertical two-color
 * gradient, with a semicircular notch cut out of the middle of its top edge. onMeasure records the
 * size and the bounds rect. onDraw then builds the gradient from that size when needed, fills the
 * rounded rect on an offscreen layer and erases the notch. The public setters change the colors,
 * notch size or corner radius and request a redraw. Setting gradient to null is how they make the
 * next onDraw rebuild the shader.
 */
package co.lorsalin.hookup.widgets.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import co.lorsalin.hookup.app.AppApplication;

import app.util.ScreenUtils;

public class CustomDlgBgView extends View {

    private Paint fillPaint;
    private RectF rect;
    /**
     * Top and bottom colors of the gradient; only indices 0 and 1 are read, so any replacement
     * array needs at least two entries.
     */
    private int gradientColors[];

    private int viewWidth;
    private int viewHeight;
    /**
     * Cached shader whose endpoints match viewWidth and viewHeight; null marks it stale, and
     * onDraw recreates it once both sizes are positive.
     */
    private LinearGradient gradient = null;

    private int cornerRadius;
    /**
     * Used as a diameter: onDraw draws the notch with radius circleRadius / 2, so the default 94
     * dp gives a notch 47 dp deep.
     */
    private int circleRadius;
    private int strokeWidth;

    private Context context;

    public CustomDlgBgView(Context context) {
        super(context);
        this.context = context;
        initView(null, 0);
    }

    private void initView(AttributeSet attrs, int defStyle) {

        gradientColors = new int[]{-1246209, -1246209};
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        fillPaint.setAntiAlias(true);

        cornerRadius = ScreenUtils.dpToPixelsRounded(context, 40f);
        circleRadius = (int) ScreenUtils.dpToPixels(AppApplication.getInstance(), 94f);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rect == null || fillPaint == null) {
            return;
        }

        // The offscreen layer confines the SRC_OUT clearing to pixels this view just drew; without
        // it the notch would also erase whatever was painted beneath the view.
        int layer1 = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

        if (gradient == null && viewWidth > 0 && viewHeight > 0) {
            gradient = new LinearGradient(viewWidth / 2.0f, 0, viewWidth / 2.0f, viewHeight, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

        // cut the circle out of the top edge
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // SRC_OUT keeps the source only where the destination is empty, so where the circle covers
        // the filled rect those pixels turn transparent. Centered on the top edge, only its lower
        // half overlaps, which leaves a half-disc notch; a circleRadius of 188 px cuts a notch 94
        // px deep.
        canvas.drawCircle(viewWidth / 2f, 0, circleRadius / 2f, fillPaint);
        // The paint is shared with the fill, so the mode must be cleared or the next fill would
        // also erase.
        fillPaint.setXfermode(null);

        canvas.restoreToCount(layer1);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int minHeight = getSuggestedMinimumHeight();
        final int minWidth = getSuggestedMinimumWidth();

        int measuredWidth = getDefaultSize(minWidth, widthMeasureSpec);
        int measuredHeight = getDefaultSize(minHeight, heightMeasureSpec);

        // Only a real size change drops the gradient, because its endpoints are tied to the
        // measured height and width.
        if (measuredHeight != viewHeight || measuredWidth != viewWidth) {
            gradient = null;
        }
        viewHeight = measuredHeight;
        viewWidth = measuredWidth;

        rect = new RectF(0, 0, viewWidth, viewHeight);
    }

    /**
     * A null array falls back to a fixed color pair; a given array is stored by reference, not
     * copied. If the view already has a size, the shader is rebuilt at once; otherwise onDraw
     * builds it after measuring.
     */
    public void setCircleRadioAndDefColor(float circleRadio, int[] gradientColors) {

        if (gradientColors != null) {
            this.gradientColors = gradientColors;
        } else {
            this.gradientColors = new int[]{-1, -1};
        }

        circleRadius = (int) ScreenUtils.dpToPixels(AppApplication.getInstance(), circleRadio);

        if (viewWidth > 0 && viewHeight > 0) {
            gradient = new LinearGradient(viewWidth / 2.0f, 0, viewWidth / 2.0f, viewHeight, this.gradientColors[0], this.gradientColors[1], Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }
        postInvalidate();
    }

    /**
     * Both values go through ScreenUtils before being stored; the new cornerRadius shapes the fill
     * on the next draw.
     */
    public void setRadioAndWidth(float strokeWidth, float cornerRadius) {
        this.strokeWidth = (int) ScreenUtils.dpToPixels(context, strokeWidth);
        this.cornerRadius = ScreenUtils.dpToPixelsRounded(context, cornerRadius);
        postInvalidate();
    }

    public void setRadioAndWidthSimple() {
        this.strokeWidth = (int) ScreenUtils.dpToPixels(context, 2);
        this.cornerRadius = ScreenUtils.dpToPixelsRounded(context, 40);
        postInvalidate();
    }

    /**
     * Type 1 selects one fixed color pair and every other value selects the other; clearing
     * gradient defers the shader rebuild to onDraw.
     */
    public void setTheme(int type) {
        if (type == 1) {
            gradientColors = new int[]{-16182223, -16182223};
        } else {
            gradientColors = new int[]{-2821, -1};
        }
        gradient = null;
        postInvalidate();
    }

    public CustomDlgBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0);
    }

    public CustomDlgBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle);
    }

}
