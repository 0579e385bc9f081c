/*
 * Declares the Retrofit endpoint that posts an error-log body to robot/send, passing the access
 * token as a query parameter.
 */
package com.rennonix.sdk.service.net.serviceapi.dingding;

import com.rennonix.sdk.bean.LogResponse;
import com.rennonix.sdk.service.net.req.ReqErrorLog;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceDingDing {
    @POST("robot/send")
    Observable<LogResponse> log(@Query("access_token") String access_token, @Body ReqErrorLog body);
}
