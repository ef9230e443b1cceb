// Stand-in for the SmartRefreshLayout library (1.0.x API), written for this app; not the library's code.
package com.scwang.smartrefresh.layout.api;

/**
 * What a refresh / load-more callback may call on the layout that raised it.
 */
public interface RefreshLayout {

    /** Ends a refresh: the pull indicator goes away. */
    void finishRefresh();

    /** Ends a load-more. */
    void finishLoadmore();
}
