/*
 * Stand-in for the default footer creator of SmartRefreshLayout (not served by a registry): makes the
 * view that SmartRefreshLayout shows below its content while loading more.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshFooterCreator {

    View createRefreshFooter(Context context, RefreshLayout layout);
}
