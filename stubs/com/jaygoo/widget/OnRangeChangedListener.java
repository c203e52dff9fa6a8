/*
 * Stand-in for com.jaygoo.widget.OnRangeChangedListener of RangeSeekBar (not served by a registry).
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {

    /** Both values, after the user moved a thumb (isFromUser) or code set them. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
