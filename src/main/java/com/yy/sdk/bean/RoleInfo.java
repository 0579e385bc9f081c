/*
 * Carries a game role's server, identity and progress values for reporting. toJson writes them
 * under lowercase keys along with sign, token and imeil, and toTreeMap holds the same values
 * without sign in sorted order. Neither method writes roleCreateTime or isCreateRole;
 * YIYOUSDK.updateGameRoleData reads those directly from the fields.
 */
package com.yy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo extends BaseBean {
    public int appid;
    public String sign; 	// 签名
    public String token;
    public String imeil;
    public String prefix;
    public String serverName;
    public String serverId;
    public String roleId;
    public String roleName;
    public String vipLevel;
    public String roleLevel;
    public String roleBalance;
    public String partyName;
    public String roleCreateTime;
    public boolean isCreateRole;

    @Override
    public String toJson() {
        String postBody = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appid);
            jsonObject.put("sign", sign);
            jsonObject.put("token", token);
            jsonObject.put("imeil", imeil);
            jsonObject.put("channel_mark", prefix);
            // camelCase fields map to lowercase keys, so serverName becomes servername and
            // roleBalance becomes rolebalance; a null value drops the key.
            jsonObject.put("servername", serverName);
            jsonObject.put("serverid", serverId);
            jsonObject.put("roleid", roleId);
            jsonObject.put("rolename", roleName);
            jsonObject.put("viplevel", vipLevel);
            jsonObject.put("rolelevel", roleLevel);
            jsonObject.put("rolebalance", roleBalance);
            jsonObject.put("partyname", partyName);
            postBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postBody;
    }

    @Override
    public TreeMap<String, String> toTreeMap() {
        // Sorted key order here is appid, channel_mark, imeil, partyname, rolebalance, roleid,
        // rolelevel, rolename, serverid, servername, token, viplevel.
        TreeMap<String, String> treeMap = new TreeMap<>();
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
