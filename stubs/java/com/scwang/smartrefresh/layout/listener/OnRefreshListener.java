// Stand-in for the SmartRefreshLayout library (1.0.x API), written for this app; not the library's code.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls the list down to refresh it. */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
