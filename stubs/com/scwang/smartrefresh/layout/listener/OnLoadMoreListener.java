/*
 * Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadMoreListener of SmartRefreshLayout (not
 * served by a registry): called when the content reaches its end (scrolled or pulled up).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
