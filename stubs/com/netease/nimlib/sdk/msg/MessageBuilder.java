package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.MessageImpl;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (the SDK is not served by any registry).
 * Builds outgoing messages of the logged-in account, stamped with a new uuid and the current time.
 */
public class MessageBuilder {
    private static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content, MsgAttachment attachment) {
        return new MessageImpl(sessionId, sessionType, type, content, attachment);
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return create(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        // displayName is ignored in this stub, whereas the SDK keeps it as the attachment's
        // display name.
        return create(sessionId, sessionType, MsgTypeEnum.image, "", new ImageAttachment(file));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return create(sessionId, sessionType, MsgTypeEnum.audio, "", new AudioAttachment(file, duration));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName) {
        // width, height and displayName are ignored in this stub, whereas the SDK's
        // VideoAttachment keeps the frame size and the display name.
        return create(sessionId, sessionType, MsgTypeEnum.video, "", new VideoAttachment(file, duration, width, height));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude, String address) {
        return create(sessionId, sessionType, MsgTypeEnum.location, address, new LocationAttachment(latitude, longitude, address));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return create(sessionId, sessionType, MsgTypeEnum.custom, "", attachment);
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip, "", null);
    }

    /**
     * A message that is never sent, used only as a history query anchor at the given time.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl message = new MessageImpl(sessionId, sessionType, null, "", null);
        message.setTime(time);
        return message;
    }
}
