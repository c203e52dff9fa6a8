package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService (the SDK is not served by any registry).
 * Login and logout of the IM client (see com.netease.nimlib.server.ImClient).
 */
public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
