/*
 * start sets an end time on the elapsedRealtime clock and runs ticker. ticker recomputes remaining
 * from that clock, redraws, and posts itself again until it reaches zero, then stops and calls
 * onFinish. remaining comes from the clock rather than a counter, so late ticks or time spent
 * detached do not make the display drift. onMeasure and onDraw lay out the text from timeText the
 * same way: a tile for each digit, the text width for each colon, and a gap after every character.
 */
package co.lorsalin.hookup.widgets.custom.fliptimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import co.lorsalin.hookup.R;

import app.util.ResourceUtils;

/**
 * Count down shown as HH:MM:SS, each digit on its own tile, updated every second. The listener
 * hears when it reaches zero.
 */
public class CountDownClock extends View {

    public interface CountDownClockListener {
        void onFinish();
    }

    private static final long TICK = 1000;

    private CountDownClockListener countDownClockListener;
    /**
     * Deadline on elapsedRealtime, which keeps counting during sleep and is not moved by
     * wall-clock changes.
     */
    private long endTime;
    private boolean running;
    /**
     * Milliseconds left as of the last tick; it stays on screen after stop.
     */
    private long remaining;

    private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colonColor;
    private final RectF tile = new RectF();
    private final float tileWidth;
    private final float tileHeight;
    private final float gap;
    private final float corner;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Read from the clock, so a late tick does not build up an error.
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            invalidate();
            if (remaining <= 0) {
                running = false;
                if (countDownClockListener != null) {
                    countDownClockListener.onFinish();
                }
            } else {
                // Waits until the next whole-second boundary. With 2500 ms left the delay is 500
                // ms, and after that ticks come at 2000 ms, 1000 ms and 0.
                handler.postDelayed(this, remaining % TICK == 0 ? TICK : remaining % TICK);
            }
        }
    };

    public CountDownClock(Context context) {
        this(context, null);
    }

    public CountDownClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tileWidth = dp(22);
        tileHeight = dp(32);
        gap = dp(3);
        corner = dp(4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        // Outside the layout editor, the light theme's colors are loaded right away.
        if (!isInEditMode()) {
            setupTheme(0);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCountDownClockListener(CountDownClockListener countDownClockListener) {
        this.countDownClockListener = countDownClockListener;
    }

    /**
     * @param theme 1 = dark, otherwise light
     */
    public void setupTheme(int theme) {
        if (theme == 1) {
            tilePaint.setColor(ResourceUtils.getColor2(R.color.color_260));
            textPaint.setColor(ResourceUtils.getColor2(R.color.white));
            colonColor = ResourceUtils.getColor2(R.color.white);
        } else {
            tilePaint.setColor(ResourceUtils.getColor2(R.color.black));
            textPaint.setColor(ResourceUtils.getColor2(R.color.white));
            colonColor = ResourceUtils.getColor2(R.color.black);
        }
        invalidate();
    }

    /**
     * Starts counting down from the given time.
     *
     * @param timeMillis time left, in milliseconds
     */
    public void start(long timeMillis) {
        handler.removeCallbacks(ticker);
        // A negative time becomes 0, so the first tick finishes at once and onFinish runs inside
        // this call.
        endTime = SystemClock.elapsedRealtime() + Math.max(0, timeMillis);
        running = true;
        // The first tick runs at once so the display is current without waiting a second.
        ticker.run();
    }

    /**
     * Stops counting; the time shown stays.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    /**
     * Stops counting and drops the listener.
     */
    public void release() {
        stop();
        countDownClockListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed any pending tick. A clock that is still running resumes here with the
        // time read again from the clock.
        if (running) {
            handler.removeCallbacks(ticker);
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private String timeText() {
        // Rounds up to whole seconds: 2500 ms shows 00:00:03, and only 0 shows 00:00:00.
        long seconds = (remaining + 999) / 1000;
        // Capping hours at 99 keeps the text at eight characters.
        long hours = Math.min(99, seconds / 3600);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (char c : timeText().toCharArray()) {
            // Every character adds a gap after it: "12:34:56" makes six tiles, two colons and
            // eight gaps.
            width += (c == ':' ? textPaint.measureText(":") : tileWidth) + gap;
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) tileHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = timeText();
        float width = 0;
        for (char c : text.toCharArray()) {
            width += (c == ':' ? textPaint.measureText(":") : tileWidth) + gap;
        }
        // The sum includes one trailing gap. Adding it back centers the drawn characters: x = (W -
        // (width - gap)) / 2.
        float x = (getWidth() - width + gap) / 2f;
        float top = (getHeight() - tileHeight) / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this places the middle of the glyphs on the tile's center line.
        float baseline = top + tileHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (char c : text.toCharArray()) {
            String s = String.valueOf(c);
            if (c == ':') {
                float w = textPaint.measureText(s);
                int textColor = textPaint.getColor();
                // The colon uses its own color, and the digit color is restored for the next tile.
                textPaint.setColor(colonColor);
                canvas.drawText(s, x + w / 2f, baseline, textPaint);
                textPaint.setColor(textColor);
                x += w + gap;
            } else {
                tile.set(x, top, x + tileWidth, top + tileHeight);
                canvas.drawRoundRect(tile, corner, corner, tilePaint);
                canvas.drawText(s, tile.centerX(), baseline, textPaint);
                x += tileWidth + gap;
            }
        }
    }
}
