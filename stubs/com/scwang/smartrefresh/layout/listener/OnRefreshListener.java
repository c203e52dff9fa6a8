/*
 * Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener of SmartRefreshLayout (not
 * served by a registry): called when the user pulls the content down past the header and lets go.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
