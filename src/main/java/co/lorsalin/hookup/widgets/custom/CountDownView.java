/*
 * Draws a circular countdown made of a filled disc, a ring, a clockwise arc and centred text.
 * start notifies the listener and posts the first tick after one second. The Handler then adds
 * angleStep to sweepAngle every 50 ms and redraws, until the angle passes 360 and onFinish is
 * called. cancel and a click both remove pending ticks, and a click also reports onFinish. Styled
 * attributes supply the colours, stroke width, text, text size and default duration, and onMeasure
 * keeps the view square.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import res.StyleableIds;

/**
 * 倒计时进度条
 *
 */
public class CountDownView extends View implements View.OnClickListener {
    /**
     * Message code for every tick, used both to post ticks and to remove them.
     */
    public final int tickWhat = 1000;
    private Paint fillPaint;
    private Paint strokePaint;
    private TextPaint textPaint;
    private StaticLayout textLayout;

    private int centerX;
    private int centerY;

    // 内部背景色
    private int backgroundColor;
    private int ringColor;
    private int arcColor;
    private float strokeWidth;
    /**
     * Degrees of arc drawn clockwise from the 3 o'clock position. It keeps its value across cancel
     * and is reset to 0 only by start, once it has reached 360.
     */
    private int sweepAngle;
    private int durationMillis;
    /**
     * Degrees added per 50 ms tick.
     */
    private int angleStep;
    private String text;

    private float textSize;
    private int textColor;
    private final String emptyText = "";

    Handler tickHandler;
    CountDownListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawRing(Canvas canvas) {
        strokePaint.setColor(ringColor);
        // draw line
        float radius = Math.max(centerX, centerY) - strokeWidth / 2;
        canvas.drawCircle(centerX, centerY, radius, strokePaint);
    }

    private void drawArc(Canvas canvas) {
        strokePaint.setColor(arcColor);
        // draw arc
        int arcRadius = (int) (Math.min(centerX, centerY) - strokeWidth / 2);
        RectF rectF = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        canvas.drawArc(rectF, 0, sweepAngle, false, strokePaint);
    }

    private void drawText(Canvas canvas) {
        // The paint aligns text to CENTER, so x = centerX centres each line, and moving up half
        // the layout height centres the block vertically. Text is drawn last, so this translation
        // does not shift the other shapes.
        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, Math.max(centerX, centerY), fillPaint);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickHandler = createNewHandler();
        // Attribute indices read below are 0 background, 1 duration, 2 ring, 3 arc, 4 stroke
        // width, 5 text, 6 text colour and 7 text size.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CountDownView);
        backgroundColor = a.getColor(0, Color.GRAY);
        ringColor = a.getColor(2, Color.RED);
        arcColor = a.getColor(3, Color.YELLOW);
        // The default of 15 is used as raw pixels, not scaled by density.
        strokeWidth = a.getDimension(4, 15);
        text = a.getString(5);

        // if not set, default 16sp
        textSize = a.getDimensionPixelSize(7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textColor = a.getColor(6, Color.RED);
        durationMillis = a.getInt(1, 3000);

        a.recycle();

        initPaints();
    }

    private void initPaints() {
        if (TextUtils.isEmpty(text)) {
            text = emptyText;
        }

        setOnClickListener(this);

        // Sets the degrees per 50 ms tick over the duration. The default 3000 ms gives 360 / 60 =
        // 6. durationMillis must be at least 50, or the divisor is 0 and the integer division
        // throws.
        angleStep = 360 / (durationMillis / 50);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        // draw text
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // draw text center
        textPaint.setTextAlign(Paint.Align.CENTER);
        // create static layout for multi-line text
        int width = (int) (textPaint.measureText(text.substring(0, (text.length() + 1) / 2)));
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    /**
     * <br/> 计时启动
     */
    public void start(int mDurationMillis) {
        // The argument is in seconds, and zero or negative values become 10 seconds.
        if (mDurationMillis <= 0) {
            mDurationMillis = 10;
        }
        durationMillis = mDurationMillis * 1000;
        // Sets the degrees per tick to 360 × 50 / durationMillis, truncated and at least 1. 3 s
        // gives 6, passing 360 after 61 ticks. 10 s gives 1.8, truncated to 1.
        angleStep = Math.max(1, 18000 / durationMillis);
        if (sweepAngle >= 360) {
            sweepAngle = 0;
        }
        // callback
        if (listener != null) {
            listener.onStart();
        }
        if (tickHandler != null) {
            // Drops any tick still queued, so calling start again does not run two tick chains at
            // once.
            tickHandler.removeMessages(tickWhat);
            tickHandler.sendEmptyMessageDelayed(tickWhat, 1000);
        }
    }

    public void cancel() {
        if (tickHandler != null) {
            tickHandler.removeMessages(tickWhat);
        }
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        // Stops ticking and reports finish immediately, leaving sweepAngle where it was.
        if (tickHandler != null) {
            tickHandler.removeMessages(tickWhat);
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is recomputed on every draw from the measured size.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // draw background
        drawBackground(canvas);
        // draw ring
        drawRing(canvas);
        // draw arc
        drawArc(canvas);
        // draw text
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact size, the view wraps the text layout plus padding.
            width = textLayout.getWidth() + getPaddingRight() + getPaddingLeft();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textLayout.getHeight() + getPaddingBottom() + getPaddingTop();
        }
        // Uses the larger side for both dimensions: a 120 x 80 result becomes 120 x 120.
        int wh = Math.max(width, height);
        setMeasuredDimension(wh, wh);
    }

    public interface CountDownListener {
        void onStart();

        void onFinish();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, and ticks
     * run on that thread.
     */
    private Handler createNewHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == tickWhat) {
                    sweepAngle += angleStep;
                    // Ticks stop only once the angle exceeds 360, so with 6-degree steps the last
                    // value drawn is 366.
                    if (sweepAngle > 360) {
                        // tick complete
                        tickHandler.removeMessages(tickWhat);
                        // callback
                        if (listener != null) {
                            listener.onFinish();
                        }
                    } else {
                        // continue tick
                        tickHandler.sendEmptyMessageDelayed(tickWhat, 50);
                    }
                    // Redraws on every tick, including the final one.
                    postInvalidate();
                }
            }
        };
    }
}
