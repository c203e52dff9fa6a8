package app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain backgrounds built from colour strings such as "#b88df4". A colour that does not parse
 * throws IllegalArgumentException.
 */
public class DrawableUtils {

    /**
     * A rectangle with corners of radiusPx: filled with the colour when fill is set, else only
     * outlined with it, strokeWidthPx wide.
     */
    public static GradientDrawable createRoundedGradientDrawable(int radiusPx, String color, boolean fill, int strokeWidthPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);
        int parsed = Color.parseColor(color);
        if (fill) {
            drawable.setColor(parsed);
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }
        if (strokeWidthPx > 0 || !fill) {
            drawable.setStroke(strokeWidthPx, parsed);
        }
        return drawable;
    }

    /**
     * A rectangle filled with the colour.
     */
    public static GradientDrawable createGradientDrawable(String color) {
        return createRoundedGradientDrawable(0, color, true, 0);
    }
}
