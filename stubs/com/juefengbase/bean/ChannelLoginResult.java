package com.juefengbase.bean;

/** Stand-in for the aggregator's login result. */
public class ChannelLoginResult {
    private String username;
    private String userId;
    private String token;

    public ChannelLoginResult setUsername(String username) {
        this.username = username;
        return this;
    }

    public ChannelLoginResult setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ChannelLoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
