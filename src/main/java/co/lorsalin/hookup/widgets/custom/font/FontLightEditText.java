/*
 * Every constructor calls init after super, so the face is applied whether the field is built in
 * code or inflated from layout XML.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Light text face (assets/fonts/Light.ttf).
 */
public class FontLightEditText extends AppCompatEditText {

    public FontLightEditText(Context context) {
        super(context);
        init(context);
    }

    public FontLightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontLightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The face comes from FontCache, so all views of this weight share one loaded Typeface.
     */
    private void init(Context context) {
        setTypeface(FontCache.get(context, FontCache.LIGHT));
    }
}
