/*
 * Stand-in for com.bm.library.PhotoView (PhotoView by bm-x, not served by a registry): an image view
 * that shows its image. After enable() two fingers zoom it (1x to 4x), one finger pans it while zoomed
 * and a double tap goes back to 1x. At 1x a drag down of more than a quarter of its height reports to
 * the SlideDownListener; a shorter one springs back. A single tap reaches the OnClickListener.
 */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import listener.SlideDownListener;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private boolean mZoomEnabled;
    private float mScale = 1f;
    private SlideDownListener mSlideDownListener;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on zoom, pan and slide-down. */
    public void enable() {
        if (mZoomEnabled) {
            return;
        }
        mZoomEnabled = true;
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    float maxX = (mScale - 1f) * getWidth() / 2f;
                    float maxY = (mScale - 1f) * getHeight() / 2f;
                    setTranslationX(clamp(getTranslationX() - distanceX, -maxX, maxX));
                    setTranslationY(clamp(getTranslationY() - distanceY, -maxY, maxY));
                } else {
                    setTranslationY(Math.max(0f, getTranslationY() - distanceY));
                }
                return true;
            }
        });
    }

    public void setSlideDownListener(SlideDownListener listener) {
        mSlideDownListener = listener;
    }

    private void setZoom(float scale) {
        mScale = clamp(scale, 1f, MAX_SCALE);
        setScaleX(mScale);
        setScaleY(mScale);
        if (mScale == 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) {
            return super.onTouchEvent(event);
        }
        // The gestures are read in the parent's coordinates, which do not move as this view is
        // scaled and moved.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(getMatrix());
        mScaleDetector.onTouchEvent(inParent);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(inParent);
        }
        inParent.recycle();

        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed or pinched the pages around must not take the drag.
            parent.requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScale == 1f && getTranslationY() > 0f) {
            if (action == MotionEvent.ACTION_UP && getTranslationY() > getHeight() / 4f && mSlideDownListener != null) {
                mSlideDownListener.onSlideDown();
            } else {
                animate().translationY(0f).start();
            }
        }
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
