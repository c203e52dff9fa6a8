/*
 * Stand-in for co.kevin.crop.view.GestureCropImageView of the co.kevin crop library (a uCrop fork,
 * not served by a registry): a CropImageView moved by one finger, scaled by a pinch or a double
 * tap and, when enabled, rotated by two fingers. The fork's own gesture listener keeps the names
 * its caller uses (its real names could not be looked up): a(0) when a touch starts, a(2) while
 * the image moves, a(1) when the touch ends and the image has been wrapped back over the crop
 * rectangle; b() after a move, c() after a scale, d() after a rotation, onDoubleTap() after the
 * double-tap zoom.
 */
package co.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {
    private static final float MAX_SCALE_MULTIPLIER = 10f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private b listener;
    private float minScale;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                if (listener != null) {
                    listener.c();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                if (listener != null) {
                    listener.a(2);
                    listener.b();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scaleEnabled) {
                    scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    setImageToWrapCropBounds();
                }
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setGestureCropImageViewListener(b listener) {
        this.listener = listener;
    }

    @Override
    protected void onImageLaidOut() {
        super.onImageLaidOut();
        minScale = getCurrentScale();
    }

    private void scaleBy(float factor, float px, float py) {
        float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_MULTIPLIER, getCurrentScale() * factor));
        postScale(target / getCurrentScale(), px, py);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null || !isImageLaidOut()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.a(0);
        }
        gestureDetector.onTouchEvent(event);
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (rotateEnabled && event.getPointerCount() > 1) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(lastAngle) && action == MotionEvent.ACTION_MOVE) {
                postRotate(angle - lastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                if (listener != null) {
                    listener.d();
                }
            }
            lastAngle = angle;
        } else {
            lastAngle = Float.NaN;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
            if (listener != null) {
                listener.a(1);
            }
        }
        return true;
    }

    public interface b {
        void a(int state);

        void b();

        void c();

        void d();

        void onDoubleTap();
    }
}
