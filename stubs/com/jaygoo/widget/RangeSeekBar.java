/*
 * Stand-in for com.jaygoo.widget.RangeSeekBar (RangeSeekBar, not served by a registry): a horizontal
 * track with a left and a right thumb that the user drags (the left one never passes the right one).
 * It reports both values to its OnRangeChangedListener, also when code sets them. Once setProgress is
 * given a single value the bar has the left thumb only. The range is the one given to setRange, else
 * android:min / android:max on the view in the layout, else 0..100.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class RangeSeekBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final SeekBar mLeftSeekBar = new SeekBar();
    private final SeekBar mRightSeekBar = new SeekBar();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;

    private float mMin;
    private float mMax;
    private boolean mSingle;
    private int mProgressDefaultColor = 0xFFD7D7D7;
    private int mProgressColor = 0xFFFF589F;
    private OnRangeChangedListener mListener;
    /** The thumb being dragged, or null. */
    private SeekBar mTouched;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mTrackHeight = 4 * density;
        // Reads android:min and android:max, whereas the library's bar reads its own rsb_min and
        // rsb_max attributes.
        mMin = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "min", 0) : 0;
        mMax = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "max", 100) : 100;
        mLeftSeekBar.progress = mMin;
        mRightSeekBar.progress = mMax;
    }

    public void setRange(float min, float max) {
        mMin = min;
        // A max below min is raised to min here, whereas the library's setRange throws
        // IllegalArgumentException when max is not above min.
        mMax = Math.max(min, max);
        mLeftSeekBar.progress = clamp(mLeftSeekBar.progress, mMin, mMax);
        mRightSeekBar.progress = clamp(mRightSeekBar.progress, mLeftSeekBar.progress, mMax);
        invalidate();
    }

    /** Makes this a single-thumb bar and moves the thumb to value. */
    public void setProgress(float value) {
        // Switching to one thumb happens only in this stub; in the library, setProgress(value)
        // moves the left thumb and keeps the mode, which comes from rsb_mode or setSeekBarMode.
        mSingle = true;
        mLeftSeekBar.progress = clamp(value, mMin, mMax);
        mRightSeekBar.progress = mMax;
        changed(false);
    }

    public void setProgress(float leftValue, float rightValue) {
        mLeftSeekBar.progress = clamp(leftValue, mMin, mMax);
        mRightSeekBar.progress = clamp(rightValue, mLeftSeekBar.progress, mMax);
        changed(false);
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public void setProgressDefaultColor(int progressDefaultColor) {
        mProgressDefaultColor = progressDefaultColor;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftSeekBar.progress, mRightSeekBar.progress, fromUser);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float xOf(float value) {
        float fraction = mMax > mMin ? (value - mMin) / (mMax - mMin) : 0f;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    private float valueAt(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width > 0 ? (x - trackStart()) / width : 0f;
        return mMin + clamp(fraction, 0f, 1f) * (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(mLeftSeekBar.progress);
        float right = mSingle ? left : xOf(mRightSeekBar.progress);
        float from = mSingle ? trackStart() : left;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mProgressDefaultColor);
        canvas.drawRect(trackStart(), cy - mTrackHeight / 2, trackEnd(), cy + mTrackHeight / 2, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawRect(from, cy - mTrackHeight / 2, right, cy + mTrackHeight / 2, mPaint);

        drawThumb(canvas, left, cy);
        if (!mSingle) {
            drawThumb(canvas, right, cy);
        }
    }

    /**
     * Thumbs are plain circles here, whereas the library draws thumb drawables and can add tick
     * marks and indicators.
     */
    private void drawThumb(Canvas canvas, float cx, float cy) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mTrackHeight / 2);
        mPaint.setColor(mProgressColor);
        canvas.drawCircle(cx, cy, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouched = pickThumb(x);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mTouched == mLeftSeekBar);
                }
                moveTouched(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouched != null) {
                    moveTouched(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouched != null) {
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this, mTouched == mLeftSeekBar);
                    }
                    mTouched = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The nearer thumb; where both sit on one spot, the one on the side of the touch. */
    private SeekBar pickThumb(float x) {
        if (mSingle) {
            return mLeftSeekBar;
        }
        float toLeft = Math.abs(x - xOf(mLeftSeekBar.progress));
        float toRight = Math.abs(x - xOf(mRightSeekBar.progress));
        if (toLeft == toRight) {
            return x > xOf(mRightSeekBar.progress) ? mRightSeekBar : mLeftSeekBar;
        }
        return toLeft < toRight ? mLeftSeekBar : mRightSeekBar;
    }

    private void moveTouched(float x) {
        float value = valueAt(x);
        if (mTouched == mLeftSeekBar) {
            value = clamp(value, mMin, mSingle ? mMax : mRightSeekBar.progress);
        } else {
            value = clamp(value, mLeftSeekBar.progress, mMax);
        }
        if (value != mTouched.progress) {
            mTouched.progress = value;
            changed(true);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
