package com.rennonix.sdk.mvp.Iface;

/**
 * The pay screen as its presenter sees it.
 */
public interface IIPayBaseView extends IBaseView {
    /**
     * The one call the pay screen adds beyond the IBaseView contract.
     */
    void showProgressDialog();
}
