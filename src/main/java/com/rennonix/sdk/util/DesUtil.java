package com.rennonix.sdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Keys of the SDK and the DES encoding of the passwords kept in the local login history.
 */
public class DesUtil {

    /** AES key of the request protocol (16 bytes: AES-128); the platform server holds the same. */
    public static String AES_KEY = "Rn9o5VxA3uGd3CmC";

    /** Key material of the local password store. */
    public static byte[] keyValue = {0x21, 0x00, 0x51, 0x16, 0x46, 0x33, 0x29, 0x44};

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lower-case hex digits per byte. The masks drop sign extension, so byte -1 gives
            // "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * DES (ECB, PKCS5 padding) with the first 8 bytes of the key text.
     *
     * @return the cipher bytes as lower-case hex
     */
    public static String encode(String key, String data) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Key text shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // Padded to whole 8-byte blocks: 7 bytes of text give 16 hex digits, and 8 bytes give 32.
        return toHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reverses encode: the hex cipher text back to the text.
     */
    public static String decode(String key, String hex) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // Two hex digits per byte. An odd trailing digit is ignored, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // "ff" parses to 255 and casts back to byte -1, which undoes toHex.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // A wrong key usually fails the padding check in doFinal and throws BadPaddingException.
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
