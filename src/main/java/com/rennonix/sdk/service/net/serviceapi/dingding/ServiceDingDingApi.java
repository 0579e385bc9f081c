package com.rennonix.sdk.service.net.serviceapi.dingding;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.rennonix.sdk.util.Constants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceDingDingApi {
    private static ServiceDingDing service;
    private static volatile ServiceDingDingApi mServiceApi;

    /**
     * Only called from getInstance. It writes the static service field as a side effect, and that
     * field is what callers actually get back.
     */
    private ServiceDingDingApi() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        service = new Retrofit.Builder()
                .baseUrl(Constants.DINGDING_BASE_URL)
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ServiceDingDing.class);
    }

    /**
     * Double-checked creation; mServiceApi is volatile, so a thread that sees it set also sees the
     * service its constructor wrote. It returns the static service field, not the
     * ServiceDingDingApi instance.
     */
    public static ServiceDingDing getInstance() {
        if (mServiceApi == null) {
            synchronized (ServiceDingDingApi.class) {
                if (mServiceApi == null) {
                    mServiceApi = new ServiceDingDingApi();
                }
            }
        }
        return service;
    }
}
