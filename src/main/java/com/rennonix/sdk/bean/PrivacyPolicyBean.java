package com.rennonix.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The agreement texts (HTML) of the agreement page.
 */
public class PrivacyPolicyBean {
    @SerializedName("user_agreement")
    public String userAgreement;
    @SerializedName("privacy_agreement")
    public String privacyAgreement;
    /** Anti-addiction rules. */
    public String preventing;
}
