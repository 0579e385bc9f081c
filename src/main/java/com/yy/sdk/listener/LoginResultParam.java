/*
 * A bean for the login result: a code and message, the account name, its token, sign, extparam and
 * logintime, plus a nested bean with its own username and token. Every field is filled through the
 * setters and starts at Java's zero or null. toString leaves out the token, sign and extparam, and
 * prints the nested bean through its own toString.
 */
package com.yy.sdk.listener;

/**
 * The login result handed to the game.
 */
public class LoginResultParam {
    private int code;
    private String msg;
    private String username;
    private String token;
    private String sign;
    private String extparam;
    /**
     * A long; its unit is not set here.
     */
    private long logintime;
    private LoginResultParamDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtparam() {
        return extparam;
    }

    public void setExtparam(String extparam) {
        this.extparam = extparam;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }

    public LoginResultParamDataBean getData() {
        return data;
    }

    public void setData(LoginResultParamDataBean data) {
        this.data = data;
    }

    /** The token is left out, so the result can be logged. */
    @Override
    public String toString() {
        // A null field prints as "null", and the nested data prints only its username.
        return "LoginResultParam{code=" + code + ", msg=" + msg + ", username=" + username
                + ", logintime=" + logintime + ", data=" + data + "}";
    }

    /**
     * A second username and token, kept apart from the outer fields and set independently.
     */
    public static class LoginResultParamDataBean {
        private String username;
        private String token;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            // The token is left out here as well, so only the username shows.
            return "{username=" + username + "}";
        }
    }
}
