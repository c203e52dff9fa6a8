package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageNotifierCustomization (the SDK is not served by any registry).
 * Texts of the status bar notification raised for a received message.
 */
public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);

    String makeRevokeMsgTip(String revokeAccount, IMMessage item);

    String makeCategory(IMMessage message);
}
