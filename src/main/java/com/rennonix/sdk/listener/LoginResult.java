package com.rennonix.sdk.listener;

/**
 * The logged-in account handed to the game.
 */
public class LoginResult {
    /**
     * Holds only the token and username, not the expiry or binding state that LoginEntity has.
     */
    public String token;
    public String username;
}
