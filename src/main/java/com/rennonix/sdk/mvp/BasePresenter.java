package com.rennonix.sdk.mvp;

import com.base.sdk.mvp.IBaseView;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;

/**
 * Base of the presenters: holds the view the presenter answers to while it is attached.
 */
public class BasePresenter {

    /**
     * Null whenever the view is detached, so callbacks must check isViewAttached before calling
     * getView.
     */
    private IBaseView mView;

    public void attachView(IBaseView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * @return the attached view, or null after detachView
     */
    public IBaseView getView() {
        return mView;
    }

    /** Hides the loading, toasts the success text (if any) or the failure, then calls back. */
    protected <T> DefaultObserver<BaseResponse<T>> observer(final String successText, final OnInterfaceCalled onInterfaceCalled) {
        return new DefaultObserver<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> response) {
                // A response that arrives after detachView is dropped: there is no toast, and
                // onInterfaceCalled is never called.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                if (successText != null) {
                    getView().showToast(successText);
                }
                // Called after hideLoading and the toast, so the callback can show its own loading
                // or toast on top.
                onInterfaceCalled.onCall(true);
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                getView().showToast(msg);
                // Always false here, whatever the failure was; the message has only been toasted.
                onInterfaceCalled.onCall(false);
            }
        };
    }
}
