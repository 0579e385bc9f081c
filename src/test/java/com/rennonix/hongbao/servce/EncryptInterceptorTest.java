package com.rennonix.hongbao.servce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennonix.hongbao.utils.AESUtil;
import com.rennonix.sdk.StandIn;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import server.v2.HongBao;

/** The red-packet requests' wire rule: signed, then encrypted; the stand-in takes nothing else. */
@RunWith(RobolectricTestRunner.class)
public class EncryptInterceptorTest {
    private static HongBao.Account account(String username) {
        return StandIn.SERVER.store.hongBao.get(username);
    }

    /**
     * Sends the bytes as they are, with no media type. The answer is encrypted too, so it is
     * decrypted with the same AESUtil before being parsed.
     */
    private static JsonObject post(byte[] body) throws Exception {
        Request request = new Request.Builder().url(StandIn.SERVER.baseUrl() + "/v2.HongBao/init")
                .post(RequestBody.create(null, body)).build();
        byte[] answer = new OkHttpClient().newCall(request).execute().body().bytes();
        return JsonParser.parseString(new String(AESUtil.decrypt(answer), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void onlySignedEncryptedBodiesAreTaken() throws Exception {
        String json = "{\"username\":\"hb_wire\",\"token\":\"tok-2\"}";
        byte[] sealed = new EncryptInterceptor().encrypt(json);
        // Opening the sealed bytes exposes the sign field that encrypt added to the JSON.
        JsonObject opened = JsonParser.parseString(new String(AESUtil.decrypt(sealed), StandardCharsets.UTF_8)).getAsJsonObject();
        // md5("token=tok-2username=hb_wire" + appKey, lower-cased)
        assertEquals("2bdcf174736a9231cf38c066371b3217", opened.get("sign").getAsString());

        // the same sign over another token, or no encryption, is refused
        opened.addProperty("token", "tok-3");
        // Re-encrypted with the old sign but a new token, so the server's own hash of the fields
        // no longer matches.
        JsonObject tampered = post(AESUtil.encrypt(opened.toString().getBytes(StandardCharsets.UTF_8)));
        assertEquals("签名错误", tampered.get("msg").getAsString());
        // The unencrypted JSON gets a different refusal from the bad sign.
        assertEquals("请求数据格式错误", post(json.getBytes(StandardCharsets.UTF_8)).get("msg").getAsString());
        // Neither refused request created the red-packet account.
        assertNull(account("hb_wire"));

        // Once the account and token exist on the server, the first sealed bytes are taken as
        // sent: code 1, with the stored token unchanged.
        StandIn.SERVER.store.createAccount("hb_wire", "password1").token = "tok-2";
        assertEquals(1, post(sealed).get("code").getAsInt());
        assertEquals("tok-2", account("hb_wire").token);
    }

    @Test
    public void numbersFlagsAndObjectsAreSignedToo() throws Exception {
        StandIn.SERVER.store.createAccount("hb_typed", "password1").token = "tok-6";
        // A number, a boolean and a nested object are all in the signed body. The server accepting
        // it shows that both sides sign non-string values alike.
        byte[] sealed = new EncryptInterceptor().encrypt(
                "{\"username\":\"hb_typed\",\"token\":\"tok-6\",\"page\":2,\"all\":true,\"role\":{\"id\":7}}");
        assertEquals(1, post(sealed).get("code").getAsInt());
    }
}
