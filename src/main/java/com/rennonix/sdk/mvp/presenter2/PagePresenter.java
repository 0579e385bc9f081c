package com.rennonix.sdk.mvp.presenter2;

import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.PageBean;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a paged list screen, paging as OrderPresenter does: the page to ask for next, and
 * the items loaded so far, which the view gets whole after each page.
 */
public abstract class PagePresenter<T> extends BasePresenter {
    /** Next page to request, from 1; it advances only on success. */
    private int lastPage = 1;
    private final List<T> list = new ArrayList<>();

    /** Shows the items loaded so far. */
    protected abstract void show(List<T> list);

    /** The page to request; a refresh starts again from page 1. */
    protected String page(boolean isRefresh) {
        // Only a refresh resets to page 1. Otherwise the page after the last successful one is
        // asked for.
        if (isRefresh) lastPage = 1;
        return String.valueOf(lastPage);
    }

    /** Takes the answer for page(isRefresh) to the view; answers after detachView are dropped. */
    protected DefaultObserver<BaseResponse<PageBean<T>>> pageObserver(final boolean isRefresh) {
        return new DefaultObserver<BaseResponse<PageBean<T>>>() {
            @Override
            public void onSuccess(BaseResponse<PageBean<T>> data) {
                if (!isViewAttached()) return;
                getView().hideLoading();
                // The page just asked for is the server's last: no more to load.
                ((IViewContract.IRefreshView) getView()).enableNoMore(data.data.lastPage == lastPage);
                // This runs after the compare, so the compare used the page just requested. For
                // example, getting page 2 of 2 turns off loading more and sets the next page to 3.
                lastPage++;
                // Only a refresh clears the list, and the empty state is judged from the first
                // page alone.
                if (isRefresh) {
                    ((IViewContract.IRefreshView) getView()).notDate(data.data.data.isEmpty());
                    list.clear();
                }
                list.addAll(data.data.data);
                // The whole accumulated list is passed each time, not just the new page.
                show(list);
            }

            @Override
            public void onFail(String msg) {
                // A failure does not advance the page, so the next request asks for the same page
                // again.
                if (!isViewAttached()) return;
                getView().showToast(msg);
                getView().hideLoading();
            }
        };
    }
}
