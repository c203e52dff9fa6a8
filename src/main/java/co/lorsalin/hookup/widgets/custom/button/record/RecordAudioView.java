/*
 * Draws a circular record button from bitmaps and turns touches into a press-and-hold recording
 * progress. onTouchEvent hit-tests the finger against the circle and calls setState. On press,
 * setState grows the button from 80 to 100 dp, requests a new layout and starts the progress,
 * either at once or 500 ms later through the supplied Handler. The progress is a linear view
 * Animation of progressTime ms whose frames report a 0 to 1 fraction to the listener and post
 * redraws. Sliding out of the circle, lifting inside it or a cancel returns the button to NORMAL
 * and stops the progress. onDraw paints the background bitmap, spun and enlarged while pressed,
 * then the centered icon.
 */
package co.lorsalin.hookup.widgets.custom.button.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;

import app.util.AppLog;
import app.util.AppUtils;

public class RecordAudioView extends View {

    /**
     * Icon and background bitmaps decoded in init; releaseBitmaps recycles and nulls them, after
     * which drawIcon and drawBackground can no longer run.
     */
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private Bitmap backgroundBitmap;

    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * when dpToPx is called here.
     */
    private float size = dpToPx(80);
    /**
     * Background spin in degrees, advanced by drawBackground on each pressed draw and reset to 0
     * on release or releaseBitmaps.
     */
    private float rotation;
    private RecordProgressAnimation animation;

    private State state = State.NORMAL;


    private int buttonColor = Color.parseColor("#fff72a81");
    private int buttonColorPressed = Color.parseColor("#FFFFFFFF");

    private float shadowRadius = dpToPx(20);
    private float shadowXOffset = dpToPx(0);
    private float shadowYOffset = dpToPx(0);
    private int shadowColor = Color.parseColor("#33787878");


    private Paint strokePaint;
    private float sweepAngle;
    private float strokeWidth = dpToPx(3);
    private int strokeColor = Color.parseColor("#ffec4956");

    private TouchPoint touchPoint = new TouchPoint(0, 0);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint bitmapPaint = new Paint();
    /**
     * Animation duration in ms, read each time the progress starts; setProgressTime adds 500 to
     * the value it is given.
     */
    private long progressTime = 15000;
    /**
     * When null, a press starts the progress immediately, with no delay and no vibration.
     */
    private Handler progressHandler;
    /**
     * A single shared Runnable, so removeCallbacks can drop a still-pending start before a new one
     * is posted.
     */
    private final Runnable progressStarter = new Runnable() {
        @Override
        public void run() {
            startProgressAnimation();
        }
    };


    private OnRecordProgressListener listener;
    private final DelayedInvalidator invalidator = new DelayedInvalidator(this);

    public RecordAudioView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public RecordAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public RecordAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private int getTotalHeight() {
        return (int) (getSize() + getVerticalShadowPadding());
    }

    private int getTotalWidth() {
        return (int) (getSize() + getHorizontalShadowPadding());
    }

    /**
     * The padding covers the blur on both sides plus the offset, e.g. a 40 px radius with 0 offset
     * gives 80 px; with no shadow it is 0.
     */
    private int getVerticalShadowPadding() {
        final float shadowRadius = getShadowRadius();

        return hasShadow() ? (int) ((shadowRadius + Math.abs(getShadowYOffset())) * 2) : 0;
    }

    private int getHorizontalShadowPadding() {
        final float shadowRadius = getShadowRadius();

        return hasShadow() ? (int) ((shadowRadius + Math.abs(getShadowXOffset())) * 2) : 0;
    }

    private boolean isPressedState() {
        return state == State.PRESSED;
    }

    /**
     * Integer division happens before widening to float, so an odd width such as 241 gives 120.
     */
    protected float getCenterX() {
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

    /**
     * Rounds to the nearest whole pixel, e.g. 80 dp at density 2.75 gives 220.5, which is
     * truncated to 220.
     */
    protected float dpToPx(final float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean hasShadow() {
        return getShadowRadius() > 0f;
    }

    protected void setTouchPoint(final TouchPoint point) {
        touchPoint = point;
    }

    class RecordProgressAnimation extends Animation {
        public RecordProgressAnimation() {
            setInterpolator(new LinearInterpolator());
        }

        /**
         * Called by the View animation system each frame with a linear 0 to 1 fraction; it checks
         * the outer animation field, reporting onProgress while that has not ended and onComplete
         * when it has, then posts a redraw.
         */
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

    /**
     * Exceptions are only printed; afterwards the field is null and startProgressAnimation
     * rebuilds the animation on the next press.
     */
    private void cancelAnimation() {
        try {
            if (animation != null) {
                animation.cancel();
            }
            clearAnimation();
            animation = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void advanceRotation() {
        // Steps of 10 degrees; the wrap happens only after passing 360, so 350 becomes 360 and the
        // next step gives 0.
        rotation += 10;

        if (rotation > 360) {
            rotation = 0;
        }
    }

    protected void drawIcon(final Canvas canvas) {
        final int x = (int) getCenterX();
        final int y = (int) getCenterY();

        // Each bitmap is centered by subtracting half its width and height from the view center.
        switch (state) {
            case NORMAL:
                canvas.drawBitmap(normalBitmap, x - (normalBitmap.getWidth() / 2), y - (normalBitmap.getHeight() / 2), bitmapPaint);
                break;
            case PRESSED:
                canvas.drawBitmap(pressedBitmap, x - (pressedBitmap.getWidth() / 2), y - (pressedBitmap.getHeight() / 2), bitmapPaint);
                break;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);


        animation = new RecordProgressAnimation();


        // Both states use the same icon; only the theme chooses between the dark and the light
        // resource.
        if (AppCache.isDarkTheme()) {
            normalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_voice_black_dark);
            pressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_voice_black_dark);
        } else {
            normalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_voice_black);
            pressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_voice_black);
        }

        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_btn_record_voice);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Scales the background around its own center, spins it while pressed and moves it to the view center.
    protected void drawBackground(final Canvas canvas) {
        // Unpressed, the bitmap is drawn at 0.6 scale with no rotation; pressed, it uses 0.9 and
        // the current rotation before advancing it, so the first pressed frame is unrotated.
        Matrix matrix = new Matrix();
        float mRotationDegrees = 0;
        float mScale = 0.6f;
        if (getState() == State.PRESSED) {
            mRotationDegrees = rotation;
            mScale = 0.9f;
            advanceRotation();
        }

        int imageWidth = (int) (backgroundBitmap.getWidth() / 2);
        int imageHeight = (int) (backgroundBitmap.getHeight() / 2);
        int x = (int) getCenterX();
        int y = (int) getCenterY();

        // The post calls append, so the bitmap is scaled and rotated about its own center before
        // it is moved; for a 200 px bitmap and a view center of 120, the final shift is 20 px on
        // each axis.
        matrix.postScale(mScale, mScale, imageWidth, imageHeight);
        matrix.postRotate(mRotationDegrees, imageWidth, imageHeight);
        matrix.postTranslate(x - imageWidth, y - imageHeight);

        canvas.drawBitmap(backgroundBitmap, matrix, null);
    }

    private void startProgressAnimation() {
        // The delayed start can fire after release; this check drops it once the state is back to
        // NORMAL.
        if (state != State.PRESSED) {
            return;
        }

        if (animation == null) {
            animation = new RecordProgressAnimation();
        }

        // Cancelling first lets the same instance restart from zero with the current progressTime.
        animation.cancel();
        animation.setDuration(progressTime);
        startAnimation(animation);

        if (listener != null) {
            listener.onStart();
        }
    }

    private void startProgressDelayed() {
        try {
            if (progressHandler != null) {
                AppUtils.vibrate2(AppApplication.getInstance(), 200);

                // Removing the pending start first means repeated presses within 500 ms leave only
                // one start queued.
                progressHandler.removeCallbacks(progressStarter);
                progressHandler.postDelayed(progressStarter, 500);
            } else {
                startProgressAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopProgressAnimation() {
        if (animation != null) {
            if (listener != null) {
                // onStop is sent only when this animation is attached to the view and still
                // running, so a release during the start delay or after completion sends none.
                if (getAnimation() == animation && !animation.hasEnded()) {
                    listener.onStop();
                }
            }
            animation.cancel();
        }
    }

    public void releaseBitmaps() {
        cancelAnimation();

        // Each bitmap is recycled at most once; the isRecycled check and the null reset make a
        // repeat call skip it.
        if (normalBitmap != null && !normalBitmap.isRecycled()) {
            normalBitmap.recycle();
            normalBitmap = null;
        }

        if (pressedBitmap != null && !pressedBitmap.isRecycled()) {
            pressedBitmap.recycle();
            pressedBitmap = null;
        }

        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        rotation = 0;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The background is drawn first so the icon is painted over it.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawIcon(canvas);

        isPressedState();

        getInvalidator().flush();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLog.logInfo("Called  onMeasure");

        // This overrides whatever super measured and ignores the parent's specs, e.g. a 160 px
        // size plus 80 px shadow padding gives 240 by 240.
        setMeasuredDimension(getTotalWidth(), getTotalHeight());

        AppLog.logInfo("Measured the size: height = " + getHeight() + ", width = " + getWidth());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);
        boolean handled = false;

        // getRadius() is half of size, so the hit area grows to 100 dp once the button is pressed.
        final TouchPoint currentPoint = new TouchPoint(event.getX(), event.getY());
        final boolean hit = currentPoint.isInsideCircle(getCenterX(), getCenterY(), getRadius());

        // getAction() is not masked, so secondary-pointer actions land in default and are only
        // logged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a down outside the circle means this view receives no
                // further events of that gesture.
                if (hit) {
                    setState(State.PRESSED);
                    setTouchPoint(currentPoint);
                    AppLog.logInfo("Detected the ACTION_DOWN motion event");
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding out while pressed releases the button early and stops the progress; an
                // up outside the circle is ignored below.
                if ((!hit) && (getState() == State.PRESSED)) {
                    setState(State.NORMAL);
                    getTouchPoint().reset();
                    AppLog.logInfo("Detected the ACTION_MOVE motion event");
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hit) {
                    setState(State.NORMAL);
                    getTouchPoint().reset();
                    AppLog.logInfo("Detected the ACTION_UP motion event");
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets a pressed button wherever the pointer is.
                if (getState() == State.PRESSED) {
                    setState(State.NORMAL);
                    getTouchPoint().reset();
                    handled = true;
                }
                break;
            default:
                AppLog.logWarn("Detected unrecognized motion event");
                break;
        }

        return handled;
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
        // Shadow values are given in dp and change the measured size, hence requestLayout rather
        // than only invalidate.
        shadowRadius = dpToPx(radius);
        requestLayout();
    }

    public void setShadowXOffset(final float offset) {
        shadowXOffset = dpToPx(offset);
        requestLayout();
    }

    public void setOnRecordProgressListener(OnRecordProgressListener listener) {
        this.listener = listener;
    }

    public void setShadowYOffset(final float offset) {
        shadowYOffset = dpToPx(offset);
        requestLayout();
    }

    public void setSize(final float newSize) {
        // setState overwrites size with 80 or 100 dp on every state change, so a value set here
        // lasts only until the next press or release.
        size = dpToPx(newSize);
        requestLayout();
    }

    public void setState(final State newState) {
        // Both branches also reset shadowColor, replacing any value from setShadowColor.
        state = newState;

        switch (state) {
            case NORMAL:

                shadowColor = Color.parseColor("#33787878");
                // Releasing stops the progress and resets the spin, so the next press starts
                // unrotated.
                size = dpToPx(80);
                stopProgressAnimation();
                rotation = 0;
                break;
            case PRESSED:
                shadowColor = Color.parseColor("#33787878");
                size = dpToPx(100);
                startProgressDelayed();
                break;
        }

        // requestLayout is needed because the size change alters the measured dimensions;
        // invalidate redraws the new state.
        requestLayout();
        invalidate();
    }

    public void setProgressHandler(Handler progressHandler) {
        this.progressHandler = progressHandler;
    }

    public void setProgressTime(int progressTime) {
        // The new value is read only when the progress next starts, e.g. 15000 becomes a 15500 ms
        // duration.
        this.progressTime = progressTime + 500;// plus the 500 ms start delay
    }

    public enum State {
        NORMAL, PRESSED
    }

    /**
     * Receives onStart when the animation begins, onProgress with a 0 to 1 fraction, onStop on a
     * release before the end, and onComplete when it ends.
     */
    public interface OnRecordProgressListener {
        void onStart();

        void onProgress(float progress);

        void onStop();

        void onComplete();
    }
}
