package co.lorsalin.hookup.widgets.custom.shadow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shadow layout of the profile photo cells (same drawing as {@link ShadowLayout}).
 */
public class SuperShadowLayout extends ShadowLayout {

    public SuperShadowLayout(Context context) {
        super(context);
    }

    public SuperShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
