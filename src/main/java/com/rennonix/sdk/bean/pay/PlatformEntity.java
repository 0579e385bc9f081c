package com.rennonix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The user's platform-coin balance and the discount that paying with it gives.
 */
public class PlatformEntity {
    public String amount;
    /**
     * Both discount fields are text; parse discount before using it in arithmetic.
     */
    public String discount;
    @SerializedName("discount_str")
    public String discountStr;
}
