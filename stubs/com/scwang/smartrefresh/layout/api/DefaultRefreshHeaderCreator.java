/*
 * Stand-in for the default header creator of SmartRefreshLayout (not served by a registry): makes the
 * view that SmartRefreshLayout shows above its content while pulled or refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

public interface DefaultRefreshHeaderCreator {

    View createRefreshHeader(Context context, RefreshLayout layout);
}
