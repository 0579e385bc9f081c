package com.rennonix.sdk.mvp.Iface;

/**
 * The SDK activities' view type; the same contract as the base one.
 */
public interface IBaseView extends com.base.sdk.mvp.IBaseView {
}
