package com.rennonix.sdk.mvp;

import com.base.sdk.mvp.IBaseView;

/**
 * Base of the presenters: holds the view the presenter answers to while it is attached.
 */
public class BasePresenter {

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
}
