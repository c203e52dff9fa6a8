/*
 * Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout (not served by
 * a registry): the layout as the listeners and default creators see it.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

public interface RefreshLayout {

    /** The first colour fills the header behind its spinner. */
    void setPrimaryColorsId(@ColorRes int... primaryColorId);
}
