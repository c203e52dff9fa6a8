package com.netease.nimlib.server;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the NetEase IM SDK (not served by any registry): the IM server, in
 * memory, for every account in the process. It checks logins, keeps each account's history per
 * session and its recent contacts, routes messages, receipts, revokes and custom notifications to
 * the connected clients (ImClient) of the receiving account, or keeps them until that account logs
 * in, and stores uploaded files in a folder of the app's cache.
 * <p>
 * Tokens: the app's server issues IM tokens, and registerToken is the hook through which its
 * replacement records them. An account with a registered token logs in only with that token; an
 * account never registered logs in with any non-empty token. forbid and kickOut are the hooks for
 * a banned account and for a login elsewhere.
 */
public final class ImServer {
    static final int CODE_SUCCESS = 200;
    static final int CODE_PASSWORD_ERROR = 302;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_TIMEOUT = 408;
    static final int CODE_FORBIDDEN = 422;
    static final int CODE_REVOKE_EXPIRED = 508;
    /**
     * A message can be revoked for two minutes after it was sent.
     */
    static final long REVOKE_WINDOW_MS = 2 * 60 * 1000L;

    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Set<String> FORBIDDEN = new HashSet<>();
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static volatile Context context;
    private static volatile SDKOptions options = new SDKOptions();

    private ImServer() {
    }

    /**
     * What the server holds for one account.
     */
    private static final class Account {
        final Map<String, List<MessageImpl>> sessions = new HashMap<>();
        final LinkedHashMap<String, RecentContactImpl> recents = new LinkedHashMap<>();
        /**
         * Per peer, the time up to which that peer has read this account's messages.
         */
        final Map<String, Long> readByPeer = new HashMap<>();
        final List<MessageImpl> pendingMessages = new ArrayList<>();
        final List<CustomNotification> pendingNotifications = new ArrayList<>();
        final List<MessageReceipt> pendingReceipts = new ArrayList<>();
        final List<RevokeMsgNotification> pendingRevokes = new ArrayList<>();
        final List<ImClient> clients = new ArrayList<>();
    }

    public static void configure(Context appContext, SDKOptions sdkOptions) {
        context = appContext == null ? null : appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext;
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
    }

    static Context context() {
        return context;
    }

    static SDKOptions options() {
        return options;
    }

    /**
     * Records the token the app's server issued to account; the previous one stops working.
     */
    public static synchronized void registerToken(String account, String token) {
        TOKENS.put(account, token);
    }

    /**
     * Bans account: its clients are told FORBIDDEN and logged out, and later logins fail.
     */
    public static synchronized void forbid(String account) {
        FORBIDDEN.add(account);
        disconnectAll(account, StatusCode.FORBIDDEN);
    }

    /**
     * Logs account out of every client, which is told KICKOUT.
     */
    public static synchronized void kickOut(String account) {
        disconnectAll(account, StatusCode.KICKOUT);
    }

    private static void disconnectAll(String account, StatusCode code) {
        Account a = ACCOUNTS.get(account);
        if (a != null) {
            for (ImClient client : new ArrayList<>(a.clients)) {
                a.clients.remove(client);
                client.onDisconnected(code);
            }
        }
    }

    /**
     * Where a client saves downloaded files: folder/name under SDKOptions.sdkStorageRootPath.
     */
    public static String storagePath(String folder, String name) {
        String root = options.sdkStorageRootPath;
        if (TextUtils.isEmpty(root)) {
            root = new File(context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir")),
                    "nim").getPath();
        }
        return new File(new File(root, folder), name).getPath();
    }

    private static Account account(String name) {
        Account account = ACCOUNTS.get(name);
        if (account == null) {
            account = new Account();
            ACCOUNTS.put(name, account);
        }
        return account;
    }

    /**
     * Returns 200 and connects the client, or the SDK's code for a wrong token (302) or a banned
     * account (422). Another client logged in to the account is kicked out.
     */
    static synchronized int login(ImClient client, String account, String token) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return CODE_PASSWORD_ERROR;
        }
        if (FORBIDDEN.contains(account)) {
            return CODE_FORBIDDEN;
        }
        String issued = TOKENS.get(account);
        if (issued != null && !issued.equals(token)) {
            return CODE_PASSWORD_ERROR;
        }
        Account a = account(account);
        for (ImClient other : new ArrayList<>(a.clients)) {
            if (other != client) {
                a.clients.remove(other);
                other.onDisconnected(StatusCode.KICKOUT);
            }
        }
        if (!a.clients.contains(client)) {
            a.clients.add(client);
        }
        return CODE_SUCCESS;
    }

    static synchronized void disconnect(ImClient client, String account) {
        Account a = ACCOUNTS.get(account);
        if (a != null) {
            a.clients.remove(client);
        }
    }

    /**
     * Hands a client that just logged in what reached its account while it was offline.
     */
    static synchronized void deliverPending(ImClient client, String account) {
        Account a = account(account);
        if (!a.pendingMessages.isEmpty()) {
            List<RecentContactImpl> changed = new ArrayList<>();
            for (MessageImpl message : a.pendingMessages) {
                RecentContactImpl recent = a.recents.get(message.getSessionId());
                if (recent != null && !changed.contains(recent)) {
                    changed.add(recent);
                }
            }
            client.onReceived(new ArrayList<>(a.pendingMessages));
            client.onRecentChanged(copies(changed));
            a.pendingMessages.clear();
        }
        for (RevokeMsgNotification revoke : a.pendingRevokes) {
            client.onRevoked(revoke);
        }
        a.pendingRevokes.clear();
        if (!a.pendingReceipts.isEmpty()) {
            client.onReceipts(new ArrayList<>(a.pendingReceipts));
            a.pendingReceipts.clear();
        }
        for (CustomNotification notification : a.pendingNotifications) {
            client.onCustomNotification(notification);
        }
        a.pendingNotifications.clear();
    }

    /**
     * Uploads the file, stores the sender's copy and the receiver's, updates both recent contacts
     * and delivers the message. The message passed in takes the sender's final status. Returns 200,
     * or 404 when the file to upload is missing.
     */
    static synchronized int send(ImClient client, MessageImpl message, boolean resend) {
        String from = client.getAccount();
        String to = message.getSessionId();
        Account sender = account(from);
        message.setFromAccount(from);
        message.setDirect(MsgDirectionEnum.Out);
        FileAttachment file = message.fileAttachment();
        int code = CODE_SUCCESS;
        if (file != null && file.getUrl() == null) {
            if (upload(file)) {
                message.setAttachStatus(AttachStatusEnum.transferred);
                client.onProgress(message.getUuid(), file.getSize());
            } else {
                message.setAttachStatus(AttachStatusEnum.fail);
                code = CODE_NOT_FOUND;
            }
        }
        message.setStatus(code == CODE_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail);
        store(sender, to, message.copy());
        RecentContactImpl own = touchRecent(sender, to, message, false);
        for (ImClient c : sender.clients) {
            c.onRecentChanged(copies(Collections.singletonList(own)));
        }
        if (code != CODE_SUCCESS || TextUtils.isEmpty(to) || to.equals(from)) {
            return code;
        }

        Account receiver = account(to);
        MessageImpl in = message.copy();
        in.setSessionId(from);
        in.setDirect(MsgDirectionEnum.In);
        in.setStatus(MsgStatusEnum.unread);
        in.setRemoteRead(false);
        in.setLocalExtension(null);
        FileAttachment inFile = in.fileAttachment();
        if (inFile != null) {
            inFile.setPath(null);
            in.setAttachStatus(AttachStatusEnum.def);
            if (options.preloadAttach && in.getMsgType() == MsgTypeEnum.audio && download(inFile, false)) {
                in.setAttachStatus(AttachStatusEnum.transferred);
            }
        }
        store(receiver, from, in);
        boolean chatting = false;
        for (ImClient c : receiver.clients) {
            chatting |= from.equals(c.getChattingAccount());
        }
        CustomMessageConfig config = in.getConfig();
        RecentContactImpl recent = touchRecent(receiver, from, in,
                !chatting && (config == null || config.enableUnreadCount));
        if (receiver.clients.isEmpty()) {
            receiver.pendingMessages.add(in);
        }
        for (ImClient c : receiver.clients) {
            c.onReceived(Collections.singletonList(in));
            c.onRecentChanged(copies(Collections.singletonList(recent)));
        }
        return code;
    }

    /**
     * Stores a message of the client's own history only, at the given time.
     */
    static synchronized RecentContact saveLocal(String account, MessageImpl message, long time) {
        Account a = account(account);
        message.setTime(time);
        message.setDirect(account.equals(message.getFromAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        store(a, message.getSessionId(), message.copy());
        return touchRecent(a, message.getSessionId(), message, false).copy();
    }

    private static void store(Account account, String sessionId, MessageImpl message) {
        List<MessageImpl> session = account.sessions.get(sessionId);
        if (session == null) {
            session = new ArrayList<>();
            account.sessions.put(sessionId, session);
        }
        remove(session, message.getUuid());
        session.add(message);
    }

    private static MessageImpl remove(List<MessageImpl> session, String uuid) {
        for (int i = 0; i < session.size(); i++) {
            if (session.get(i).getUuid().equals(uuid)) {
                return session.remove(i);
            }
        }
        return null;
    }

    private static MessageImpl find(Account account, IMMessage message) {
        List<MessageImpl> session = account.sessions.get(message.getSessionId());
        if (session != null) {
            for (MessageImpl stored : session) {
                if (stored.getUuid().equals(message.getUuid())) {
                    return stored;
                }
            }
        }
        return null;
    }

    private static RecentContactImpl touchRecent(Account account, String contactId, MessageImpl message,
                                                 boolean countUnread) {
        RecentContactImpl recent = account.recents.remove(contactId);
        if (recent == null) {
            recent = new RecentContactImpl(contactId, message.getSessionType());
        }
        recent.setLastMessage(message);
        if (countUnread) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        account.recents.put(contactId, recent);
        return recent;
    }

    private static List<RecentContact> copies(List<RecentContactImpl> recents) {
        List<RecentContact> list = new ArrayList<>();
        for (RecentContactImpl recent : recents) {
            list.add(recent.copy());
        }
        return list;
    }

    private static MessageImpl view(Account account, MessageImpl stored) {
        MessageImpl copy = stored.copy();
        if (copy.getDirect() == MsgDirectionEnum.Out) {
            Long read = account.readByPeer.get(copy.getSessionId());
            copy.setRemoteRead(read != null && read >= copy.getTime());
        }
        return copy;
    }

    /**
     * History of the anchor's session before (QUERY_OLD) or after (QUERY_NEW) the anchor, at most
     * limit messages next to it, in time order (reversed when asc is false). An anchor that is not
     * stored is placed by its time, and time 0 with QUERY_OLD means "from the newest".
     */
    static synchronized List<IMMessage> query(String account, IMMessage anchor, QueryDirectionEnum direction,
                                              int limit, boolean asc) {
        Account a = account(account);
        List<MessageImpl> session = a.sessions.get(anchor.getSessionId());
        List<IMMessage> result = new ArrayList<>();
        if (session == null || limit <= 0) {
            return result;
        }
        List<MessageImpl> sorted = new ArrayList<>(session);
        Collections.sort(sorted, new Comparator<MessageImpl>() {
            @Override
            public int compare(MessageImpl m1, MessageImpl m2) {
                return Long.compare(m1.getTime(), m2.getTime());
            }
        });
        int index = -1;
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).getUuid().equals(anchor.getUuid())) {
                index = i;
                break;
            }
        }
        List<MessageImpl> candidates = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            MessageImpl m = sorted.get(i);
            boolean older = index >= 0 ? i < index : anchor.getTime() == 0 || m.getTime() < anchor.getTime();
            boolean newer = index >= 0 ? i > index : m.getTime() > anchor.getTime();
            if (direction == QueryDirectionEnum.QUERY_OLD ? older : newer) {
                candidates.add(m);
            }
        }
        int from = direction == QueryDirectionEnum.QUERY_OLD ? Math.max(0, candidates.size() - limit) : 0;
        int to = direction == QueryDirectionEnum.QUERY_OLD ? candidates.size() : Math.min(limit, candidates.size());
        for (MessageImpl m : candidates.subList(from, to)) {
            result.add(view(a, m));
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    static synchronized IMMessage lastMessage(String account, String sessionId) {
        Account a = account(account);
        List<MessageImpl> session = a.sessions.get(sessionId);
        MessageImpl last = null;
        if (session != null) {
            for (MessageImpl m : session) {
                if (last == null || m.getTime() >= last.getTime()) {
                    last = m;
                }
            }
        }
        return last == null ? null : view(a, last);
    }

    /**
     * Saves the message's status, and with all also its local extension, into the stored copy.
     */
    static synchronized void updateMessage(String account, IMMessage message, boolean all) {
        MessageImpl stored = find(account(account), message);
        if (stored != null) {
            stored.setStatus(message.getStatus());
            stored.setAttachStatus(message.getAttachStatus());
            if (all) {
                stored.setLocalExtension(message.getLocalExtension() == null ? null
                        : new HashMap<>(message.getLocalExtension()));
            }
        }
    }

    static synchronized void deleteMessage(String account, IMMessage message) {
        List<MessageImpl> session = account(account).sessions.get(message.getSessionId());
        if (session != null) {
            remove(session, message.getUuid());
        }
    }

    /**
     * Newest first.
     */
    static synchronized List<RecentContact> recents(String account) {
        List<RecentContactImpl> list = new ArrayList<>(account(account).recents.values());
        Collections.sort(list, new Comparator<RecentContactImpl>() {
            @Override
            public int compare(RecentContactImpl r1, RecentContactImpl r2) {
                return Long.compare(r2.getTime(), r1.getTime());
            }
        });
        return copies(list);
    }

    static synchronized void updateRecent(String account, RecentContact recent) {
        RecentContactImpl stored = account(account).recents.get(recent.getContactId());
        if (stored != null) {
            stored.setExtension(recent.getExtension() == null ? null : new HashMap<>(recent.getExtension()));
        }
    }

    static synchronized RecentContact deleteRecent(String account, String contactId) {
        RecentContactImpl removed = account(account).recents.remove(contactId);
        return removed == null ? null : removed.copy();
    }

    /**
     * Returns the contact when it had unread messages, now cleared, or null.
     */
    static synchronized RecentContact clearUnread(String account, String contactId) {
        RecentContactImpl recent = account(account).recents.get(contactId);
        if (recent == null || recent.getUnreadCount() == 0) {
            return null;
        }
        recent.setUnreadCount(0);
        return recent.copy();
    }

    /**
     * account has read session sessionId up to time; its peer learns it from a MessageReceipt.
     */
    static synchronized void receipt(String account, String sessionId, long time) {
        Account peer = account(sessionId);
        Long read = peer.readByPeer.get(account);
        if (read == null || time > read) {
            peer.readByPeer.put(account, time);
        }
        MessageReceipt receipt = new MessageReceipt(account, time);
        if (peer.clients.isEmpty()) {
            peer.pendingReceipts.add(receipt);
        }
        for (ImClient c : peer.clients) {
            c.onReceipts(Collections.singletonList(receipt));
        }
    }

    /**
     * The time up to which peer has read account's messages (its last receipt), or -1.
     */
    static synchronized long readUpTo(String account, String peer) {
        Account a = ACCOUNTS.get(account);
        Long read = a == null ? null : a.readByPeer.get(peer);
        return read == null ? -1L : read;
    }

    static synchronized void customNotification(String account, CustomNotification notification) {
        Account receiver = account(notification.getSessionId());
        CustomNotification in = new CustomNotification();
        in.setSessionId(account);
        in.setSessionType(notification.getSessionType());
        in.setFromAccount(account);
        in.setContent(notification.getContent());
        in.setTime(System.currentTimeMillis());
        in.setSendToOnlineUserOnly(notification.isSendToOnlineUserOnly());
        if (receiver.clients.isEmpty() && !notification.isSendToOnlineUserOnly()) {
            receiver.pendingNotifications.add(in);
        }
        for (ImClient c : receiver.clients) {
            c.onCustomNotification(in);
        }
    }

    /**
     * Removes the receiver's copy of an outgoing message sent less than two minutes ago (else 508)
     * and tells the receiver. The sender's copy stays until the sender deletes it.
     */
    static synchronized int revoke(String account, IMMessage message) {
        MessageImpl own = find(account(account), message);
        if (own == null || own.getDirect() != MsgDirectionEnum.Out) {
            return CODE_NOT_FOUND;
        }
        if (System.currentTimeMillis() - own.getTime() > REVOKE_WINDOW_MS) {
            return CODE_REVOKE_EXPIRED;
        }
        Account peer = account(own.getSessionId());
        List<MessageImpl> session = peer.sessions.get(account);
        MessageImpl theirs = session == null ? null : remove(session, own.getUuid());
        if (theirs == null) {
            return CODE_SUCCESS;
        }
        peer.pendingMessages.remove(theirs);
        RecentContactImpl recent = peer.recents.get(account);
        if (recent != null && theirs.getStatus() == MsgStatusEnum.unread && recent.getUnreadCount() > 0) {
            recent.setUnreadCount(recent.getUnreadCount() - 1);
        }
        RevokeMsgNotification notification = new RevokeMsgNotification(theirs, account);
        if (peer.clients.isEmpty()) {
            peer.pendingRevokes.add(notification);
        }
        for (ImClient c : peer.clients) {
            c.onRevoked(notification);
            if (recent != null) {
                c.onRecentChanged(copies(Collections.singletonList(recent)));
            }
        }
        return CODE_SUCCESS;
    }

    private static File cloudFolder() {
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "nim_cloud");
    }

    /**
     * Copies the local file to the server and gives the attachment its url.
     */
    private static boolean upload(FileAttachment file) {
        String path = file.getPath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        File stored = new File(cloudFolder(), file.getFileName());
        if (!copy(new File(path), stored)) {
            return false;
        }
        file.setUrl(Uri.fromFile(stored).toString());
        file.setSize(stored.length());
        return true;
    }

    /**
     * Copies the server file to getPathForSave, or to getThumbPathForSave for a thumbnail.
     */
    static boolean download(FileAttachment file, boolean thumb) {
        String url = file.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String source = Uri.parse(url).getPath();
        return source != null && copy(new File(source), new File(thumb ? file.getThumbPathForSave() : file.getPathForSave()));
    }

    private static boolean copy(File source, File target) {
        if (!source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
