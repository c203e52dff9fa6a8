/*
 * Stand-in for com.willy.ratingbar.BaseRatingBar of SimpleRatingBar (not served by a registry): the
 * platform RatingBar (5 stars, half-star steps unless the layout says otherwise) that reports the
 * rating touched, or set by code, to its OnRatingChangeListener.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public BaseRatingBar(Context context) {
        super(context);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        if (listener == null) {
            setOnRatingBarChangeListener(null);
            return;
        }
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChange(BaseRatingBar.this, rating, fromUser);
            }
        });
    }
}
