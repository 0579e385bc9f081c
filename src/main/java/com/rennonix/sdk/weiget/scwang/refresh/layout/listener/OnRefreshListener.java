/*
 * Runs when a pull-down is released past the header's height.
 */
package com.rennonix.sdk.weiget.scwang.refresh.layout.listener;

import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
