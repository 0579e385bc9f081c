package com.base.sdk.mvp;

import android.content.Context;

/**
 * What every screen offers a presenter: loading, messages, its context and closing itself.
 */
public interface IBaseView {

    /**
     * Either showLoading form is ended by hideLoading.
     */
    void showLoading();

    void showLoading(String msg);

    void hideLoading();

    void showErr();

    void showToast(String msg);

    Context getContext();

    void close();
}
