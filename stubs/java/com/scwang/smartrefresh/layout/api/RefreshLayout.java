// Replacement for SmartRefreshLayout's RefreshLayout interface (library not served): what a listener gets to end a refresh or load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean isRefreshing();

    boolean isLoading();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
