/*
 * Checks request encoding with fixed inputs. A LoginBean built under a temporary app key must
 * decrypt to JSON carrying its fields and the expected MD5 sign. AESUtil with a 16-character key
 * must give a fixed Base64 text and decrypt back to the input. Each test restores the static key
 * it changed in finally, so later tests keep the defaults.
 */
package com.yy.sdk.bean;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.util.AESUtil;
import com.rennonix.sdk.util.DesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A request bean is signed with the app key, then AES-encrypted, in the form a server reads. */
@RunWith(RobolectricTestRunner.class)
public class RequestEncryptionTest {

    @Test
    public void loginBeanIsSignedAndEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The DeviceManager instance exists before appKey is swapped; the previous key is put back
        // in finally.
        DeviceManager.getInstance(context);
        String oldKey = DeviceManager.appKey;
        DeviceManager.appKey = "Key-9";
        try {
            LoginBean bean = new LoginBean();
            bean.appid = 5;
            bean.gameid = 7;
            bean.username = "Player01";
            bean.imeil = "dev-1";
            bean.prefix = "ql";
            bean.channelToken = "CT-1";

            String body = bean.getAesJson(context);
            // The body is decrypted with com.yy.sdk.utils.AESUtil, a different class from the
            // com.rennonix.sdk.util.AESUtil that the second test exercises.
            JSONObject json = new JSONObject(new String(com.yy.sdk.utils.AESUtil.decrypt(body.getBytes()), StandardCharsets.UTF_8));

            assertEquals("Player01", json.getString("username"));
            assertEquals("ql", json.getString("channel_mark"));
            // md5("appid=5channeltoken=ct-1channel_mark=qldevice=2ext=gameid=7imeil=dev-1username=player01key-9")
            assertEquals("88dc04e80b3feed5de3ae7b171406a6b", json.getString("sign"));
        } finally {
            DeviceManager.appKey = oldKey;
        }
    }

    @Test
    public void aesIsStandardEcbInBase64() throws Exception {
        // A 16-character key gives AES-128.
        AESUtil.setKey("0123456789abcdef");
        try {
            byte[] sealed = AESUtil.encrypt("hello, server".getBytes(StandardCharsets.UTF_8));
            // encrypt returns Base64 text as ASCII bytes, and decrypt takes those same bytes back.
            assertEquals("RNhMmQLPmbzgAD5I+rJTWA==", new String(sealed, StandardCharsets.US_ASCII));
            assertEquals("hello, server", new String(AESUtil.decrypt(sealed), StandardCharsets.UTF_8));
        } finally {
            // The default key comes from DesUtil.AES_KEY.
            AESUtil.setKey(DesUtil.AES_KEY);
        }
    }
}
