package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.server.ImClient;
import com.netease.nimlib.server.ImServer;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMClient (the SDK is not served by any
 * registry). Entry point of the IM client: init configures the in-memory IM server and client
 * (com.netease.nimlib.server) and logs in with the stored account and token, and getService hands
 * out the client's services.
 */
public class NIMClient {

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        ImServer.configure(context, options);
        if (info != null) {
            ImClient.getDefault().login(info);
        }
    }

    /**
     * AuthService, AuthServiceObserver, MsgService or MsgServiceObserve.
     */
    public static <T> T getService(Class<T> clazz) {
        if (!clazz.isInstance(ImClient.getDefault())) {
            throw new IllegalArgumentException("Unsupported service: " + clazz.getName());
        }
        return clazz.cast(ImClient.getDefault());
    }

    public static StatusCode getStatus() {
        return ImClient.getDefault().getStatus();
    }

    /**
     * Turns status bar notifications of received messages on or off.
     */
    public static void toggleNotification(boolean on) {
        ImClient.getDefault().setNotificationEnabled(on);
    }
}
