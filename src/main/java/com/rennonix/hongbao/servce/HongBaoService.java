/*
 * Builds the Retrofit client of the red-packet API and seals its traffic. getInstance keeps one
 * Api and rebuilds it whenever Constants.API_BASE_URL changes. Each call goes through Sealing: the
 * JSON the converter wrote is encrypted and posted as text, and a successful answer is decrypted
 * back into JSON before the converter parses it into the platform's BaseResponse envelope. Callers
 * get Observables to schedule and subscribe themselves.
 */
package com.rennonix.hongbao.servce;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.service.net.serviceapi.dingding.ConverterFactory;
import com.rennonix.sdk.util.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The red-packet server's API, beside the platform's at util.Constants.API_BASE_URL. Every body
 * is a JSON object of texts, signed and AES-encrypted by {@link EncryptInterceptor} on the way
 * out; the answer (the platform's envelope) comes back AES-encrypted and is decrypted here.
 */
public class HongBaoService {
    /**
     * Content type of the encrypted outgoing body.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");
    /**
     * Content type given to the decrypted answer, so the converter reads it as JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static Api service;
    private static String baseUrl;

    public static synchronized Api getInstance() {
        // Rebuilds when the base URL has changed since the last build, e.g. after the platform
        // switches servers; otherwise the cached Api is reused.
        if (service == null || !Constants.API_BASE_URL.equals(baseUrl)) {
            baseUrl = Constants.API_BASE_URL;
            // The trailing "/" is required by Retrofit, and paths such as "v2.HongBao/init"
            // resolve below it.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(new Sealing()).build())
                    .build()
                    .create(Api.class);
        }
        return service;
    }

    private static class Sealing implements Interceptor {
        private final EncryptInterceptor encryptInterceptor = new EncryptInterceptor();

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Buffer json = new Buffer();
            // Every Api method is a @POST with a @Body, so the body exists; it is copied into a
            // buffer to get its bytes.
            request.body().writeTo(json);
            try {
                byte[] sealed = encryptInterceptor.encrypt(json.readByteArray());
                // The sealed bytes replace the original body; URL and headers stay as built by
                // Retrofit.
                Response response = chain.proceed(request.newBuilder().post(RequestBody.create(TEXT, sealed)).build());
                // An unsuccessful answer goes back without decryption, so Retrofit reports it as
                // an HTTP error.
                if (!response.isSuccessful()) {
                    return response;
                }
                // bytes() reads the whole answer body and closes it, so the response is rebuilt
                // around the decrypted bytes.
                byte[] answer = encryptInterceptor.decrypt(response.body().bytes());
                return response.newBuilder().body(ResponseBody.create(JSON, answer)).build();
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                // intercept may only throw IOException, so any other crypto failure is wrapped and
                // reaches the caller as a failed request.
                throw new IOException("红包数据加解密失败", e);
            }
        }
    }

    /**
     * Bodies: username and token of the session ({@code HongBaoSDKManager.session()}), plus the
     * fields of the call.
     */
    public interface Api {
        @POST("v2.HongBao/init")
        Observable<BaseResponse<Object>> init(@Body Map<String, String> body);

        /** + roleId, roleName, roleLevel, serverId, serverName, createRoleTime */
        @POST("v2.HongBao/uploadRole")
        Observable<BaseResponse<Object>> uploadRole(@Body Map<String, String> body);

        /**
         * data is the task list; TaskHongBaoFragment treats a null data as an empty list.
         */
        @POST("v2.HongBao/taskList")
        Observable<BaseResponse<List<TaskItem>>> taskList(@Body Map<String, String> body);

        /** + taskId */
        @POST("v2.HongBao/receive")
        Observable<BaseResponse<Object>> receive(@Body Map<String, String> body);

        /** + taskId */
        @POST("v2.HongBao/withdraw")
        Observable<BaseResponse<Object>> withdraw(@Body Map<String, String> body);

        /**
         * HongBaoSDKManager builds this body before clearing its session, so the ended session's
         * username and token are sent.
         */
        @POST("v2.HongBao/logout")
        Observable<BaseResponse<Object>> logout(@Body Map<String, String> body);
    }
}
