/*
 * Stand-in for com.willy.ratingbar.ScaleRatingBar of SimpleRatingBar (not served by a registry): a
 * BaseRatingBar, without the star scale animation.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
