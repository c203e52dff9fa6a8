/*
 * Stand-in for com.jaygoo.widget.SeekBar of RangeSeekBar (not served by a registry): one thumb of a
 * RangeSeekBar and its value.
 */
package com.jaygoo.widget;

public class SeekBar {

    float progress;

    public float getProgress() {
        return progress;
    }
}
