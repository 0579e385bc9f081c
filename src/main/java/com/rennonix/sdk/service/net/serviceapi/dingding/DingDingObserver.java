/*
 * Adapts an RxJava Observer for network calls. Each emitted value goes to the abstract onSuccess.
 * Each error is sorted by its exception type into an ExceptionReason, which onException turns into
 * a fixed message passed to the abstract onFail. Subclasses supply onSuccess and onFail, and may
 * override onException to change the message mapping.
 */
package com.rennonix.sdk.service.net.serviceapi.dingding;

import com.fasterxml.jackson.core.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DingDingObserver<T> implements Observer<T> {
    /**
     * The Disposable is not kept, so the subscription cannot be cancelled through this observer.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        // The checks run in order. A throwable matching none of them, including any
        // RuntimeException, falls through to UNKNOWN_ERROR. InterruptedIOException also covers
        // SocketTimeoutException, which is how a timeout reaches CONNECT_TIMEOUT.
        if (e instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 访问成功，对返回数据进行处理
     */
    public abstract void onSuccess(T t);

    /**
     * 预处理网络异常
     */
    public void onException(ExceptionReason reason) {
        // Each reason yields exactly one onFail call with its own message, and UNKNOWN_ERROR
        // shares the default branch.
        switch (reason) {
            case CONNECT_ERROR:
                onFail("连接错误");
                break;
            case CONNECT_TIMEOUT:
                onFail("连接超时");
                break;
            case BAD_NETWORK:
                onFail("网络问题");
                break;
            case PARSE_ERROR:
                onFail("解析数据失败");
                break;
            case UNKNOWN_ERROR:
            default:
                onFail("未知错误");
                break;
        }
    }

    public enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

    /**
     * 访问异常
     */
    public abstract void onFail(String errMsg);
}
