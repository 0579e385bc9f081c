/*
 * Carries the role data a game reports to the platform, together with the login token and app
 * identity, and renders it as a JSON string or as a key-sorted string map. The event constants do
 * not follow declaration order: CREATE_ROLE is 1, ROLE_LEVEL is 2 and ENTER_SERVER is 3. roleEvent
 * and roleCreateTime appear in neither rendering; QILINSDK.updateGameRoleData reads them straight
 * from the fields instead.
 */
package com.ql.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：角色数据上报参数
 */
public class RoleInfo extends BaseBean{

    /** 选择服务器时上报 */
    public static final int ENTER_SERVER = 3;
    /** 角色创建完成进入游戏前上报 */
    public static final int CREATE_ROLE = 1;
    /** 用户等级变更时上报 */
    public static final int ROLE_LEVEL = 2;
    /** 用户支付时上报 */
    public static final int PAY = 4;
    /** 用户退出游戏时上报 */
    public static final int QUIT_GAME = 5;
    /** 其他数据上报时使用 */
    public static final int OTHER = 6;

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
    /** 此采集点非必填 游戏服务器名称 */
    public String serverName;
    /** 此采集点非必填 游戏服务器id */
    public String serverId;
    /** 此采集点非必填 用户在游戏服务器上的角色名称 */
    public String roleName;
    /** 此采集点非必填 用户在游戏服务器上的角色id */
    public String roleId;
    /** 此采集点非必填 用户角色vip等级 */
    public String vipLevel;
    /** 此采集点非必填 用户角色等级 */
    public String roleLevel;
    /** 此采集点非必填 用户角色现有的余额 */
    public String roleBalance;
    /** 此采集点非必填 用户所在的帮派（公会or联盟等） */
    public String partyName;

    /** 游戏内置事件id 见常量定义 */
    public int roleEvent;
    /** 角色创建时间 */
    public String roleCreateTime;

    /**
     * Wire keys are lowercase forms of the field names, with prefix sent as channel_mark. sign is
     * included here but not in toTreeMap.
     */
    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // Returned unchanged if a put throws JSONException, so a failure yields an empty string
        // rather than partial JSON.
        String str = "";
        try {
            json.put("appid", appid);
            json.put("sign", sign);
            json.put("token", token);
            json.put("imeil", imeil);
            json.put("channel_mark", prefix);
            json.put("servername", serverName);
            json.put("serverid", serverId);
            json.put("roleid", roleId);
            json.put("rolename", roleName);
            json.put("viplevel", vipLevel);
            json.put("rolelevel", roleLevel);
            json.put("rolebalance", roleBalance);
            json.put("partyname", partyName);

            str = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Uses the same keys as toJson except sign. TreeMap orders them by string comparison, so appid
     * precedes channel_mark and partyname precedes rolebalance.
     */
    @Override
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // The int appid is turned into text because every map value is a String; for example, 7
        // becomes "7".
        treeMap.put("appid", "" + appid);
        treeMap.put("token", token);
        treeMap.put("imeil", imeil);
        treeMap.put("channel_mark", prefix);
        treeMap.put("servername", serverName);
        treeMap.put("serverid", serverId);
        treeMap.put("roleid", roleId);
        treeMap.put("rolename", roleName);
        treeMap.put("viplevel", vipLevel);
        treeMap.put("rolelevel", roleLevel);
        treeMap.put("rolebalance", roleBalance);
        treeMap.put("partyname", partyName);
        return treeMap;
    }
}
