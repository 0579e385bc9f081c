/*
 * Carries payment request fields: toJson produces the JSON body including sign, while toTreeMap
 * holds the same values without sign in key-sorted order. prefix is sent under channel_mark, and
 * amount, rolelevel and the other values stay Strings, so no numeric checks happen here.
 */
package com.yy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBean extends BaseBean {
    public int appid;
    public String sign; 	// 签名
    public String token;
    public String imeil;
    public String prefix;
    public String amount;
    public String serverid;
    public String roleid;
    public String rolename;
    public String attach;
    public String rolelevel;

    @Override
    public String toJson() {
        String postBody = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Any field left null is dropped from the JSON, because Android's JSONObject removes a
            // key when it is given a null value.
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("token", token);
            jsonObject.put("imeil", imeil);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("amount", amount);
            jsonObject.put("serverid", serverid);
            jsonObject.put("roleid", roleid);
            jsonObject.put("rolename", rolename);
            jsonObject.put("attach", attach);
            jsonObject.put("rolelevel", rolelevel);
            postBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postBody;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // TreeMap keeps null values and sorts keys, giving amount, appid, attach, channel_mark,
        // imeil, roleid, rolelevel, rolename, serverid, token.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appid", "" + appid);
        treeMap.put("token", token);
        treeMap.put("imeil", imeil);
        treeMap.put("channel_mark", prefix);
        treeMap.put("amount", amount);
        treeMap.put("serverid", serverid);
        treeMap.put("roleid", roleid);
        treeMap.put("rolename", rolename);
        treeMap.put("attach", attach);
        treeMap.put("rolelevel", rolelevel);
        return treeMap;
    }
}
