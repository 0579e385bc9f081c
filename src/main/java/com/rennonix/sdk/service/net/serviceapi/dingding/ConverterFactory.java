/*
 * Hands Retrofit converters built on one shared Gson. Each request object becomes JSON text in a
 * UTF-8 body, and each answer type gets a WlGsonResponseBodyConverter with Gson's adapter for
 * exactly that type.
 */
package com.rennonix.sdk.service.net.serviceapi.dingding;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters: request bodies are sent as JSON, answers are read by
 * WlGsonResponseBodyConverter.
 */
public class ConverterFactory extends Converter.Factory {
    /**
     * The charset in this media type makes OkHttp encode the JSON text as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * One Gson per factory, shared by every converter it returns; Gson caches adapters by type.
     */
    private final Gson gson = new Gson();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is fetched for the full declared type, such as
        // BaseResponse<PageBean<OrderItem>>, so generic data fields parse into their real classes.
        return new WlGsonResponseBodyConverter(gson.getAdapter(TypeToken.get(type)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        // Gson's default settings leave null fields out of the JSON, so unset Strings never reach
        // the server, while int fields always go out.
        return value -> RequestBody.create(JSON, adapter.toJson(value));
    }
}
