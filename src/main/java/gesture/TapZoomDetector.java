/*
 * Every touch goes to the pinch detector first. While no pinch is in progress, the touch also goes
 * to the tap detector. Both detectors report through one TapZoomListener, which can be swapped at
 * any time; each callback is skipped while no listener is set.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch listener for a camera preview: it turns touches into taps, double taps, long presses
 * (at view coordinates) and pinch zoom factors.
 */
public class TapZoomDetector implements View.OnTouchListener {

    public interface TapZoomListener {
        /**
         * @param scaleFactor change of the pinch since the last call (1 = none)
         */
        void onZoom(float scaleFactor);

        void onSingleTap(float x, float y);

        void onDoubleTap(float x, float y);

        void onLongPress(float x, float y);
    }

    private TapZoomListener tapZoomListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public TapZoomDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so a
                // double tap never also reports a single tap.
                if (tapZoomListener != null) {
                    tapZoomListener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (tapZoomListener != null) {
                    tapZoomListener.onDoubleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapZoomListener != null) {
                    tapZoomListener.onLongPress(e.getX(), e.getY());
                }
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (tapZoomListener != null) {
                    // The factor is the ratio of the current finger span to the previous one, so
                    // it compounds: 1.1 then 1.1 means about 1.21 overall.
                    tapZoomListener.onZoom(detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    /**
     * Pass null to silence all callbacks; each callback reads the field when it fires.
     */
    public void setTapZoomListener(TapZoomListener tapZoomListener) {
        this.tapZoomListener = tapZoomListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The pinch detector must see every event first, or it cannot track the span between
        // fingers.
        scaleGestureDetector.onTouchEvent(event);
        // While two fingers pinch, the tap detector is skipped so the pinch is not also reported
        // as a tap or long press.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // The touch is always consumed, so the view's own onTouchEvent and click handling never
        // run while this listener is attached.
        return true;
    }
}
