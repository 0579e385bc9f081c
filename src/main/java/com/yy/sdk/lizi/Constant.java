/*
 * Holds the SDK version label as a string constant.
 */
package com.yy.sdk.lizi;

public class Constant {

	public static final String VERSION_CODE = "1.4";
	
}
