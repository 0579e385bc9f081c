package com.rennonix.sdk.service.net.serviceapi.dingding;

import com.google.gson.TypeAdapter;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Unwraps empty payloads by hand, so an empty "data" never reaches the Gson adapter.
 */
public class WlGsonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {
    private TypeAdapter<T> adapter;

    WlGsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // the body can only be read once
        String json = new String(responseBody.bytes());
        MgLog.msg("response :"+json);

        try {
            // A body that is not a JSON object throws JSONException here and reaches the adapter
            // unchanged in the catch below.
            JSONObject jsonObject=new JSONObject(json);
            // A missing "data" key also throws and takes the same fallback.
            String data=jsonObject.getString("data");
            // An empty string or "[]" in data becomes the answer's own type, read by the adapter
            // with data null, then data set to "". Other values go to the adapter as they are.
            if(data.equals("")||data.equals("[]")){
                // A missing code, msg or time throws as well, so an empty data without them
                // reaches the adapter unchanged.
                int code=jsonObject.getInt("code");
                String msg=jsonObject.getString("msg");
                String time=jsonObject.getString("time");
                // put changes jsonObject in place and returns it. With data null, the adapter
                // never tries to read "" or "[]" as data's declared type.
                T baseResponse=adapter.fromJson(jsonObject.put("data",JSONObject.NULL).toString());
                baseResponse.code=code;
                baseResponse.data="";
                baseResponse.time=time;
                baseResponse.msg=msg;
                return baseResponse;
            } else {
                return adapter.fromJson(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return adapter.fromJson(json);
        }

    }
}
