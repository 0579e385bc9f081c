/*
 * Turns a JSON object into a signed, AES-encrypted request body, and decrypts responses. The
 * object's entries are read into a key-sorted map and joined as key=value in key order, with the
 * configured app key appended. That string is lowercased and hashed with MD5, and the digest is
 * added under "sign" before the whole map is re-serialised and encrypted. decrypt only reverses
 * AES and checks no signature.
 */
package com.rennonix.hongbao.servce;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.utils.AESUtil;
import com.rennonix.hongbao.utils.LogUtil;
import com.rennonix.hongbao.utils.MD5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class EncryptInterceptor {

    String signKey = "sign";

    /**
     * Bytes are decoded with the platform default charset before parsing.
     */
    public byte[] encrypt(byte[] requestJson) throws Exception {
        return encrypt(new String(requestJson));
    }

    /**
     * 按key排序拼接 key=value，末尾加上appKey，转小写后取MD5作为sign，再整体AES加密
     *
     * @param requestJson
     * @return
     * @throws Exception
     */
    public byte[] encrypt(String requestJson) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The top-level JSON must be an object. TreeMap orders keys by case-sensitive String
        // order, so "B" comes before "a" even though the joined text is lowercased later.
        TreeMap<String, Object> valueMap = mapper.readValue(requestJson, TreeMap.class);
        Iterator<Map.Entry<String, Object>> iterator = valueMap.entrySet().iterator();
        StringBuilder bodyStringBuilder = new StringBuilder();
        bodyStringBuilder.delete(0, bodyStringBuilder.length());
        LogUtil.msg("string =" + bodyStringBuilder.toString());
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            bodyStringBuilder.append(entry.getKey());
            bodyStringBuilder.append("=");
            // Pairs are joined with no separator, so {"a":"1","b":"2"} with appKey K becomes
            // "a=1b=2K" before lowercasing; a null value adds just "key=". A number, true/false,
            // object or array adds its JSON text, e.g. {"n":2} adds "n=2".
            bodyStringBuilder.append(entry.getValue() == null ? "" : entry.getValue() instanceof String
                    ? entry.getValue() : mapper.writeValueAsString(entry.getValue()));
        }
        bodyStringBuilder.append(ConfigInfoManager.appKey);
        String sign = MD5Util.MD5(bodyStringBuilder.toString().toLowerCase());
        LogUtil.msg("sign md5 value =" + sign);
        // A "sign" key already in the input is part of the signed string and is then overwritten
        // by the new digest.
        valueMap.put(signKey, sign);
        byte[] result = mapper.writeValueAsBytes(valueMap);
        LogUtil.msg("request :" + new String(result));
        return AESUtil.encrypt(result);

    }

    public byte[] decrypt(byte[] responseJson) throws Exception {
        return AESUtil.decrypt(responseJson);
    }

}
