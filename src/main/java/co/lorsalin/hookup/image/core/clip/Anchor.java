package co.lorsalin.hookup.image.core.clip;

import android.graphics.RectF;

/**
 * The edge or corner of the crop frame that a touch grabbed. Its value is a bit set: 1 left,
 * 2 right, 4 top, 8 bottom.
 */
public enum Anchor {
    LEFT(1),
    RIGHT(2),
    TOP(4),
    BOTTOM(8),
    LEFT_TOP(5),
    RIGHT_TOP(6),
    LEFT_BOTTOM(9),
    RIGHT_BOTTOM(10);

    /** Smallest side the frame may be dragged down to. */
    private static final float MIN_SIZE = IMGClip.CORNER_SIZE * 3;

    private final int value;

    Anchor(int value) {
        this.value = value;
    }

    /**
     * Moves the frame's grabbed sides by (dx, dy), keeping them inside win and the frame at least
     * MIN_SIZE wide and high.
     */
    public void move(RectF win, RectF frame, float dx, float dy) {
        if ((value & 1) != 0) {
            frame.left = clamp(frame.left + dx, win.left, frame.right - MIN_SIZE);
        }
        if ((value & 2) != 0) {
            frame.right = clamp(frame.right + dx, frame.left + MIN_SIZE, win.right);
        }
        if ((value & 4) != 0) {
            frame.top = clamp(frame.top + dy, win.top, frame.bottom - MIN_SIZE);
        }
        if ((value & 8) != 0) {
            frame.bottom = clamp(frame.bottom + dy, frame.top + MIN_SIZE, win.bottom);
        }
    }

    private static float clamp(float value, float min, float max) {
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * @return {left, right, top, bottom} of the frame moved inwards by v (outwards for a negative v)
     */
    public static float[] cohesion(RectF frame, float v) {
        return new float[] {frame.left + v, frame.right - v, frame.top + v, frame.bottom - v};
    }

    /**
     * @return whether (x, y) lies inside the frame moved inwards by v
     */
    public static boolean isCohesionContains(RectF frame, float v, float x, float y) {
        float[] c = cohesion(frame, v);
        return x >= c[0] && x <= c[1] && y >= c[2] && y <= c[3];
    }

    /**
     * @return the anchor of a bit set, or null when the bits name no edge or corner
     */
    public static Anchor valueOf(int value) {
        for (Anchor anchor : values()) {
            if (anchor.value == value) {
                return anchor;
            }
        }
        return null;
    }
}
