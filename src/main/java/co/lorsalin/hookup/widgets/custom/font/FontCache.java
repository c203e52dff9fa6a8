/*
 * A static map keyed by weight name holds each Typeface after it is first loaded, and get is
 * synchronized so callers on different threads do not race on the map.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's text faces from assets/fonts/&lt;weight&gt;.ttf once and keeps them for all font views.
 */
public final class FontCache {

    public static final String LIGHT = "Light";
    public static final String REGULAR = "Regular";
    public static final String MEDIUM = "Medium";
    public static final String SEMI_BOLD = "SemiBold";
    public static final String BOLD = "Bold";
    public static final String BLACK = "Black";

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontCache() {
    }

    /**
     * Any string works as a weight and becomes part of the asset path; the constants above name
     * the files the font views use.
     */
    public static synchronized Typeface get(Context context, String weight) {
        Typeface typeface = CACHE.get(weight);
        if (typeface == null) {
            // Assets are read through the application context, and the result is stored so later
            // calls for the same weight skip the file read.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + weight + ".ttf");
            CACHE.put(weight, typeface);
        }
        return typeface;
    }
}
