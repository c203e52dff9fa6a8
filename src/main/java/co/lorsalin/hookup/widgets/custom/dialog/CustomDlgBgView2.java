/*
 * Paints a dialog background as a gradient-filled rounded rectangle with a semicircular cut-out at
 * the top center, then strokes an outline along its edges and around the cut-out. onMeasure stores
 * the size and discards both cached objects, the gradient and borderPath, which onDraw recreates
 * when null. The setters change colors, notch size, stroke width or corner radius, clear the
 * caches that depend on them and post a redraw. The outline color is picked once in initView from
 * AppCache.isDarkTheme(), so setTheme changes only the fill.
 */
package co.lorsalin.hookup.widgets.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;

import app.util.ScreenUtils;

public class CustomDlgBgView2 extends View {

    private Paint fillPaint;
    private Paint strokePaint;
    private RectF rect;
    /**
     * Only indices 0 and 1 are read, as the top and bottom gradient colors.
     */
    private int gradientColors[];

    private int viewWidth;
    private int viewHeight;
    private LinearGradient gradient = null;

    private int cornerRadius;
    private int circleRadius;
    /**
     * Stroke width in whole pixels; the path math halves it with integer division, so a 5 px
     * stroke is inset by 2 px.
     */
    private int strokeWidth;

    /**
     * Cached outline; null marks it stale so that onDraw rebuilds it from the current size, radii
     * and stroke width.
     */
    private Path borderPath;

    private Context context;

    public CustomDlgBgView2(Context context) {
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


        strokeWidth = (int) ScreenUtils.dpToPixels(context, 2f);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        // The stroke color is set only here, so it reflects the theme at construction time.
        if (AppCache.isDarkTheme()) {
            strokePaint.setColor(-10863247);
        } else {
            strokePaint.setColor(-1246209);
        }
        strokePaint.setStrokeJoin(Paint.Join.ROUND);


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

        // The offscreen layer confines the SRC_OUT clearing below to this view's own fill instead
        // of erasing what lies beneath the view.
        int layer1 = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

        if (gradient == null && viewWidth > 0 && viewHeight > 0) {
            gradient = new LinearGradient(viewWidth / 2.0f, 0, viewWidth / 2.0f, viewHeight, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

        // cut the circle out of the top edge
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // Where the circle overlaps the filled rect, SRC_OUT leaves transparency. Only the
        // circle's lower half lies inside the view, so the result is a half-disc notch of radius
        // circleRadius / 2.
        canvas.drawCircle(viewWidth / 2f, 0, circleRadius / 2f, fillPaint);
        fillPaint.setXfermode(null);

        // The outline is drawn after the layer is restored, so it lands directly on the canvas and
        // the cut does not touch it.
        canvas.restoreToCount(layer1);


        // outline along the rounded rectangle and around the top cut-out
        if (borderPath == null) {
            // The path is built on demand and reused until the size, radii or stroke width
            // change.
            borderPath = new Path();

            // Each side is its own contour, because moveTo and arcTo with forceMoveTo true start
            // new pieces. Every coordinate is inset by half the stroke so the stroke stays inside
            // the view. This piece runs along the top from the notch's left edge to the top-left
            // arc, which sweeps counterclockwise from its top point to its left point.
            borderPath.moveTo((viewWidth - circleRadius) / 2f, 0 + strokeWidth / 2);
            borderPath.lineTo(0 + cornerRadius + strokeWidth / 2, 0 + strokeWidth / 2);
            RectF rectF = new RectF(0 + strokeWidth / 2, 0 + strokeWidth / 2, 0 + cornerRadius * 2 + strokeWidth / 2, 0 + cornerRadius * 2 + strokeWidth / 2);
            borderPath.arcTo(rectF, -90, -90, true);


            // Left side down to the bottom-left arc, which sweeps from its leftmost point to its
            // bottom point.
            borderPath.moveTo(0 + strokeWidth / 2, 0 + cornerRadius + strokeWidth / 2);
            borderPath.lineTo(0 + strokeWidth / 2, viewHeight - strokeWidth / 2 - cornerRadius);
            RectF rectF2 = new RectF(0 + strokeWidth / 2, viewHeight - strokeWidth / 2 - cornerRadius * 2, 0 + cornerRadius * 2 + strokeWidth / 2, viewHeight - strokeWidth / 2);
            borderPath.arcTo(rectF2, -180, -90, true);


            // Bottom edge to the bottom-right arc, drawn from its right point to its bottom point.
            borderPath.moveTo(0 + cornerRadius + strokeWidth / 2, viewHeight - strokeWidth / 2);
            borderPath.lineTo(viewWidth - strokeWidth / 2 - cornerRadius, viewHeight - strokeWidth / 2);
            RectF rectF3 = new RectF(viewWidth - strokeWidth / 2 - cornerRadius * 2, viewHeight - strokeWidth / 2 - cornerRadius * 2, viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
            borderPath.arcTo(rectF3, 0, 90, true);

            // Right side up to the top-right arc, drawn from its top point to its right point.
            borderPath.moveTo(viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2 - cornerRadius);
            borderPath.lineTo(viewWidth - strokeWidth / 2, 0 + cornerRadius + strokeWidth / 2);
            RectF rectF4 = new RectF(viewWidth - strokeWidth / 2 - cornerRadius * 2, 0 + strokeWidth / 2, viewWidth - strokeWidth / 2, 0 + cornerRadius * 2 + strokeWidth / 2);
            borderPath.arcTo(rectF4, -90, 90, true);

            // Top edge from the top-right corner inward to the notch's right edge.
            borderPath.moveTo(viewWidth - strokeWidth / 2 - cornerRadius, 0 + strokeWidth / 2);
            borderPath.lineTo((viewWidth + circleRadius) / 2f, 0 + strokeWidth / 2);

            // Oval centered on the top-center point with radius circleRadius/2 - strokeWidth/2;
            // sweeping from 0 to 180 degrees traces its lower half, the rim of the notch. With
            // circleRadius 188 and strokeWidth 4, the stroke is centered on radius 92 and spans 90
            // to 94, so its outer edge meets the 94 px cut.
            RectF rectF5 = new RectF((viewWidth - circleRadius) / 2f + strokeWidth / 2, -circleRadius / 2 + strokeWidth / 2,
                    (viewWidth - circleRadius) / 2f + circleRadius - strokeWidth / 2, circleRadius / 2 - strokeWidth / 2);
            borderPath.arcTo(rectF5, 0, 180, true);

            // Retraces the first top-left segment before closing the last contour.
            borderPath.moveTo((viewWidth - circleRadius) / 2f, 0 + strokeWidth / 2);
            borderPath.lineTo(0 + cornerRadius + strokeWidth / 2, 0 + strokeWidth / 2);
            borderPath.close();
        }

        canvas.drawPath(borderPath, strokePaint);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int minHeight = getSuggestedMinimumHeight();
        final int minWidth = getSuggestedMinimumWidth();

        int measuredWidth = getDefaultSize(minWidth, widthMeasureSpec);
        int measuredHeight = getDefaultSize(minHeight, heightMeasureSpec);

        // Each measure pass discards the gradient and the outline, even when the size is
        // unchanged, so both are rebuilt on the next draw.
        viewHeight = measuredHeight;
        viewWidth = measuredWidth;

        rect = new RectF(0, 0, viewWidth, viewHeight);
        gradient = null;
        borderPath = null;
    }

    /**
     * A null array falls back to a fixed color pair; a given array is stored by reference and must
     * hold at least two entries. The notch size feeds the outline, so borderPath is cleared. The
     * shader is rebuilt here only when the size is already known.
     */
    public void setCircleRadioAndDefColor(float circleRadio, int[] gradientColors) {

        if (gradientColors != null) {
            this.gradientColors = gradientColors;
        } else {
            this.gradientColors = new int[]{-1, -1};
        }

        circleRadius = (int) ScreenUtils.dpToPixels(AppApplication.getInstance(), circleRadio);
        borderPath = null;

        if (viewWidth > 0 && viewHeight > 0) {
            gradient = new LinearGradient(viewWidth / 2.0f, 0, viewWidth / 2.0f, viewHeight, this.gradientColors[0], this.gradientColors[1], Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        }
        postInvalidate();
    }

    /**
     * The paint width and the cached path both depend on these values, so both are updated before
     * the redraw.
     */
    public void setRadioAndWidth(float strokeWidth, float cornerRadius) {
        this.strokeWidth = (int) ScreenUtils.dpToPixels(context, strokeWidth);
        this.cornerRadius = ScreenUtils.dpToPixelsRounded(context, cornerRadius);
        strokePaint.setStrokeWidth(this.strokeWidth);
        borderPath = null;
        postInvalidate();
    }

    public void setRadioAndWidthSimple() {
        this.strokeWidth = (int) ScreenUtils.dpToPixels(context, 2);
        this.cornerRadius = ScreenUtils.dpToPixelsRounded(context, 40);
        strokePaint.setStrokeWidth(this.strokeWidth);
        borderPath = null;
        postInvalidate();
    }

    /**
     * Type 1 picks one color pair and any other value the other. Unlike the other setters, this
     * rebuilds the shader immediately from the current measured size.
     */
    public void setTheme(int type) {
        if (type == 1) {
            gradientColors = new int[]{-16182223, -16182223};
        } else {
            gradientColors = new int[]{-2821, -1};
        }
        gradient = new LinearGradient(viewWidth / 2.0f, 0, viewWidth / 2.0f, viewHeight, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        postInvalidate();
    }

    public CustomDlgBgView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0);
    }

    public CustomDlgBgView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle);
    }

}
