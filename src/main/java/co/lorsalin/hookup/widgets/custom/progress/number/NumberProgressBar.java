/*
 * Draws a rounded progress line from 0 to 100, with the percentage text at the end of the filled
 * part and the unfilled line after it. setProgress clamps and stores the value, and setTheme picks
 * the paint colours. onDraw works out every position from the current width, the text width and
 * the progress each time it runs. The text and the filled part share one colour.
 */
package co.lorsalin.hookup.widgets.custom.progress.number;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import co.lorsalin.hookup.R;

import app.util.ResourceUtils;

/**
 * Horizontal progress bar (0-100) with the percentage written at the end of the filled part.
 */
public class NumberProgressBar extends View implements NumberProgressMarker {

    private static final int MAX = 100;

    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The line thickness and the gap on each side of the text are both 4 dp.
        barHeight = dp(4);
        textOffset = dp(4);
        reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        unreachedPaint.setStrokeCap(Paint.Cap.ROUND);
        reachedPaint.setStrokeWidth(barHeight);
        unreachedPaint.setStrokeWidth(barHeight);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // In a layout editor preview the theme colours are not applied, so the paints keep their
        // defaults.
        if (!isInEditMode()) {
            setTheme(0);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param theme 1 = dark, otherwise light
     */
    public void setTheme(int theme) {
        int reached = ResourceUtils.getColor2(R.color.red);
        // Only the unfilled colour depends on the theme.
        int unreached = ResourceUtils.getColor2(theme == 1 ? R.color.color_462 : R.color.color_f2);
        reachedPaint.setColor(reached);
        unreachedPaint.setColor(unreached);
        textPaint.setColor(reached);
        invalidate();
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Tall enough for the thicker of the line and a full line of text, plus the vertical
        // padding.
        int height = (int) Math.max(barHeight, metrics.bottom - metrics.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        // Round caps extend half the stroke width past each end, so the line ends are inset by
        // that much.
        float left = getPaddingLeft() + barHeight / 2;
        float right = getWidth() - getPaddingRight() - barHeight / 2;
        float centerY = getHeight() / 2f;
        // The space the filled part can grow into is the line length minus the text and a gap on
        // both sides. Example with left 4, right 296, text width 30 and gaps 8: usable is 246. At
        // 50 the filled part ends at 127, the text starts at 135 and the unfilled line runs from
        // 173 to 296. At 100 the text starts at 258, unreachedStart is 296, and no unfilled line
        // is drawn.
        float usable = right - left - textWidth - textOffset * 2;
        float reachedEnd = left + usable * progress / MAX;
        if (progress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
        }
        // At 0 no filled line is drawn and the text starts at the left end.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs on the line.
        canvas.drawText(text, textStart, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, unreachedPaint);
        }
    }
}
