/*
 * Carries login request fields and renders them two ways: toJson builds the JSON body, and
 * toTreeMap builds a key-sorted string map of the same fields without sign. Both write device as
 * the fixed value "2" and send prefix under the key channel_mark.
 */
package com.yy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends BaseBean {
    public int appid;
    public String sign; 	// 签名
    public String username; // 用户名
    public String imeil; 	// 游戏设备识别码
    public int gameid; 		// 游戏编号
    public String prefix;
    public String channelToken; 		// 渠道的token值
    public String ext;

    @Override
    public String toJson() {
        String postBody = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject removes a key whose value is null, so unset String fields are
            // left out of the body rather than sent as null.
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("username", username);
            jsonObject.put("imeil", imeil);
            jsonObject.put("gameid", gameid);
            jsonObject.put("channel_mark", prefix);
            jsonObject.put("channelToken", channelToken);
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
        // TreeMap orders keys by String comparison, so iteration runs appid, channelToken,
        // channel_mark, device, ext, gameid, imeil, username, because uppercase T sorts before
        // underscore.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appid", "" + appid);
        treeMap.put("username", username);
        treeMap.put("imeil", imeil);
        treeMap.put("gameid", "" + gameid);
        treeMap.put("channel_mark", prefix);
        treeMap.put("channelToken", channelToken);
        treeMap.put("device", "2");
        treeMap.put("ext", ext);
        return treeMap;
    }

}
