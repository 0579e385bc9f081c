/*
 * Holds the parameters of a user top-up request and renders them in two forms: a JSON string and a
 * key-sorted map of strings. Both forms use the same wire keys, with prefix sent as channel_mark,
 * but only the JSON form carries sign.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：用户充值请求bean
 */
public class PayBean extends BaseBean {
    /** 平台应用id */
    public int appid;
    /** 签名字符串 */
    public String sign;
    /** 用户登录后返回的token值 */
    public String token;
    /** 登录后返回渠道产品唯一标识 */
    public String prefix;
    /** 此采集点可以为空，当无法获取设备号时imeil字段可以为“null” */
    public String imeil;
    /** 充值金额 */
    public String amount;
    /** 此采集点可以为空 服务器id */
    public String serverid;
    /** 此采集点可以为空 角色id*/
    public String roleid;
    /** 此采集点可以为空 角色名称*/
    public String rolename;
    /** 此采集点可以为空 透传参数*/
    public String attach;
    /** 此采集点可以为空，用户角色等级，如“1” */
    public String rolelevel;

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // Stays empty if a put throws JSONException, so a failure returns "" rather than partial
        // JSON.
        String str = "";
        try {
            json.put("appid", appid);
            json.put("sign", sign);
            json.put("token", token);
            json.put("imeil", imeil);
            json.put("channel_mark", prefix);
            json.put("amount", amount);
            json.put("serverid", serverid);
            json.put("roleid", roleid);
            json.put("rolename", rolename);
            json.put("attach", attach);
            json.put("rolelevel", rolelevel);

            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Keys come out in TreeMap's string order (amount, appid, attach, channel_mark, imeil, roleid,
     * rolelevel, rolename, serverid, token). sign is left out, and null field values stay as null
     * entries.
     */
    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // appid becomes decimal text because every map value is a String; for example, 1001 gives
        // "1001".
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
