/*
 * Turns a touch position on a horizontal gradient bar into a colour. onSizeChanged lays out the
 * bar rectangle and its gradient shader from the view size. onTouchEvent passes each finger x to
 * pick, which clamps it to a 0..1 fraction, works out the colour with colorAt and redraws, and
 * onDraw places the thumb from that fraction. fraction and color are the shared state, and pick
 * does nothing until onSizeChanged has given the bar a positive width.
 */
package co.lorsalin.hookup.widgets.custom.picker.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar of colours (white, black and the rainbow) with a round thumb. Touching or dragging
 * along the bar picks the colour under the finger.
 */
public class ColorPickerView extends View {

    /**
     * Callbacks for one drag come in order: onStartTrackingTouch on finger down, then
     * onColorChanged after every pick (including the pick on down and the one on lift), then
     * onStopTrackingTouch on up or cancel.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    /**
     * The bar's colour stops from left to right. The gradient and colorAt both treat them as
     * evenly spaced, so the thumb's colour follows the bar under it.
     */
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA
    };

    private OnColorPickerChangeListener onColorPickerChangeListener;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float barHeight;
    private final float thumbRadius;
    /** Thumb position along the bar, 0..1. */
    private float fraction;
    /**
     * Starts at the first stop, matching fraction 0, so getColor has a value before any touch.
     */
    private int color = COLORS[0];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        thumbPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.onColorPickerChangeListener = listener;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb's diameter plus the vertical padding plus 2 px, so the thumb is
        // not clipped. resolveSize lets an exact or smaller parent spec win, while the width takes
        // whatever the parent offers.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()) + 2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // The bar is inset by the thumb radius on each side, so a thumb centred at either end
        // still fits inside the view.
        barRect.set(getPaddingLeft() + thumbRadius, centerY - barHeight / 2,
                w - getPaddingRight() - thumbRadius, centerY + barHeight / 2);
        // The shader is rebuilt here because it spans the bar's current left and right edges. Null
        // positions spread the stops evenly.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        // The same paint draws a filled disc in the picked colour and then a white ring, so its
        // style and colour are reset on every draw.
        float x = barRect.left + barRect.width() * fraction;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, barRect.centerY(), thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, barRect.centerY(), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once the finger is down.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onColorPickerChangeListener != null) {
                    onColorPickerChangeListener.onStartTrackingTouch(this);
                }
                pick(event.getX());
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel pick once more at the last x before the stop callback.
                pick(event.getX());
                if (onColorPickerChangeListener != null) {
                    onColorPickerChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x) {
        // Before the first onSizeChanged the bar is empty and its width is zero, which the
        // division below needs to avoid, so the touch is ignored.
        if (barRect.width() <= 0) {
            return;
        }
        // Clamped, so dragging past either end pins the thumb at that end.
        fraction = Math.max(0f, Math.min(1f, (x - barRect.left) / barRect.width()));
        color = colorAt(fraction);
        invalidate();
        if (onColorPickerChangeListener != null) {
            onColorPickerChangeListener.onColorChanged(this, color);
        }
    }

    private static int colorAt(float fraction) {
        // Example with the nine stops: fraction 0.3125 gives position 2.5, index 2 and t 0.5,
        // halfway between stops 2 and 3. At fraction 1 the position is 8, so index is capped at 7
        // with t 1. That returns the last stop rather than reading past the array. Each channel is
        // blended linearly, and alpha is always 255.
        float position = fraction * (COLORS.length - 1);
        int index = Math.min(COLORS.length - 2, (int) position);
        float t = position - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.argb(255,
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
