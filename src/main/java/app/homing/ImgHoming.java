/*
 * Holds a mutable image transform made of translation, scale and rotation, which
 * ImgHomingEvaluator interpolates between two states.
 */
package app.homing;

public class ImgHoming {
    public float x;
    public float y;
    public float scale;
    public float rotate;

    public ImgHoming(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    /**
     * Scale combines by multiplication and translation by subtraction, and rotate stays unchanged:
     * scale 2 and x 10 with a delta of scale 1.5 and x 4 give scale 3 and x 6.
     */
    public void applyDelta(ImgHoming delta) {
        scale *= delta.scale;
        x -= delta.x;
        y -= delta.y;
    }

    public void setValues(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    /**
     * Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
     */
    public static boolean hasDifferentRotation(ImgHoming from, ImgHoming to) {
        return Float.compare(from.rotate, to.rotate) != 0;
    }

    @Override
    public String toString() {
        return "IMGHoming{x=" + x + ", y=" + y + ", scale=" + scale + ", rotate=" + rotate + '}';
    }
}
