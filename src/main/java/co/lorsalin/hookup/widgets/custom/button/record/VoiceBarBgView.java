/*
 * Draws a circular button with a fill, a thin track ring and, while pressed, a progress arc that
 * sweeps clockwise from the top. Callers drive it through setState. PRESSED starts a linear view
 * Animation of progressTime ms, either at once or 500 ms later through the supplied Handler. Each
 * animation frame sets sweepAngle to 360 times the fraction, notifies the listener and posts a
 * redraw. NORMAL stops the animation, reporting onStop only if it had started and not finished,
 * and empties the arc. applyTheme swaps the fill, track and arc colors for night or light mode.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import app.util.AppLog;

public class VoiceBarBgView extends View {

    /**
     * Initializers run after super, so getContext() is ready for dpToPx; setState resets this to
     * 42 dp on each change.
     */
    private float size = dpToPx(42);

    private State state = State.NORMAL;


    private int buttonColor = Color.parseColor("#FFFFFFFF");
    private int buttonColorPressed = Color.parseColor("#FFFFFFFF");

    private float shadowRadius = dpToPx(5);
    private float shadowXOffset = dpToPx(0);
    private float shadowYOffset = dpToPx(0);
    private int shadowColor = Color.parseColor("#33787878");


    /**
     * The arc paint keeps its own copy of arcColor, so changing arcColor alone does not recolor
     * the arc.
     */
    private Paint arcPaint;
    /**
     * Degrees of the progress arc, 0 to 360, written by the animation and zeroed on release.
     */
    private float sweepAngle;
    private float progressAngle;
    private float strokeWidth = dpToPx(2);
    private int arcColor = Color.parseColor("#FF58CEB7");
    private int trackColor = Color.parseColor("#FFE3E3E3");

    private TouchPoint touchPoint = new TouchPoint(0, 0);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint defaultPaint = new Paint();
    private long progressTime = 15000;
    /**
     * When null, the progress starts as soon as the button is pressed.
     */
    private Handler progressHandler;


    private OnVoiceBarProgressListener listener;
    private VoiceBarProgressAnimation animation;
    /**
     * Set only when the animation actually starts, so stopProgress can tell a release during the
     * start delay from one during progress.
     */
    private boolean progressStarted;
    private final DelayedInvalidator invalidator = new DelayedInvalidator(this);

    public VoiceBarBgView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public VoiceBarBgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public VoiceBarBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private int getTotalHeight() {
        return (int) (getSize() + getVerticalShadowPadding());
    }

    private int getTotalWidth() {
        return (int) (getSize() + getHorizontalShadowPadding());
    }

    private int getVerticalShadowPadding() {
        final float shadowRadius = getShadowRadius();

        // For example, 5 dp at density 2 gives a 10 px radius and 20 px of padding; a radius of 0
        // gives no padding even with an offset.
        return hasShadow() ? (int) ((shadowRadius + Math.abs(getShadowYOffset())) * 2) : 0;
    }

    private int getHorizontalShadowPadding() {
        final float shadowRadius = getShadowRadius();

        return hasShadow() ? (int) ((shadowRadius + Math.abs(getShadowXOffset())) * 2) : 0;
    }

    // Circle bounds inset by half the stroke so the arc stays inside the button.
    protected RectF getArcBounds() {
        // Example: with an 84 px size, a 4 px stroke and a measured 104 px, the center is 52 and
        // the bounds run from 12 to 92 on both axes.
        final float centerX = getMeasuredWidth() / 2;
        final float centerY = getMeasuredHeight() / 2;
        final float halfOfStroke = strokeWidth / 2;
        final float halfOfSize = size / 2;

        return new RectF(centerX - halfOfSize + halfOfStroke,
                centerY - halfOfSize + halfOfStroke,
                centerX + halfOfSize - halfOfStroke,
                centerY + halfOfSize - halfOfStroke);
    }

    private boolean isPressedState() {
        return state == State.PRESSED;
    }

    protected float getCenterX() {
        // Integer division happens before widening, so an odd width rounds the center down.
        return getMeasuredWidth() / 2;
    }

    protected float getCenterY() {
        return getMeasuredHeight() / 2;
    }

    protected final float getRadius() {
        return getSize() / 2;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getButtonColorPressed() {
        return buttonColorPressed;
    }

    protected DelayedInvalidator getInvalidator() {
        return invalidator;
    }

    protected Paint getPaint() {
        return fillPaint;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowXOffset() {
        return shadowXOffset;
    }

    public float getShadowYOffset() {
        return shadowYOffset;
    }

    public float getSize() {
        return size;
    }

    public State getState() {
        return state;
    }

    public TouchPoint getTouchPoint() {
        return touchPoint;
    }

    protected float dpToPx(final float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    class VoiceBarProgressAnimation extends Animation {
        public VoiceBarProgressAnimation() {
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            sweepAngle = 360 * interpolatedTime;

            if (listener != null) {
                if (!animation.hasEnded()) {
                    listener.onProgress(interpolatedTime);
                } else {
                    listener.onComplete();
                }
            }

            postInvalidate();
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        // Two px thinner than the arc; at density 1 the stroke is 2 px, so this becomes 0, which
        // Android draws as a one-pixel hairline.
        trackPaint.setStrokeWidth(strokeWidth - 2);

        animation = new VoiceBarProgressAnimation();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    protected void drawOverlay(final Canvas canvas) {
    }

    protected void drawBackground(final Canvas canvas) {
        // The shared fill paint is reset each time, so a shadow from earlier settings does not
        // persist once the radius is 0.
        resetPaint();

        if (hasShadow()) {
            applyShadowLayer();
        }

        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setColor((getState() == State.PRESSED) ? getButtonColorPressed() : getButtonColor());
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), getPaint());

        trackPaint.setColor(trackColor);
        // The track color is read from trackColor on each draw, so applyTheme takes effect on the
        // next redraw; the radius is inset by a fixed 2 px, not dp.
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius() - 2, trackPaint);

    }

    protected void drawArc(final Canvas canvas) {
        // A start angle of -90 is the top of the circle, and a positive sweep runs clockwise.
        canvas.drawArc(getArcBounds(), -90f, sweepAngle, false, arcPaint);
    }

    protected void applyShadowLayer() {
        getPaint().setShadowLayer(getShadowRadius(), getShadowXOffset(), getShadowYOffset(), getShadowColor());
    }

    public boolean hasShadow() {
        return getShadowRadius() > 0f;
    }

    protected final void resetPaint() {
        getPaint().reset();
        getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void startProgress() {
        // A delayed start can fire after release; this check drops it if the button is NORMAL
        // again.
        if (state != State.PRESSED) {
            return;
        }

        if (animation == null) {
            animation = new VoiceBarProgressAnimation();
        }

        animation.cancel();
        animation.setDuration(progressTime);
        startAnimation(animation);
        progressStarted = true;

        if (listener != null) {
            listener.onStart();
        }
    }

    private void startProgressDelayed() {
        try {
            if (progressHandler != null) {
                // This clears every pending callback and message on that handler, not only earlier
                // starts, so a handler shared with other work loses its queue too.
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startProgress();
                    }
                }, 500);
            } else {
                startProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopProgress() {
        if (animation != null) {
            if (listener != null) {
                // No onStop is sent when the button is released during the delay or after the
                // animation has ended.
                if (progressStarted && !animation.hasEnded()) {
                    listener.onStop();
                }
            }
            animation.cancel();
            progressStarted = false;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawOverlay(canvas);

        // drawOverlay is an empty hook between the fill and the arc; the arc shows only while
        // pressed.
        if (isPressedState()) {
            drawArc(canvas);
        }

        getInvalidator().flush();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLog.logInfo("Called  onMeasure");

        // Overrides the parent's measure specs with a fixed size, e.g. 84 px plus 20 px of padding
        // gives 104 by 104.
        setMeasuredDimension(getTotalWidth(), getTotalHeight());

        AppLog.logInfo("Measured the size: height = " + getHeight() + ", width = " + getWidth());
    }

    public void setButtonColor(final int color) {
        buttonColor = color;
        invalidate();
    }

    public void setButtonColorPressed(final int color) {
        buttonColorPressed = color;
    }

    public void setShadowColor(final int color) {
        shadowColor = color;
        invalidate();
    }

    public void setShadowRadius(final float radius) {
        shadowRadius = dpToPx(radius);
        requestLayout();
    }

    public void setShadowXOffset(final float offset) {
        shadowXOffset = dpToPx(offset);
        requestLayout();
    }

    public void setOnRecordProgressListener(OnVoiceBarProgressListener listener) {
        this.listener = listener;
    }

    public void setShadowYOffset(final float offset) {
        shadowYOffset = dpToPx(offset);
        requestLayout();
    }

    public void setSize(final float newSize) {
        size = dpToPx(newSize);
        requestLayout();
    }

    public void setState(final State newState) {
        state = newState;

        switch (state) {
            case NORMAL:

                // Both branches reset shadowColor, replacing any value from setShadowColor.
                shadowColor = Color.parseColor("#33787878");
                size = dpToPx(42);
                // Stops the progress and zeroes the sweep, so the next press begins with an empty
                // arc.
                stopProgress();
                progressAngle = 0;
                sweepAngle = 0;
                break;
            case PRESSED:
                shadowColor = Color.parseColor("#33787878");
                // The size stays 42 dp in both states, so pressing does not change the layout
                // size.
                size = dpToPx(42);
                startProgressDelayed();
                break;
        }

        requestLayout();
        invalidate();
    }

    public void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    public void setProgressTime(int progressTime) {
        // The new value is read when the progress next starts, e.g. 15000 gives a 15500 ms
        // animation.
        this.progressTime = progressTime + 500;// plus the 500 ms start delay
    }

    protected void setTouchPoint(final TouchPoint point) {
        touchPoint = point;
    }

    /**
     * Only 1 selects the night colors; any other value selects the light ones. The light branch
     * restores the light trackColor.
     */
    public void applyTheme(int nightMode) {
        if (nightMode == 1) {
            arcColor = Color.parseColor("#FF58CEB7");
            setButtonColor(Color.parseColor("#5A3D71"));
            setButtonColorPressed(Color.parseColor("#5A3D71"));
            trackColor = Color.parseColor("#5A3D71");

        } else {
            arcColor = Color.parseColor("#FF58CEB7");
            setButtonColor(Color.parseColor("#FFffffff"));
            setButtonColorPressed(Color.parseColor("#FFffffff"));
            trackColor = Color.parseColor("#FFE3E3E3");
        }
        // The track needs nothing more, since drawBackground reads trackColor on each draw, but
        // arcPaint keeps its own color and is updated here.
        arcPaint.setColor(arcColor);
    }

    public enum State {
        NORMAL, PRESSED
    }

    public interface OnVoiceBarProgressListener {
        /**
         * Receives onStart when the animation begins, onProgress with the 0 to 1 fraction, onStop
         * on a release mid-progress, and onComplete at the end.
         */
        void onStart();

        void onProgress(float progress);

        void onStop();

        void onComplete();
    }
}
