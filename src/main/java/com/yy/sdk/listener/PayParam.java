/*
 * Holds the payment fields as strings, each starting empty rather than null; YIYOUSDK.pay forwards
 * six of them.
 */
package com.yy.sdk.listener;

/*
支付参数
*/
public class PayParam {
	public String roleId="";
	public String roleName="";
	public String roleLevel="";
	public String money="";
	public String serverid = "";
	public String productName="";
	public String productDesc="";
	public String attach="";
	public String serverName = "";
}
