/*
 * Blends two colors linearly, channel by channel, from cached red, green and blue values, which
 * each setter recomputes. The result is always opaque, because Color.rgb sets full alpha and the
 * inputs' alpha is ignored.
 */
package color;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorInterpolator {
    private int startColor;
    private int endColor;
    private int startRed;
    private int startBlue;
    private int startGreen;
    private int endRed;
    private int endBlue;
    private int endGreen;

    public ColorInterpolator(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.extractComponents();
    }

    private void extractComponents() {
        this.startRed = Color.red(this.startColor);
        this.startBlue = Color.blue(this.startColor);
        this.startGreen = Color.green(this.startColor);
        this.endRed = Color.red(this.endColor);
        this.endBlue = Color.blue(this.endColor);
        this.endGreen = Color.green(this.endColor);
    }

    public int evaluate(float t) {
        // Adding 0.5 before the int cast rounds. For example, red from 0 to 255 at t=0.5 gives
        // 0+127.5+0.5, truncated to 128, and 255 to 0 gives 255+(-127.5+0.5)=128.
        int nextRed = (int) (this.startRed + ((this.endRed - this.startRed) * t + 0.5));
        int nextGreen = (int) (this.startGreen + ((this.endGreen - this.startGreen) * t + 0.5));
        int nextBlue = (int) (this.startBlue + ((this.endBlue - this.startBlue) * t + 0.5));
        return Color.rgb(nextRed, nextGreen, nextBlue);
    }

    public void setEndColor(@ColorInt int color) {
        this.endColor = color;
        this.extractComponents();
    }

    public void setStartColor(@ColorInt int color) {
        this.startColor = color;
        this.extractComponents();
    }
}
