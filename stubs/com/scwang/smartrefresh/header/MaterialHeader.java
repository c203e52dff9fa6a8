/*
 * Stand-in for com.scwang.smartrefresh.header.MaterialHeader of SmartRefreshLayout (not served by a
 * registry): a plain indeterminate spinner shown as the refresh header.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    /** The spinner takes the first colour. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }
}
