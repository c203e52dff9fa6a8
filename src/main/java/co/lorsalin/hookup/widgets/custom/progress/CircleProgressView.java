/*
 * Draws a square circular countdown widget: a filled disc, a grey outer ring, a coloured arc that
 * sweeps clockwise from the top, and a centred label. setProgress stores a value and requests a
 * redraw. onDraw then works out the centre from the measured size and runs the fill, ring, arc and
 * text steps in that order. The arc step both picks the colours and rewrites the shared text
 * field, so it must run before the text step reads them. The paints are built once in the
 * constructor, and only their colours change on each draw.
 */
package co.lorsalin.hookup.widgets.custom.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import font.FontProvider;

import res.StyleableIds;
import app.util.AppLog;
import app.util.ScreenUtils;

public class CircleProgressView extends View {

    /**
     * 中心点坐标
     */
    private int centerX, centerY;

    /**
     * 文本大小
     */
    private float textSize;

    /**
     * Half the height of the text's ascent plus descent, used as the baseline offset that centres
     * the label vertically.
     */
    private float textHalfHeight;

    /**
     * 圆环描边的宽度
     */
    private float strokeWidth;

    /**
     * 进度文本的宽度
     */
    private float textWidth;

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
     * 绘制进度显示文本的颜色
     */
    private int textColor;

    /**
     * 绘制内圆的画笔
     */
    private Paint fillPaint;

    /**
     * 绘制圆环的画笔
     */
    private Paint ringPaint;

    /**
     * 绘制进度显示文本的画笔
     */
    private TextPaint textPaint;

    /**
     * Label drawn in the centre; the arc step overwrites it on every draw with an hours or a
     * minutes string.
     */
    private String text;

    private StaticLayout textLayout;

    private Context context;

    /**
     * 默认显示文本
     */
    private final String placeholderText = "23h";

    /**
     * Degrees of sweep per progress unit; reassigned on each draw depending on which range the
     * progress falls in.
     */
    private float angleScale;
    /**
     * Sweep angles last computed for the above-one-hour and the under-one-hour ranges; used for
     * drawing and logging.
     */
    private float firstArcAngle;
    private float secondArcAngle;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the style attributes, then sets a fixed stroke width, colours, text and size before
     * building the paints, so initPaints must come last.
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progress = 0;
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
        this.text = attributes.getString(5);
        this.textSize = attributes.getDimensionPixelSize(7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                        getResources().getDisplayMetrics()));
        this.textColor = attributes.getColor(6,
                Color.RED);
        attributes.recycle();
        this.strokeWidth = ScreenUtils.dpToPixels(context, 2.0f);
        this.text = placeholderText;
        this.ringColor = Color.LTGRAY;
        this.arcColor = 0xff5bd49c;
        this.textColor = 0xff5bd49c;
        this.textSize = ScreenUtils.dpToPixels(context, 12.0f);
        initPaints();
    }

    /**
     * Creates the three paints from the current fields; ringPaint gets no colour here because
     * drawRing and the arc step set it before each use. Falls back to the placeholder label when
     * text is empty, so the layout width is measured from real text.
     */
    private void initPaints() {
        if (TextUtils.isEmpty(text)) {
            text = "23h";
        }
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

        // initial textPaint
        this.textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontProvider.getTypeface());

        int widthOfText = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, widthOfText, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerX = this.getMeasuredWidth() / 2;
        centerY = this.getMeasuredHeight() / 2;
        // Progress of 1000 or more draws nothing and leaves the view blank.
        if (progress < 1000) {
            drawFill(canvas);
            drawRing(canvas);
            drawProgressArc(canvas);
            drawText(canvas);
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
        // Inset by half the stroke so the stroke's outer edge touches the bounds instead of being
        // clipped; for example, a 64px view with a 4px stroke draws at radius 30.
        canvas.drawCircle(centerX, centerY, (radiusOfRing - strokeWidth / 2), ringPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        // 绘制进度完成部分的弧形
        int radiusOfArc = (int) (Math.min(centerX, centerY) - strokeWidth / 2);
        RectF oval = new RectF(centerX - radiusOfArc, centerY - radiusOfArc,
                centerX + radiusOfArc, centerY + radiusOfArc);

        // 进度 1000 对应 24 小时：超过一小时显示小时数，否则显示分钟数
        if (progress > 41.666687f) {
            this.arcColor = 0xff5bd49c;
            this.textColor = 0xff5bd49c;
            ringPaint.setColor(arcColor);
            textPaint.setColor(textColor);
            this.angleScale = 0.3756522f;
            this.firstArcAngle = progress * angleScale;
            // A start angle of -90 is the top of the circle, and a positive sweep goes clockwise.
            canvas.drawArc(oval, -90, firstArcAngle, false, ringPaint);
            this.text = progress * 24 / 1000 + "h";
        } else {
            // Under one hour the arc turns pink and each unit sweeps more, so the final hour fills
            // almost a full turn: progress 41 gives about 354°.
            this.arcColor = 0xffff5ea3;
            if (progress > 0) {
                this.textColor = 0xffff5ea3;
            } else {
                // Zero progress turns the label grey.
                this.textColor = 0xffcccccc;
            }
            ringPaint.setColor(arcColor);
            textPaint.setColor(textColor);
            this.angleScale = 8.639996f;
            this.secondArcAngle = progress * angleScale;
            canvas.drawArc(oval, -90, secondArcAngle, false, ringPaint);
            // Scales the hour's worth of units to 60 minutes; progress 20 gives 1200 / 41.666687 ≈
            // 28.8, truncated to 28 and shown as ":28".
            int minutes = (int) (progress * 60 / 41.666687f);
            if (minutes > 0) {
                this.text = ":" + minutes;
            } else {
                this.text = "0";
            }
        }
        AppLog.logInfo("drawRoundProgress mCurProgress = " + progress +
                ", mProgressPart1Angle=" + firstArcAngle + ", mProgressPart2Angle=" + secondArcAngle);
    }

    private void drawText(Canvas canvas) {
        // 绘制进度文本
        canvas.translate(centerX, centerY);
        textWidth = textPaint.measureText(text);
        textHalfHeight = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
        // Starting x at minus half the width centres the text horizontally, and a baseline at half
        // the ascent-plus-descent height centres the glyphs vertically.
        canvas.drawText(text, -textWidth / 2, textHalfHeight, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact size, each side falls back to 32dp. The larger side is then used for
        // both, so the view is always square.
        int width = (widthMode == MeasureSpec.EXACTLY) ? widthSize : ScreenUtils
                .dpToPixelsRounded(context, 32f);
        int height = (heightMode == MeasureSpec.EXACTLY) ? heightSize : ScreenUtils
                .dpToPixelsRounded(context, 32f);

        int targetLength = Math.max(width, height);
        setMeasuredDimension(targetLength, targetLength);
    }

    /**
     * Stores the value as given, without clamping, and schedules onDraw; 1000 or more hides the
     * widget.
     */
    public void setProgress(int level) {
        progress = level;
        invalidate();
    }
}
