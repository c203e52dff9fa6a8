/*
 * Interpolates all four ImgHoming fields linearly for an Android animator and writes the result
 * into one reused instance.
 */
package app.homing;

import android.animation.TypeEvaluator;

public class ImgHomingEvaluator implements TypeEvaluator<ImgHoming> {

    // Reused across frames so evaluation does not allocate a new instance each time.
    private ImgHoming cachedValue;

    @Override
    public ImgHoming evaluate(float fraction, ImgHoming startHoming, ImgHoming endHoming) {
        float x = startHoming.x + (fraction * (endHoming.x - startHoming.x));
        float y = startHoming.y + (fraction * (endHoming.y - startHoming.y));
        float scale = startHoming.scale + (fraction * (endHoming.scale - startHoming.scale));
        float rotate = startHoming.rotate + (fraction * (endHoming.rotate - startHoming.rotate));
        // Each call overwrites the returned object, so a caller that keeps a value past one frame
        // must copy it. At fraction 0.5 between x 0 and x 10 the result has x 5, and at fraction 0
        // it equals the start values.
        if (this.cachedValue == null) {
            this.cachedValue = new ImgHoming(x, y, scale, rotate);
        } else {
            this.cachedValue.setValues(x, y, scale, rotate);
        }
        return this.cachedValue;
    }
}
