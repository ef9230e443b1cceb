// Stand-in for the SmartRefreshLayout library (1.0.x API), written for this app; not the library's code.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the list has reached its end (or is pulled up there) and more should be loaded. */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
