package com.rennonix.sdk.weiget.scwang.refresh.layout.api;

import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnLoadMoreListener;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnRefreshListener;

/**
 * Pull down to refresh, pull up at the end of the content to load more. The listener is called
 * once per gesture; the layout stays refreshing or loading until finishRefresh or finishLoadMore.
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** false hides the footer and stops pull-up until it is enabled again. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * Does nothing unless refreshing; call it when the work begun by onRefresh ends.
     */
    RefreshLayout finishRefresh();

    /**
     * Does nothing unless loading; call it when the work begun by onLoadMore ends.
     */
    RefreshLayout finishLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
