/*
 * Every constructor calls init after super, so the face is applied whether the view is built in
 * code or inflated from layout XML.
 */
package co.lorsalin.hookup.widgets.custom.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Regular text face (assets/fonts/Regular.ttf).
 */
public class FontRegularTextView extends AppCompatTextView {

    public FontRegularTextView(Context context) {
        super(context);
        init(context);
    }

    public FontRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The face comes from FontCache, so all views of this weight share one loaded Typeface
     * instance.
     */
    private void init(Context context) {
        setTypeface(FontCache.get(context, FontCache.REGULAR));
    }
}
