/*
 * Same login request shape as LoginBean, plus the cchid and cappid fields, which both toJson and
 * toTreeMap write. device is fixed at "2", prefix travels as channel_mark, and sign appears only
 * in the JSON, not in the sorted map.
 */
package com.yy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSpecialBean extends BaseBean {
    public int appid;
    public String sign; 	// 签名
    public String username; // 用户名
    public String imeil; 	// 游戏设备识别码
    public int gameid; 		// 游戏编号
    public String prefix;
    public String channelToken; 		// 渠道的token值
    public String cchid; 		// 渠道编号
    public String cappid;  // 渠道应用编号
    public String ext;

    @Override
    public String toJson() {
        String postBody = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Null String fields are omitted from the output because Android's JSONObject removes
            // a key when it is put with null; appid and gameid are always present as numbers.
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("username", username);
            jsonObject.put("imeil", imeil);
            jsonObject.put("gameid", gameid);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("channelToken", channelToken);
            jsonObject.put("cchid", cchid);
            jsonObject.put("cappid", cappid);
            jsonObject.put("device", "2");
            jsonObject.put("ext", ext);
            postBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postBody;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // Keys sort as Strings, so cappid and cchid land between appid and channelToken; an appid
        // of 7 is stored as "7".
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appid", "" + appid);
        treeMap.put("username", username);
        treeMap.put("imeil", imeil);
        treeMap.put("gameid", "" + gameid);
        treeMap.put("channel_mark", prefix);
        treeMap.put("channelToken", channelToken);
        treeMap.put("cchid", cchid);
        treeMap.put("cappid", cappid);
        treeMap.put("device", "2");
        treeMap.put("ext", ext);
        return treeMap;
    }
}
