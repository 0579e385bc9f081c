package com.rennonix.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES layer of the request protocol: AES/ECB/PKCS5Padding with the UTF-8 bytes of the key,
 * cipher text carried as Base64 text (no line breaks). Deterministic, so the server can answer in
 * the same form.
 */
public class AESUtil {

    /**
     * Shared by every caller, and setKey changes it for all later calls. Its UTF-8 bytes must be
     * 16, 24 or 32 long, or init throws InvalidKeyException.
     */
    private static String sKey = DesUtil.AES_KEY;

    public static void setKey(String key) {
        sKey = key;
    }

    /**
     * @return the Base64 text of the cipher bytes, as ASCII bytes
     */
    public static byte[] encrypt(byte[] plain) throws Exception {
        // Output fills whole 16-byte blocks: 5 plain bytes give 16 cipher bytes and 24 Base64
        // characters, and 16 plain bytes give 32 and 44.
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain), Base64.NO_WRAP);
    }

    /**
     * @param encrypted Base64 text as produced by {@link #encrypt}
     */
    public static byte[] decrypt(byte[] encrypted) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher per call, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(sKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
