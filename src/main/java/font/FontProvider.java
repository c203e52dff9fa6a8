package font;

import android.graphics.Typeface;

import co.lorsalin.hookup.app.AppApplication;

/**
 * The app's text face for text drawn by hand on a canvas, loaded once from assets/fonts.
 * Falls back to the default bold face when the asset cannot be read.
 */
public class FontProvider {

    private static final String FONT_PATH = "fonts/Bold.ttf";

    private static Typeface typeface;

    public static synchronized Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(AppApplication.getInstance().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT_BOLD;
            }
        }
        return typeface;
    }
}
