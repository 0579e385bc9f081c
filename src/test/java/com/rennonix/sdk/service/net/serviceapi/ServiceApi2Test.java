/*
 * Checks ServiceApi2's notice request and DefaultObserver's routing against the StandIn server and
 * the dingding ConverterFactory. One test sets and then clears the notice in the shared store and
 * expects its title, then none for empty data. The other tests convert raw JSON bodies directly.
 * They check that a code of 0 with a message and a ConnectException both end in onFail, and that
 * an empty data string still yields a LogResponse with its own fields.
 */
package com.rennonix.sdk.service.net.serviceapi;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.StandIn;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.LogResponse;
import com.rennonix.sdk.bean.NotifyBean;
import com.rennonix.sdk.entity.BaseRequset;
import com.rennonix.sdk.service.net.serviceapi.dingding.ConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/** The notice request as QILINSDK.notifyRequset makes it, and how answers reach DefaultObserver. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApi2Test {
    /**
     * Every recorder appends here, so each test reads its results by position.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void pointAtStandIn() {
        StandIn.use();
        DeviceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call makes a new observer, but all of them share seen, so outcomes line up in the order
     * they arrive.
     */
    private DefaultObserver<BaseResponse<NotifyBean>> recorder() {
        return new DefaultObserver<BaseResponse<NotifyBean>>() {
            @Override
            public void onSuccess(BaseResponse<NotifyBean> response) {
                seen.add(response.data == null ? "none" : response.data.title);
            }

            @Override
            public void onFail(String msg) {
                seen.add("fail:" + msg);
            }
        };
    }

    private void requestNotice() {
        BaseRequset request = new BaseRequset();
        // Uses the agentid that DeviceManager holds after the getInstance call in pointAtStandIn.
        request.channel_id = DeviceManager.agentid;
        ServiceApi2.getInstance().getNotify(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recorder());
        // The size is read only after subscribing. observeOn delivers on the main looper, which
        // this thread runs only when waitFor idles it, so the answer cannot be added before this
        // read.
        int before = seen.size();
        StandIn.waitFor(() -> seen.size() > before);
    }

    @Test
    public void noticeComesBackFromTheStandIn() {
        StandIn.SERVER.store.setNotice("维护公告", "<p>今晚维护</p>");
        requestNotice();
        // With the notice cleared, the response data is expected to be null, which the recorder
        // writes as none.
        StandIn.SERVER.store.setNotice(null, null);
        requestNotice();
        // Puts the notice back, so other tests sharing the store see it set again.
        StandIn.SERVER.store.setNotice("维护公告", "<p>今晚维护</p>");

        assertEquals("维护公告", seen.get(0));
        assertEquals("none", seen.get(1));
    }

    @Test
    public void errorCodeAndEmptyDataGoToOnFail() throws Exception {
        // The converter is taken straight from the factory, with no Retrofit instance; the cast
        // matches the generic type that was requested.
        @SuppressWarnings("unchecked")
        retrofit2.Converter<ResponseBody, BaseResponse<NotifyBean>> converter =
                (retrofit2.Converter<ResponseBody, BaseResponse<NotifyBean>>) ConverterFactory.create()
                        .responseBodyConverter(new TypeToken<BaseResponse<NotifyBean>>() {}.getType(),
                                new Annotation[0], null);
        BaseResponse<NotifyBean> refused = converter.convert(ResponseBody.create(
                MediaType.parse("application/json"), "{\"code\":0,\"msg\":\"请先登录\",\"time\":\"1\",\"data\":\"\"}"));
        // Conversion succeeds even though data is an empty string rather than an object, and code
        // 0 is kept for the observer to treat as a refusal.
        assertEquals(0, refused.code);

        // Two new observers are fed directly, one with onNext on the refused body and one with
        // onError on a ConnectException; each must end in onFail with the messages asserted below.
        recorder().onNext(refused);
        recorder().onError(new java.net.ConnectException());
        assertEquals("fail:请先登录", seen.get(0));
        assertEquals("fail:连接错误", seen.get(1));
    }

    @Test
    public void emptyDataKeepsTheAnswersOwnType() throws Exception {
        // Asking for LogResponse.class checks that an empty data string neither changes the result
        // type nor drops errcode and errmsg.
        LogResponse answer = (LogResponse) ConverterFactory.create().responseBodyConverter(LogResponse.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"),
                        "{\"code\":1,\"msg\":\"ok\",\"time\":\"1\",\"data\":\"\",\"errcode\":0,\"errmsg\":\"ok\"}"));
        assertEquals("ok", answer.errmsg);
        assertEquals(1, answer.code);
    }
}
