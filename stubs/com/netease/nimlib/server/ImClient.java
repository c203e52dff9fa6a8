/*
 * Unlike the SDK, which works over the network, each call here runs at once against ImServer's
 * shared static state. Only observer events and future callbacks are deferred: they are posted to
 * the main looper, or run inline before the call returns when the process has no main looper.
 */
package com.netease.nimlib.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import java.io.File;

/**
 * Part of the stand-in for the NetEase IM SDK (not served by any registry): one IM client, logged
 * in to one account of the in-memory server (ImServer). NIMClient.getService hands out the default
 * client; another instance acts as a second device or user in the same process. Its work happens
 * at once; observers and callbacks are delivered on the main thread, like the SDK's. Received
 * messages raise a status bar notification once NIMClient.toggleNotification(true) was called.
 */
public class ImClient implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
    private static final ImClient DEFAULT = new ImClient();
    private static final String CHANNEL_ID = "nim_message_channel";

    private volatile String account;
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile String chattingAccount;
    private volatile boolean notificationEnabled;

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> customObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusMsgObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();

    public static ImClient getDefault() {
        return DEFAULT;
    }

    /**
     * The logged-in account, or null.
     */
    public String getAccount() {
        return account;
    }

    public StatusCode getStatus() {
        return status;
    }

    String getChattingAccount() {
        return chattingAccount;
    }

    public void setNotificationEnabled(boolean enabled) {
        this.notificationEnabled = enabled;
    }

    static void post(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    private static <T> void notify(List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : observers) {
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(event);
                }
            });
        }
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private void setStatus(StatusCode status) {
        this.status = status;
        notify(statusObservers, status);
    }

    private boolean loggedIn() {
        return status == StatusCode.LOGINED && account != null;
    }

    /**
     * Reports LOGINING, then LOGINED and what arrived while offline, or PWD_ERROR (302) for a
     * missing or wrong token and FORBIDDEN (422) for a banned account.
     */
    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (account != null) {
            ImServer.disconnect(this, account);
            account = null;
        }
        setStatus(StatusCode.LOGINING);
        int code = info == null ? ImServer.CODE_PASSWORD_ERROR : ImServer.login(this, info.getAccount(), info.getToken());
        if (code != ImServer.CODE_SUCCESS) {
            setStatus(code == ImServer.CODE_FORBIDDEN ? StatusCode.FORBIDDEN : StatusCode.PWD_ERROR);
            return Future.failed(code);
        }
        account = info.getAccount();
        setStatus(StatusCode.LOGINED);
        ImServer.deliverPending(this, account);
        return Future.succeeded(info);
    }

    @Override
    public void logout() {
        if (account != null) {
            ImServer.disconnect(this, account);
        }
        account = null;
        chattingAccount = null;
        setStatus(StatusCode.LOGOUT);
    }

    void onDisconnected(StatusCode code) {
        account = null;
        setStatus(code);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    /**
     * Fails with 408 while logged out. Otherwise the message goes out through the server, and the
     * message passed in ends as success, or fail when its file can not be read.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        MessageImpl impl = (MessageImpl) message;
        int code = ImServer.CODE_TIMEOUT;
        if (loggedIn()) {
            code = ImServer.send(this, impl, resend);
        } else {
            impl.setStatus(MsgStatusEnum.fail);
        }
        notify(statusMsgObservers, (IMMessage) impl.copy());
        return code == ImServer.CODE_SUCCESS ? Future.<Void>succeeded(null) : Future.<Void>failed(code);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        if (account == null) {
            return Future.failed(ImServer.CODE_TIMEOUT);
        }
        RecentContact recent = ImServer.saveLocal(account, (MessageImpl) message, time);
        if (notify) {
            onRecentChanged(singleton(recent));
        }
        return Future.succeeded(null);
    }

    @Override
    public InvocationFuture<Void> revokeMessageEx(IMMessage message, String customApnsText, Map<String, Object> pushPayload) {
        // customApnsText and pushPayload are ignored here, while the SDK sends them as the push
        // text and payload of the revoke notice.
        int code = loggedIn() ? ImServer.revoke(account, message) : ImServer.CODE_TIMEOUT;
        return code == ImServer.CODE_SUCCESS ? Future.<Void>succeeded(null) : Future.<Void>failed(code);
    }

    /**
     * Copies the file from the server to the attachment's save path (thumb: its thumbnail path)
     * and reports progress and the new attach status of the message.
     */
    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        MessageImpl impl = (MessageImpl) message;
        FileAttachment file = impl.fileAttachment();
        boolean done = file != null && ImServer.download(file, thumb);
        if (!thumb && file != null) {
            impl.setAttachStatus(done ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
            if (account != null) {
                ImServer.updateMessage(account, impl, false);
            }
            if (done) {
                onProgress(impl.getUuid(), new File(file.getPathForSave()).length());
            }
            notify(statusMsgObservers, (IMMessage) impl.copy());
        }
        return done ? Future.<Void>succeeded(null) : Future.<Void>failed(ImServer.CODE_NOT_FOUND);
    }

    @Override
    public void sendCustomNotification(CustomNotification notification) {
        if (loggedIn() && notification != null && !TextUtils.isEmpty(notification.getSessionId())) {
            notification.setFromAccount(account);
            ImServer.customNotification(account, notification);
        }
    }

    /**
     * Only with SDKOptions.sessionReadAck, as in the SDK.
     */
    @Override
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        if (loggedIn() && message != null && ImServer.options().sessionReadAck) {
            ImServer.receipt(account, sessionId, message.getTime());
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        return Future.succeeded(queryMessageListExBlock(anchor, direction, limit, asc));
    }

    @Override
    public List<IMMessage> queryMessageListExBlock(IMMessage anchor, QueryDirectionEnum direction, int limit,
                                                   boolean asc) {
        if (account == null || anchor == null) {
            return new ArrayList<>();
        }
        return ImServer.query(account, anchor, direction, limit, asc);
    }

    @Override
    public IMMessage queryLastMessage(String contactId, SessionTypeEnum sessionType) {
        // sessionType is ignored, so contactId is always looked up as a one-to-one session. The
        // SDK also keeps team sessions, which it tells apart by this argument.
        return account == null ? null : ImServer.lastMessage(account, contactId);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        if (account != null) {
            ImServer.updateMessage(account, message, false);
        }
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        if (account != null) {
            ImServer.updateMessage(account, message, true);
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        if (account != null && message != null) {
            ImServer.deleteMessage(account, message);
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return Future.succeeded(account == null ? new ArrayList<RecentContact>() : ImServer.recents(account));
    }

    @Override
    public void updateRecent(RecentContact recent) {
        if (account != null && recent != null) {
            ImServer.updateRecent(account, recent);
        }
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        // sessionType is ignored here as well, so a team session and an account with the same id
        // cannot be told apart.
        RecentContact removed = account == null ? null : ImServer.deleteRecent(account, contactId);
        if (removed != null) {
            notify(recentDeletedObservers, removed);
        }
    }

    /**
     * The session shown on screen: its messages count no unread and raise no notification, and
     * its unread count is cleared. MSG_CHATTING_ACCOUNT_ALL only stops notifications.
     */
    @Override
    public void setChattingAccount(String contactId, SessionTypeEnum sessionType) {
        // sessionType is ignored, so contactId is treated as an account when unread counts are
        // cleared and notifications are suppressed.
        chattingAccount = contactId;
        if (account != null && contactId != null && !MSG_CHATTING_ACCOUNT_ALL.equals(contactId)) {
            RecentContact cleared = ImServer.clearUnread(account, contactId);
            if (cleared != null) {
                onRecentChanged(singleton(cleared));
            }
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(customObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusMsgObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(revokeObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    private static List<RecentContact> singleton(RecentContact recent) {
        List<RecentContact> list = new ArrayList<>();
        list.add(recent);
        return list;
    }

    void onReceived(List<MessageImpl> messages) {
        for (Observer<List<IMMessage>> observer : receiveObservers) {
            final List<IMMessage> copies = new ArrayList<>();
            for (MessageImpl message : messages) {
                copies.add(message.copy());
            }
            final Observer<List<IMMessage>> target = observer;
            post(new Runnable() {
                @Override
                public void run() {
                    target.onEvent(copies);
                }
            });
        }
        for (MessageImpl message : messages) {
            showNotification(message.copy(), null);
        }
    }

    void onRecentChanged(List<RecentContact> recents) {
        for (Observer<List<RecentContact>> observer : recentObservers) {
            final List<RecentContact> list = new ArrayList<>(recents);
            final Observer<List<RecentContact>> target = observer;
            post(new Runnable() {
                @Override
                public void run() {
                    target.onEvent(list);
                }
            });
        }
    }

    void onCustomNotification(CustomNotification notification) {
        notify(customObservers, notification);
    }

    void onReceipts(List<MessageReceipt> receipts) {
        notify(receiptObservers, (List<MessageReceipt>) new ArrayList<>(receipts));
    }

    void onRevoked(RevokeMsgNotification notification) {
        notify(revokeObservers, notification);
        showNotification((MessageImpl) notification.getMessage(), notification.getRevokeAccount());
    }

    void onProgress(String uuid, long total) {
        notify(progressObservers, new AttachmentProgress(uuid, total, total));
    }

    /**
     * Raises the status bar notification of a received message, or of its revoke when
     * revokeAccount is set, with the app's texts from SDKOptions.messageNotifierCustomization.
     * Nothing is shown while notifications are off, for the chatting session or the session list,
     * or for a message sent with enablePush false.
     */
    private void showNotification(MessageImpl message, String revokeAccount) {
        Context context = ImServer.context();
        SDKOptions options = ImServer.options();
        StatusBarNotificationConfig config = options.statusBarNotificationConfig;
        CustomMessageConfig messageConfig = message.getConfig();
        if (!notificationEnabled || context == null || config == null
                || (messageConfig != null && !messageConfig.enablePush)
                || MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || message.getSessionId().equals(chattingAccount)) {
            return;
        }
        MessageNotifierCustomization customization = options.messageNotifierCustomization;
        String nick = message.getFromAccount();
        String text = null;
        String ticker = null;
        String category = null;
        if (customization != null) {
            text = revokeAccount != null ? customization.makeRevokeMsgTip(revokeAccount, message)
                    : customization.makeNotifyContent(nick, message);
            ticker = revokeAccount != null ? text : customization.makeTicker(nick, message);
            category = customization.makeCategory(message);
        }
        if (TextUtils.isEmpty(text)) {
            text = !TextUtils.isEmpty(message.getPushContent()) ? message.getPushContent() : message.getContent();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = config.titleOnlyShowAppName || TextUtils.isEmpty(nick)
                ? String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())) : nick;
        builder.setSmallIcon(config.notificationSmallIconId)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(TextUtils.isEmpty(ticker) ? text : ticker)
                .setWhen(message.getTime())
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(category)) {
            builder.setCategory(category);
        }
        if (config.ledARGB != -1) {
            builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
        }
        int id = config.notificationFolded ? 1 : message.getSessionId().hashCode();
        if (config.notificationEntrance != null) {
            Intent intent = new Intent(context, config.notificationEntrance);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }

    /**
     * Outcome of a call, handed to the callback on the main thread.
     */
    static final class Future<T> implements InvocationFuture<T> {
        private final int code;
        private final T result;

        private Future(int code, T result) {
            this.code = code;
            this.result = result;
        }

        static <T> Future<T> succeeded(T result) {
            return new Future<>(ImServer.CODE_SUCCESS, result);
        }

        static <T> Future<T> failed(int code) {
            return new Future<>(code, null);
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (code == ImServer.CODE_SUCCESS) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }
}
