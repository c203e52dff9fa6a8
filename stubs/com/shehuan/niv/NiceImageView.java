/*
 * Stand-in for com.shehuan.niv.NiceImageView (NiceImageView, not served by a registry): an image view
 * that shows its image; no corner or border styling.
 */
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
