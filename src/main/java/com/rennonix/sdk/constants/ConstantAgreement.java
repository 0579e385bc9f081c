/*
 * String keys naming three agreement documents: user terms, privacy policy and anti-addiction
 * rules.
 */
package com.rennonix.sdk.constants;

public class ConstantAgreement {
    public final static String USER_AGREEMENT = "user_agreement"; //用户协议
    public final static String PRIVACY_AGREEMENT = "privacy_agreement"; //隐私政策
    public final static String ANTI_ADDICTION_AGREEMENT = "anti_addiction_agreement"; //防沉迷协议
}
