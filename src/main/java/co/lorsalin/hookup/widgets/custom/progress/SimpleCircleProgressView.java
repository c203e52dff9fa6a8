/*
 * Draws a square circular progress indicator with no label: a filled disc, a light grey ring, and
 * an arc that sweeps counterclockwise from the top. setProgress stores the value and invalidates
 * the view. onDraw then works out the centre from the measured size and draws the fill, ring and
 * arc in that order. The ring and the arc share one paint, which is recoloured between the two
 * strokes. Each progress unit adds 3.6 degrees, so 100 gives a full turn.
 */
package co.lorsalin.hookup.widgets.custom.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import res.StyleableIds;
import app.util.AppLog;
import app.util.ScreenUtils;

public class SimpleCircleProgressView extends View {

    /**
     * 中心点坐标
     */
    private int centerX, centerY;

    /**
     * 圆环描边的宽度
     */
    private float strokeWidth;

    /**
     * 当前进度值
     */
    private int progress;

    /**
     * 圆环内部的背景颜色
     */
    private int fillColor;

    /**
     * 进度圆环的颜色
     */
    private int ringColor;

    /**
     * 进度弧形的颜色
     */
    private int arcColor;

    /**
     * 绘制内圆的画笔
     */
    private Paint fillPaint;

    /**
     * 绘制圆环的画笔
     */
    private Paint ringPaint;

    private Context context;

    /**
     * 默认显示文本
     */
    private final String placeholderText = "23h";

    private float angleScale;
    private float firstArcAngle;
    private float secondArcAngle;

    public SimpleCircleProgressView(Context context) {
        this(context, null);
    }

    public SimpleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Style attributes are read first; the stroke width and the ring and arc colours set after
     * recycle are the ones initPaints picks up.
     */
    public SimpleCircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts at 50, which shows a half circle (50 × 3.6 = 180°) until setProgress is called.
        progress = 50;
        angleScale = 3.6f;
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.CountDownView);
        this.fillColor = attributes.getColor(0,
                Color.WHITE);
        this.ringColor = attributes.getColor(2,
                Color.RED);
        this.arcColor = attributes.getColor(3,
                Color.YELLOW);
        this.strokeWidth = attributes.getDimension(4,
                2);
        attributes.recycle();
        this.strokeWidth = ScreenUtils.dpToPixels(context, 4.0f);
        this.ringColor = 0xffe3e3e3;
        this.arcColor = 0xff58ceb7;
        initPaints();
    }

    /**
     * Only the fill colour, styles and stroke width are set here; drawRing and drawProgressArc
     * recolour ringPaint on each pass.
     */
    private void initPaints() {
        // initial fillPaint, ringPaint
        this.fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        this.ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = this.getMeasuredWidth() / 2;
        centerY = this.getMeasuredHeight() / 2;
        // Values of 1000 or more draw nothing.
        if (progress < 1000) {
            drawFill(canvas);
            drawRing(canvas);
            drawProgressArc(canvas);
        }
    }

    private void drawFill(Canvas canvas) {
        // 绘制一个内部背景圆形
        int radii = Math.max(centerX, centerY);
        canvas.drawCircle(centerX, centerY, radii, fillPaint);
    }

    private void drawRing(Canvas canvas) {
        // 绘制一个指定宽度，颜色的进度圆圈(圆环)
        ringPaint.setColor(ringColor);
        int radiusOfRing = Math.max(centerX, centerY);
        // Inset by half the 4dp stroke so the ring sits fully inside the bounds.
        canvas.drawCircle(centerX, centerY, (radiusOfRing - strokeWidth / 2), ringPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        // 绘制进度完成部分的弧形（逆时针方向）
        int radiusOfArc = (int) (Math.min(centerX, centerY) - strokeWidth / 2);
        RectF oval = new RectF(centerX - radiusOfArc, centerY - radiusOfArc,
                centerX + radiusOfArc, centerY + radiusOfArc);

        ringPaint.setColor(arcColor);
        this.firstArcAngle = progress * angleScale;
        // A negative sweep runs counterclockwise from the top (-90°); for example, progress 25
        // draws a 90° arc that ends at the left side.
        canvas.drawArc(oval, -90, -firstArcAngle, false, ringPaint);
        AppLog.logInfo("drawRoundProgress mCurProgress = " + progress +
                ", mProgressPart1Angle=" + firstArcAngle + ", mProgressPart2Angle=" + secondArcAngle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Each side falls back to 32dp unless its size is exact, and the larger side is used for
        // both so the view stays square.
        int width = (widthMode == MeasureSpec.EXACTLY) ? widthSize : ScreenUtils
                .dpToPixelsRounded(context, 32f);
        int height = (heightMode == MeasureSpec.EXACTLY) ? heightSize : ScreenUtils
                .dpToPixelsRounded(context, 32f);

        int targetLength = Math.max(width, height);
        setMeasuredDimension(targetLength, targetLength);
    }

    /**
     * Stores the value unclamped and requests a redraw; 1000 or more leaves the view blank.
     */
    public void setProgress(int level) {
        progress = level;
        invalidate();
    }
}
