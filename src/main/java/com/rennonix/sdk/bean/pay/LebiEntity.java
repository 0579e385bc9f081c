package com.rennonix.sdk.bean.pay;

/**
 * The user's exclusive-coin balance for the game.
 */
public class LebiEntity {
    /**
     * Text, not a number; parse it before doing arithmetic with it.
     */
    public String amount;
    public int status;
}
