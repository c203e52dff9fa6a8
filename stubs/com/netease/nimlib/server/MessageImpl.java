package com.netease.nimlib.server;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in for the NetEase IM SDK (not served by any registry): the message object
 * behind IMMessage. Every account keeps its own copies in the in-memory server (ImServer), and
 * queries and observers hand out further copies, so a change reaches the stored message only
 * through MsgService, as with the SDK.
 */
public class MessageImpl implements IMMessage {
    private final String uuid;
    private String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private String content;
    private long time;
    private final MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private String pushContent;
    /**
     * Only for device push, which is not rebuilt; it may hold values that are not Serializable, so
     * copies leave it out.
     */
    private transient Map<String, Object> pushPayload;
    private CustomMessageConfig config;
    private boolean remoteRead;

    /**
     * A new outgoing message of the default client's account, timed now.
     */
    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                       MsgAttachment attachment) {
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.fromAccount = ImClient.getDefault().getAccount();
        this.time = System.currentTimeMillis();
    }

    /**
     * A deep copy, made by serialization like the SDK's own persistence.
     */
    MessageImpl copy() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            return (MessageImpl) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Message can not be copied: " + uuid, e);
        }
    }

    FileAttachment fileAttachment() {
        return attachment instanceof FileAttachment ? (FileAttachment) attachment : null;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void setPushPayload(Map<String, Object> pushPayload) {
        this.pushPayload = pushPayload;
    }

    CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /**
     * As in the SDK, an outgoing P2P message counts as read once the peer's last receipt reaches
     * its time, also for a copy that was handed out before the receipt came.
     */
    @Override
    public boolean isRemoteRead() {
        return remoteRead || direct == MsgDirectionEnum.Out && sessionType == SessionTypeEnum.P2P
                && fromAccount != null && ImServer.readUpTo(fromAccount, sessionId) >= time;
    }

    void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IMMessage && isTheSame((IMMessage) o);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
