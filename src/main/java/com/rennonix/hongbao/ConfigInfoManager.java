package com.rennonix.hongbao;

/**
 * Settings of the red-packet module.
 */
public class ConfigInfoManager {

    /**
     * Salt of the request sign (see servce.EncryptInterceptor); the red-packet server holds the
     * same.
     */
    public static String appKey = "hB7w2KqX9sVm4TzR";
}
