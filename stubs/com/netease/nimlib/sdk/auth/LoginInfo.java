package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.LoginInfo (the SDK is not served by any registry).
 * IM account and token, as issued by the app's server.
 */
public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /**
     * The in-memory IM server needs no app key, so there is none.
     */
    public String getAppKey() {
        return null;
    }
}
