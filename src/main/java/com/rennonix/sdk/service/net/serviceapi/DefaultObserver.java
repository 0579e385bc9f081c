package com.rennonix.sdk.service.net.serviceapi;

import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.service.net.serviceapi.dingding.DingDingObserver;

/**
 * Observer of the platform requests. Transport errors map to a message as in DingDingObserver; an
 * answer whose code is not 1 goes to onFail with the server's message, so onSuccess always gets a
 * successful answer.
 */
public abstract class DefaultObserver<T> extends DingDingObserver<T> {
    @Override
    public void onNext(T value) {
        // Only a BaseResponse is checked. Any other value, and null, goes straight to onSuccess.
        if (value instanceof BaseResponse && ((BaseResponse) value).code != 1) {
            onFail(((BaseResponse) value).msg);
        } else {
            onSuccess(value);
        }
    }
}
