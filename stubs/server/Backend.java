/*
 * Stand-in for the app's own backend (see ApiServer): the endpoint logic and all state, in memory.
 * Accounts come only from sign-ups through v3/login (no seed list); profiles, media, settings,
 * locations, relations (flips, likes, passes, matches, blocks, reports, first messages), purchases
 * and the records the app uploads live here. Replies carry the JSON keys of the app's response
 * beans (UserInfoV3Response, IAPInfoBean, ...). Membership follows only purchases the billing
 * stand-in's store confirms it sold (storeSold), so by default no one is paid. The operator
 * suspends accounts and devices (suspend); an account answers only the device it last signed in
 * on (1018 to the others).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.netease.nimlib.server.ImServer;

public class Backend {
    static final long HOUR = 3600 * 1000L;
    static final long DAY = 24 * HOUR;
    /** Free card flips per 24 h for members who are neither paid nor women. */
    static final int FREE_FLIPS = 10;
    static final long BOOST_MS = 30 * 60 * 1000L;
    /**
     * A match, or a chat opened on a card I flipped, must break the ice within this window
     * (OtherUserMessageInfoResponse.sessionStopTime).
     */
    static final long SESSION_MS = DAY;
    /** How far this server's clock runs ahead of the machine's; tests move it on (advanceClock). */
    private static volatile long clockOffset;

    // Relation types, as AppCache.convertItemType reads them.
    static final int UNLIKE = 0, LIKE = 1, FIRST_MSG = 2, BLOCK = 4, REPORT = 5, FLIP = 6, MATCH = 10;
    static final int WOMAN = 1;
    // verifiedStatus: 1 in review, 2 failed, 3 verified, 4 skipped.
    static final int VERIFY_REVIEW = 1, VERIFIED = 3;

    private final String baseUrl;
    private final String imKey;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> uidByFirebaseUid = new HashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String[]> pendingUploads = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();
    /** What the app reports that has no other effect here: attribution, logs, screenshots, ... */
    private final List<JsonObject> records = new ArrayList<>();
    private long nextId = 1;
    private int nextUid = 10000001;

    Backend(String baseUrl) {
        this.baseUrl = baseUrl;
        this.imKey = token(16);
    }

    static final class Account {
        String uid;
        String firebaseUid;
        String imToken;
        String channel;
        String email;
        String deviceId;
        String language;
        long createdAt;
        long loginAt;
        long lastActive;
        /** Profile fields under their UserInfoV3Response keys. */
        final JsonObject profile = new JsonObject();
        final JsonObject config = new JsonObject();
        final JsonObject privacy = new JsonObject();
        JsonObject filter = new JsonObject();
        JsonObject device = new JsonObject();
        final List<JsonObject> positions = new ArrayList<>();
        int superFlipCount;
        int boostCount;
        int boostOrderCount;
        int superFlipOrderCount;
        int flipsUsed;
        long flipPeriodEnd;
        long boostStart;
        long boostEnd;
        boolean boostTipSeen = true;
        int riskStatus;
        int complaints;
        JsonObject warning;
        /** The operator's suspension (suspend): the app's banned type 0, 3 or 4 (-1 none), and devices. */
        int bannedType = -1;
        final List<String> bannedDevices = new ArrayList<>();
    }

    static final class Relation {
        long id;
        String from;
        String to;
        int type;
        int status;
        long timeAt;
        boolean read;
    }

    static final class StoredFile {
        final String owner;
        final String contentType;
        final byte[] bytes;

        StoredFile(String owner, String contentType, byte[] bytes) {
            this.owner = owner;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class Purchase {
        String token;
        String orderId;
        String productId;
        String uid;
        long time;
        long expiresAt;
        boolean consumed;
    }

    /** What a call answers: data or a list page, or an error code. */
    static final class Reply {
        int code = 200;
        String message = "";
        JsonElement data;
        JsonObject page;
        JsonObject popUps;

        static Reply of(JsonElement data) {
            Reply r = new Reply();
            r.data = data;
            return r;
        }

        static Reply error(int code, String message, JsonObject popUps) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            r.popUps = popUps;
            return r;
        }
    }

    static final class ApiError extends Exception {
        final int code;
        final JsonObject popUps;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, JsonObject popUps) {
            super(message);
            this.code = code;
            this.popUps = popUps;
        }
    }

    //=======================================================
    //= Dispatch
    //=======================================================

    synchronized Reply call(String method, String path, Map<String, String> query, JsonObject body,
                            String idToken, String deviceId) throws ApiError {
        long now = now();
        switch (method + " " + path) {
            case "GET timestamp":
                JsonObject ts = new JsonObject();
                ts.addProperty("timestamp", String.valueOf(now / 1000));
                return Reply.of(ts);
            case "GET configurations":
                return Reply.of(ServerConfig.config(null));
            case "POST v3/config/android":
                return Reply.of(ServerConfig.config(body.getAsJsonArray("paths")));
            case "POST v3/config/stw":
                return list(ServerConfig.sensitiveWords(), null);
            case "POST v3/login":
                return Reply.of(login(idToken != null ? idToken : str(body, "idToken"), body, deviceId, now));
            case "POST v3/log/report":
                // Also sent before sign-in (a failed login): the device (imei) names the sender
                // then, the account (uuid) once there is one.
                JsonObject payload = ApiServer.idTokenPayload(idToken);
                Account sender = payload == null ? null : accounts.get(uidByFirebaseUid.get(str(payload, "sub")));
                record(path, sender, body, now);
                return ok();
            default:
                break;
        }
        Account me = caller(idToken);
        if (deviceId != null && me.deviceId != null && !deviceId.equals(me.deviceId)) {
            throw new ApiError(1018, "signed in on another device");
        }
        me.lastActive = now;
        String[] p = path.split("/");
        switch (method + " " + path) {
            case "POST v3/logout":
                me.imToken = token(16);
                ImServer.registerToken(me.uid, me.imToken);
                return ok();
            case "POST v3/user/loginat":
                me.loginAt = now;
                return ok();
            case "POST v3/user/update/channel":
                return linkChannel(me, str(body, "idToken"));
            case "POST v3/user/update/language":
                me.language = str(body, "language");
                record(path, me, body, now);
                return ok();
            case "POST v3/user/del":
                deleteAccount(me, body, now);
                return ok();
            case "POST v3/device/info":
                me.device = body;
                me.deviceId = str(body, "deviceId");
                return ok();
            case "GET v3/user/config":
                return Reply.of(me.config.deepCopy());
            case "POST v3/user/config":
                for (String key : body.keySet()) {
                    if (me.config.has(key)) {
                        me.config.add(key, body.get(key));
                    }
                }
                return ok();
            case "POST v3/user/privacy/config/details":
                return Reply.of(me.privacy.deepCopy());
            case "POST v3/user/privacy/config/edit":
                String field = str(body, "type");
                if (field == null || !me.privacy.has(field)) {
                    throw new ApiError(400, "unknown privacy item " + field);
                }
                me.privacy.addProperty(field, (int) num(body, "code"));
                return ok();
            case "GET v3/user/relations/cards/filter":
                return Reply.of(filterConfig(me));
            case "POST v3/user/relations/cards/v1":
                return Reply.of(cards(me, body, now));
            case "POST v3/user/relations/for/you":
                return discover(me, body, false, now);
            case "POST v3/user/relations/active":
                return discover(me, body, true, now);
            case "POST v3/user/relations/search/into/me":
                return relationList(me, FLIP, null, 1, str(body, "lastId"), pageSize(body), null, 0, now);
            case "POST v3/user/relations/flip/v1":
                return Reply.of(flip(me, str(body, "flipUid"), num(body, "superFlip") == 1, now));
            case "POST v3/user/relations/super/flip":
                return Reply.of(flip(me, str(body, "superFlipUid"), true, now));
            case "GET v3/user/super/flip":
                return Reply.of(superFlipInfo(me, now));
            case "POST v3/user/relations/like":
                return Reply.of(like(me, other(str(body, "likeUid")), num(body, "unLike") == 1, now));
            case "POST v3/user/relations/cancel/unlike":
                remove(me.uid, str(body, "uid"), UNLIKE);
                return ok();
            case "POST v3/user/relations/first/send/msg":
                Account to = other(str(body, "toUid"));
                if (find(me.uid, to.uid, FIRST_MSG) == null) {
                    add(me.uid, to.uid, FIRST_MSG, 1, now);
                }
                return ok();
            case "POST v3/user/relations/block":
                block(me, other(str(body, "blockUid")), num(body, "unBlock") != 1, now);
                return ok();
            case "POST v3/user/relations/block/report":
                report(me, other(str(body, "reportUid")), body, now);
                return ok();
            case "POST v3/user/relations/cancel/match":
                unmatch(me.uid, str(body, "uid"));
                return ok();
            case "POST v3/user/relations/read":
                for (Relation r : relations) {
                    if (r.from.equals(str(body, "uid")) && r.to.equals(me.uid) && r.type == num(body, "type")) {
                        r.read = true;
                    }
                }
                return ok();
            case "POST v3/user/relations/search":
                return search(me, body, now);
            case "POST v3/user/relations/shop/window":
                return shopWindow(me, body, now);
            case "POST v3/user/relations/session/simple":
                return sessions(me, body, now);
            case "POST v3/user/relations/search/passed/matches":
                return passedMatches(me, body, now);
            case "GET v3/user/relations/has/passed/matches":
                JsonObject has = new JsonObject();
                has.addProperty("hasPassedMatches", passedLikers(me).isEmpty() ? 0 : 1);
                return Reply.of(has);
            case "GET v3/user/relations/count/passed/matches/liked/me":
                JsonObject count = new JsonObject();
                count.addProperty("likedMeCount", passedLikers(me).size());
                return Reply.of(count);
            case "POST v3/user/relations/unread/like/me":
                return Reply.of(unreadLikes(me, now));
            case "POST v3/user/risk/report":
                return Reply.of(riskReport(me, body, now));
            case "POST v3/user/check/limit":
                if (body.has("useAgainBoost")) {
                    me.boostTipSeen = true;
                }
                if (body.has("userWaring") && me.warning != null && num(me.warning, "id") == num(body, "userWaring")) {
                    me.warning.addProperty("status", 1);
                }
                return ok();
            case "POST v3/user/boost/me/v1":
                return Reply.of(boost(me, now));
            case "GET v3/user/boost/count":
                return Reply.of(boostInfo(me, now));
            case "POST v3/im/session/screenshot":
            case "POST v3/user/attribution":
                record(path, me, body, now);
                return ok();
            case "POST v3/iap/check/exist":
                JsonObject exist = new JsonObject();
                exist.addProperty("exist", purchaseByMd5(str(body, "receiptMd5")) != null ? 1 : 0);
                return Reply.of(exist);
            case "POST v3/iap/android":
                return Reply.of(purchase(me, body, now));
            case "POST v3/iap/android/consume":
                Purchase consumed = purchases.get(str(body, "purchaseToken"));
                if (consumed == null || !consumed.uid.equals(me.uid)) {
                    throw new ApiError(404, "unknown purchase");
                }
                consumed.consumed = true;
                return ok();
            case "GET v3/iap/android/before":
                JsonObject order = new JsonObject();
                order.addProperty("orderNo", "HU" + me.uid + "-" + (nextId++));
                record(path, me, order, now);
                return Reply.of(order);
            case "POST v3/iap/android/transfer":
                return Reply.of(transfer(me, str(body, "purchaseToken"), now));
            case "POST v3/user/position/info/addOrEdit":
                return Reply.of(savePosition(me, body));
            case "POST v3/user/position/info/del":
                me.positions.remove(position(me, str(body, "id")));
                return ok();
            case "POST v3/user/position/info/list":
                return list(me.positions, null);
            case "POST v3/user/position/info/edit/select":
                select(me, position(me, str(body, "id")));
                return ok();
            case "POST v3/user/position/info/report":
                reportPosition(me, body);
                return ok();
            default:
                break;
        }
        // Calls with an id in the path.
        if (path.startsWith("v3/user/own/") && "GET".equals(method)) {
            if (!me.uid.equals(p[3])) {
                throw new ApiError(403, "not your account");
            }
            return Reply.of(ownView(me, false, now));
        }
        if (path.startsWith("v3/user/other/message/") && "GET".equals(method)) {
            return Reply.of(messageInfo(me, other(p[4]), now));
        }
        if (path.startsWith("v3/user/other/") && "GET".equals(method)) {
            Account other = other(p[3]);
            checkVisible(me, other);
            return Reply.of(otherView(me, other, now));
        }
        if (path.startsWith("v3/user/relations/del/") && "DELETE".equals(method)) {
            String uid = p[4];
            for (Iterator<Relation> it = relations.iterator(); it.hasNext(); ) {
                Relation r = it.next();
                if (r.from.equals(me.uid) && r.to.equals(uid) || r.type == MATCH && r.from.equals(uid) && r.to.equals(me.uid)) {
                    it.remove();
                }
            }
            return ok();
        }
        if (path.startsWith("v3/user/partial/") && "POST".equals(method)) {
            own(me, p[3]);
            checkAge(body, now);
            updatePartial(me, body);
            return ok();
        }
        if (path.startsWith("v3/user/") && p.length == 3 && "POST".equals(method)) {
            own(me, p[2]);
            checkAge(body, now);
            updateFull(me, body);
            return ok();
        }
        if (path.startsWith("v3/sign/update/") && "GET".equals(method)) {
            return Reply.of(uploadTicket(me, p[3]));
        }
        if (path.startsWith("user/") && "PATCH".equals(method)) {
            own(me, p[1]);
            return Reply.of(updateLegacy(me, body, now));
        }
        if (path.startsWith("media/user/") && "GET".equals(method)) {
            JsonObject media = new JsonObject();
            media.add("list", mediaList(other(p[2])));
            return Reply.of(media);
        }
        if (path.startsWith("media/") && p.length == 2 && "POST".equals(method)) {
            own(me, p[1]);
            return Reply.of(addMedia(me, body));
        }
        if (path.startsWith("media/") && p.length == 4 && "DELETE".equals(method)) {
            own(me, p[1]);
            deleteMedia(me, (int) num(new JsonPrimitive(p[3])));
            return ok();
        }
        throw new ApiError(404, "no such endpoint: " + method + " " + path);
    }

    //=======================================================
    //= Accounts and profiles
    //=======================================================

    private JsonObject login(String idToken, JsonObject body, String deviceId, long now) throws ApiError {
        JsonObject payload = ApiServer.idTokenPayload(idToken);
        if (payload == null) {
            throw new ApiError(1001, "invalid id token");
        }
        String firebaseUid = str(payload, "sub");
        String device = str(body, "deviceId") != null ? str(body, "deviceId") : deviceId;
        for (Account s : accounts.values()) {
            if (s.bannedDevices.contains(device)) {
                throw new ApiError(1004, "this device is suspended");
            }
        }
        Account a = accounts.get(uidByFirebaseUid.get(firebaseUid));
        if (a != null && a.bannedType >= 0) {
            throw new ApiError(1012, "this profile is suspended");
        }
        if (a != null && closedRegion(a)) {
            throw new ApiError(1200, "not available in your country or region");
        }
        if (a == null) {
            a = new Account();
            a.uid = String.valueOf(nextUid++);
            a.firebaseUid = firebaseUid;
            a.createdAt = now;
            a.channel = provider(payload);
            a.email = str(payload, "email");
            String[] configKeys = {"enableHideProfile", "enabledBeLikedNotice", "enabledImNotice",
                    "enabledMatchNotice", "autoUpdateAddress", "distanceUnit", "heightUnit"};
            int[] configDefaults = {0, 1, 1, 1, 1, 0, 0};
            for (int i = 0; i < configKeys.length; i++) {
                a.config.addProperty(configKeys[i], configDefaults[i]);
            }
            for (String key : new String[]{"PROFILE", "AGE", "ONLINE_STATUS", "SENSITIVE_CONTENT", "DISTANCE"}) {
                a.privacy.addProperty(key, 0);
            }
            // The filter until one is saved: the app's own defaults, ages 18 to 80+ and beyond the distance.
            a.filter.addProperty("startAge", 18);
            a.filter.addProperty("endAge", 81);
            a.filter.addProperty("expandDistance", 1);
            accounts.put(a.uid, a);
            uidByFirebaseUid.put(firebaseUid, a.uid);
        }
        if (body.has("device") && body.get("device").isJsonObject()) {
            a.device = body.getAsJsonObject("device");
        }
        a.deviceId = device;
        a.loginAt = now;
        a.lastActive = now;
        a.imToken = token(16);
        ImServer.registerToken(a.uid, a.imToken);
        return ownView(a, true, now);
    }

    private Account caller(String idToken) throws ApiError {
        JsonObject payload = ApiServer.idTokenPayload(idToken);
        Account a = payload == null ? null : accounts.get(uidByFirebaseUid.get(str(payload, "sub")));
        if (a == null) {
            throw new ApiError(1001, "please sign in again");
        }
        return a;
    }

    private Account other(String uid) throws ApiError {
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) {
            throw new ApiError(404, "no such user " + uid);
        }
        return a;
    }

    private static void own(Account me, String uid) throws ApiError {
        if (!me.uid.equals(uid)) {
            throw new ApiError(403, "not your account");
        }
    }

    /**
     * The operator suspends an account with the app's banned type (0 account, 3 device, 4 profile)
     * and the devices named, or lifts its suspension with type -1.
     */
    public synchronized void suspend(String uid, int bannedType, String... deviceIds) {
        Account a = accounts.get(uid);
        a.bannedType = bannedType;
        a.bannedDevices.clear();
        a.bannedDevices.addAll(Arrays.asList(deviceIds));
    }

    /** The country of the account's selected position is closed (ServerConfig). */
    private static boolean closedRegion(Account a) {
        return ServerConfig.closedCountry(str(selected(a), "countryCode"));
    }

    /** A birthday that makes the member younger than 18 is refused before anything is stored. */
    private static void checkAge(JsonObject body, long now) throws ApiError {
        if (str(body, "birthday") != null && age((long) num(body, "birthday"), now) < 18) {
            throw new ApiError(1016, "you must be 18 or older");
        }
    }

    private Reply linkChannel(Account me, String idToken) throws ApiError {
        JsonObject payload = ApiServer.idTokenPayload(idToken);
        if (payload == null || !me.firebaseUid.equals(str(payload, "sub"))) {
            throw new ApiError(400, "id token does not belong to this account");
        }
        me.channel = provider(payload);
        me.email = str(payload, "email");
        return ok();
    }

    private void deleteAccount(Account me, JsonObject reason, long now) {
        record("v3/user/del", me, reason, now);
        accounts.remove(me.uid);
        uidByFirebaseUid.remove(me.firebaseUid);
        for (Iterator<Relation> it = relations.iterator(); it.hasNext(); ) {
            Relation r = it.next();
            if (r.from.equals(me.uid) || r.to.equals(me.uid)) {
                it.remove();
            }
        }
        files.values().removeIf(f -> me.uid.equals(f.owner));
        ImServer.registerToken(me.uid, token(16));
    }

    /** UpdateUserInfoPartRequest: registration answers, location, photos, voice, verification. */
    private void updatePartial(Account me, JsonObject body) throws ApiError {
        JsonObject p = me.profile;
        if (body.has("genders")) {
            p.addProperty("gender", (int) num(body, "genders"));
        }
        if (body.has("likedGenders")) {
            p.add("likeGenders", body.get("likedGenders"));
        }
        if (str(body, "birthday") != null) {
            p.addProperty("birthday", (long) num(body, "birthday"));
        }
        copy(body, p, "city", "address");
        JsonObject geo = body.has("geo") && body.get("geo").isJsonObject() ? body.getAsJsonObject("geo") : null;
        if (geo != null) {
            p.addProperty("lat", num(geo, "lat"));
            p.addProperty("lng", num(geo, "lng"));
        } else if (num(body, "lat") != 0 || num(body, "lng") != 0) {
            p.addProperty("lat", num(body, "lat"));
            p.addProperty("lng", num(body, "lng"));
        }
        if (num(body, "photosForce") == 1) {
            p.add("photos", new JsonArray());
        } else if (body.has("photos")) {
            JsonArray photos = new JsonArray();
            for (JsonElement m : body.getAsJsonArray("photos")) {
                photos.add(media(me, m.getAsJsonObject(), 1));
            }
            p.add("photos", photos);
        }
        if (num(body, "audioForce") == 1) {
            p.remove("audio");
        } else if (body.has("audio")) {
            p.add("audio", media(me, body.getAsJsonObject("audio"), 3));
        }
        if (body.has("verifyImage")) {
            p.add("verifyImage", media(me, body.getAsJsonObject("verifyImage"), 4));
            p.addProperty("verifiedStatus", VERIFY_REVIEW);
        }
        if (body.has("verifiedStatus")) {
            p.addProperty("verifiedStatus", (int) num(body, "verifiedStatus"));
        }
        if (body.has("boostMe")) {
            me.boostTipSeen = true;
        }
    }

    /**
     * UpdateUserInfoFullRequest: name, bio, kinks (comma-joined), details and answers. It replaces
     * them: a field the body leaves out (Gson leaves out nulls) is cleared, except the answers, which
     * Edit profile sends only when one of them changed.
     */
    private void updateFull(Account me, JsonObject body) {
        JsonObject p = me.profile;
        for (String key : new String[]{"userName", "aboutMe", "userExpandInfo", "kinks"}) {
            p.remove(key);
        }
        copy(body, p, "userName", "aboutMe");
        if (body.has("userExpandInfo")) {
            p.add("userExpandInfo", body.get("userExpandInfo"));
        }
        if (body.has("questions")) {
            p.add("questions", body.get("questions"));
        }
        if (body.has("kinks")) {
            JsonArray kinks = new JsonArray();
            for (String k : str(body, "kinks").split(",")) {
                if (!k.trim().isEmpty()) {
                    kinks.add(k.trim());
                }
            }
            p.add("kinks", kinks);
        }
    }

    /**
     * The older PATCH user/{id} (UpdateUserInfoRequest, snake_case): applies what it carries and
     * answers the older user shape (UserInfoResponse).
     */
    private JsonObject updateLegacy(Account me, JsonObject body, long now) throws ApiError {
        JsonObject p = me.profile;
        JsonObject s = body.has("setting") ? body.getAsJsonObject("setting") : new JsonObject();
        JsonObject as = body.has("assisted") ? body.getAsJsonObject("assisted") : new JsonObject();
        copy(s, p, "city", "address", "color");
        if (str(s, "slogan") != null) {
            p.addProperty("aboutMe", str(s, "slogan"));
        }
        if (str(s, "x") != null && str(s, "y") != null) {
            p.addProperty("lat", num(s, "x"));
            p.addProperty("lng", num(s, "y"));
        }
        if (str(s, "birthday") != null) {
            p.addProperty("birthday", (long) num(s, "birthday"));
        }
        if (s.has("liked_genders")) {
            p.add("likeGenders", s.get("liked_genders"));
        }
        if (str(s, "avatar") != null) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("url", str(s, "avatar"));
            JsonArray photos = p.has("photos") ? p.getAsJsonArray("photos") : new JsonArray();
            JsonArray next = new JsonArray();
            next.add(media(me, avatar, 1));
            for (int i = 1; i < photos.size(); i++) {
                next.add(photos.get(i));
            }
            p.add("photos", next);
        }
        if (str(s, "voice") != null) {
            JsonObject voice = new JsonObject();
            voice.addProperty("url", str(s, "voice"));
            p.add("audio", media(me, voice, 3));
        }
        if (str(s, "distance_unit") != null) {
            me.config.addProperty("distanceUnit", (int) num(s, "distance_unit"));
        }
        if (str(as, "name") != null) {
            p.addProperty("userName", str(as, "name"));
        }
        if (as.has("qa")) {
            p.add("questions", as.get("qa"));
        }
        JsonObject info = p.has("userExpandInfo") ? p.getAsJsonObject("userExpandInfo") : new JsonObject();
        String[][] details = {{"height", "height"}, {"ethnicity", "ethnicity"}, {"somatotype", "bodyType"},
                {"relationship", "relationshipStatus"}, {"religion", "religion"}, {"education", "education"},
                {"drinking", "drinking"}, {"smoking", "smoking"}, {"drugs", "drugs"},
                {"std_status", "stdStatus"}, {"std_check", "stdCheck"}};
        for (String[] d : details) {
            if (str(as, d[0]) != null) {
                info.addProperty(d[1], (int) num(as, d[0]));
            }
        }
        if (str(as, "occupation") != null) {
            info.addProperty("jobTitle", str(as, "occupation"));
        }
        p.add("userExpandInfo", info);

        JsonObject out = new JsonObject();
        out.addProperty("id", me.uid);
        out.addProperty("name", str(p, "userName"));
        JsonObject avatar = firstPhoto(me);
        out.addProperty("avatar", avatar == null ? null : str(avatar, "url"));
        out.addProperty("thumb", avatar == null ? null : str(avatar, "url"));
        out.addProperty("voice", p.has("audio") ? str(p.getAsJsonObject("audio"), "url") : null);
        copy(p, out, "color", "city", "address");
        out.addProperty("slogan", str(p, "aboutMe"));
        out.addProperty("x", str(p, "lat"));
        out.addProperty("y", str(p, "lng"));
        out.addProperty("birthday", str(p, "birthday"));
        JsonArray genders = new JsonArray();
        genders.add((int) num(p, "gender"));
        out.add("genders", genders);
        out.add("liked_genders", p.has("likeGenders") ? p.get("likeGenders") : new JsonArray());
        out.add("qa", p.has("questions") ? p.get("questions") : new JsonArray());
        out.add("medias", mediaList(me));
        out.addProperty("status", "1");
        out.addProperty("membership", String.valueOf(vip(me, now) ? 1 : 0));
        out.addProperty("distance_unit", str(me.config, "distanceUnit"));
        return out;
    }

    /**
     * The caller's own view (UserInfoV3Response); login adds the IM credentials.
     */
    private JsonObject ownView(Account a, boolean withIm, long now) {
        JsonObject v = a.profile.deepCopy();
        v.remove("verifyImage");
        v.remove("color");
        v.addProperty("uid", a.uid);
        v.addProperty("imUid", a.uid);
        v.addProperty("showUserId", a.uid);
        v.addProperty("deviceId", a.deviceId);
        if (withIm) {
            v.addProperty("imToken", a.imToken);
            v.addProperty("imKey", imKey);
        }
        common(v, a, now);
        v.addProperty("age", age(a, now));
        location(v, a);
        v.add("iap", iap(a, now));
        v.addProperty("status", 1);
        v.addProperty("deviceStatus", a.bannedDevices.contains(a.deviceId) ? 0 : 1);
        // UserOpService reads pageBlocking 3, 2 and 1 as the banned types 0, 3 and 4.
        v.addProperty("pageBlocking", a.bannedType == 0 ? 3 : a.bannedType == 3 ? 2 : a.bannedType == 4 ? 1 : 0);
        v.addProperty("regionStatus", closedRegion(a) ? 1 : 0);
        // The first-discount deadline, for an account that never subscribed.
        long discount = ServerConfig.firstDiscountMs();
        v.addProperty("firstDiscountTfc", discount > 0 && vipExpiredAt(a) == 0 ? a.createdAt + discount : 0);
        v.addProperty("riskStatus", a.riskStatus);
        v.addProperty("newUser", now - a.createdAt < DAY ? 1 : 0);
        v.addProperty("loginAt", a.loginAt);
        v.addProperty("lastLoginTime", a.loginAt);
        v.addProperty("expiredAt", vipExpiredAt(a));
        if (a.warning != null) {
            v.add("warning", a.warning.deepCopy());
        }
        JsonObject privacy = new JsonObject();
        privacy.add("profileCode", a.privacy.get("PROFILE"));
        privacy.add("ageCode", a.privacy.get("AGE"));
        privacy.add("onlineStatusCode", a.privacy.get("ONLINE_STATUS"));
        privacy.add("sensitiveContentCode", a.privacy.get("SENSITIVE_CONTENT"));
        privacy.add("distanceCode", a.privacy.get("DISTANCE"));
        v.add("userPrivacyConfig", privacy);
        v.addProperty("enabledBeLikedNotification", (int) num(a.config, "enabledBeLikedNotice"));
        v.addProperty("enabledMatchNotification", (int) num(a.config, "enabledMatchNotice"));
        v.addProperty("enabledImNotification", (int) num(a.config, "enabledImNotice"));
        JsonObject selected = selected(a);
        if (selected != null) {
            v.add("positionInfo", selected.deepCopy());
        }
        // Profile tasks: 10 points a photo (up to 4), 15 each for bio, details, answers, selfie.
        int photos = Math.min(4, a.profile.has("photos") ? a.profile.getAsJsonArray("photos").size() : 0);
        boolean bio = str(a.profile, "aboutMe") != null && !str(a.profile, "aboutMe").isEmpty();
        boolean details = a.profile.has("userExpandInfo") && a.profile.getAsJsonObject("userExpandInfo").size() > 0;
        boolean answers = false;
        if (a.profile.has("questions")) {
            for (JsonElement q : a.profile.getAsJsonArray("questions")) {
                String answer = str(q.getAsJsonObject(), "answer");
                answers |= answer != null && !answer.isEmpty();
            }
        }
        boolean selfie = num(a.profile, "verifiedStatus") == VERIFY_REVIEW || num(a.profile, "verifiedStatus") == VERIFIED;
        JsonObject task = new JsonObject();
        task.addProperty("firstPhotoCode", photos > 0 ? 1 : 0);
        task.addProperty("morePhotoCode", photos >= 4 ? 1 : 0);
        task.addProperty("bioCode", bio ? 1 : 0);
        task.addProperty("detailsCode", details ? 1 : 0);
        task.addProperty("questionCode", answers ? 1 : 0);
        task.addProperty("verifyPhotoCode", selfie ? 1 : 0);
        v.add("profileTask", task);
        v.addProperty("profileTaskScore", photos * 10 + 15 * ((bio ? 1 : 0) + (details ? 1 : 0) + (answers ? 1 : 0) + (selfie ? 1 : 0)));
        return v;
    }

    /**
     * Another member as the viewer may see them: the privacy items AGE, ONLINE_STATUS and DISTANCE
     * (0 everyone, 1 matches, 2 only me) hide age, activity and distance; relations between the
     * two come along.
     */
    private JsonObject otherView(Account viewer, Account a, long now) {
        JsonObject v = new JsonObject();
        v.addProperty("uid", a.uid);
        v.addProperty("imUid", a.uid);
        copy(a.profile, v, "userName", "gender", "likeGenders", "aboutMe", "title", "questions",
                "userExpandInfo", "kinks", "city", "photos", "audio", "verifiedStatus");
        common(v, a, now);
        boolean matched = find(viewer.uid, a.uid, MATCH) != null;
        if (visible(a, "AGE", matched)) {
            v.addProperty("age", age(a, now));
            copy(a.profile, v, "birthday");
        }
        if (visible(a, "ONLINE_STATUS", matched)) {
            long ago = now - a.lastActive;
            v.addProperty("activeCode", ago < 10 * 60 * 1000L ? 0 : ago < DAY ? 1 : 2);
            v.addProperty("activeDes", ago < 10 * 60 * 1000L ? "Active now" : ago < DAY
                    ? "Active " + Math.max(1, ago / HOUR) + " h ago" : "Active " + ago / DAY + " days ago");
            v.addProperty("lastLoginTime", a.lastActive);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            v.addProperty("lastLoginTimeFormat", format.format(new Date(a.lastActive)));
        } else {
            v.addProperty("activeCode", -1);
        }
        double km = distanceKm(viewer, a);
        if (km >= 0 && visible(a, "DISTANCE", matched)) {
            v.addProperty("distance", (float) km);
            long miles = Math.round(km / 1.609344);
            v.addProperty("distanceDes", num(viewer.config, "distanceUnit") == 1
                    ? Math.round(km) + " km" : miles + (miles == 1 ? " mile" : " miles"));
        }
        v.addProperty("isBoost", a.boostEnd > now ? 1 : 0);
        v.addProperty("boostEndTime", a.boostEnd);
        v.addProperty("likeMe", find(a.uid, viewer.uid, LIKE) != null ? 1 : 0);
        JsonArray between = new JsonArray();
        for (Relation r : relations) {
            boolean mine = r.from.equals(viewer.uid) && r.to.equals(a.uid);
            if (mine || r.from.equals(a.uid) && r.to.equals(viewer.uid)) {
                between.add(relationBean(r, !mine));
            }
        }
        v.add("relations", between);
        return v;
    }

    /** Fields both views share: avatar (first photo), counts, membership, verification. */
    private void common(JsonObject v, Account a, long now) {
        JsonObject avatar = firstPhoto(a);
        if (avatar != null) {
            v.add("avatar", avatar.deepCopy());
        }
        v.addProperty("numPhotos", a.profile.has("photos") ? a.profile.getAsJsonArray("photos").size() : 0);
        v.addProperty("lengthVoice", a.profile.has("audio") ? (int) num(a.profile.getAsJsonObject("audio"), "length") : 0);
        int membership = vip(a, now) ? 1 : 0;
        v.addProperty("membership", membership);
        v.addProperty("memberShip", membership);
        v.addProperty("isVerified", num(a.profile, "verifiedStatus") == VERIFIED ? 1 : 0);
        v.addProperty("isBoost", a.boostEnd > now ? 1 : 0);
        v.addProperty("boostEndTime", a.boostEnd);
    }

    private static boolean visible(Account a, String item, boolean matched) {
        int code = (int) num(a.privacy, item);
        return code == 0 || code == 1 && matched;
    }

    /** Privacy item PROFILE (0 everyone, 1 verified members, 2 only me), blocks and hiding. */
    private boolean profileVisible(Account viewer, Account a) {
        int code = (int) num(a.privacy, "PROFILE");
        return num(a.config, "enableHideProfile") != 1
                && (code == 0 || code == 1 && num(viewer.profile, "verifiedStatus") == VERIFIED)
                && find(viewer.uid, a.uid, BLOCK) == null && find(a.uid, viewer.uid, BLOCK) == null;
    }

    private void checkVisible(Account viewer, Account a) throws ApiError {
        boolean related = find(viewer.uid, a.uid, MATCH) != null || find(a.uid, viewer.uid, LIKE) != null;
        if (viewer != a && !related && !profileVisible(viewer, a)) {
            JsonObject pop = new JsonObject();
            pop.addProperty("title", "Profile not available");
            pop.addProperty("subTitle", num(a.privacy, "PROFILE") == 1
                    ? "This member shows the profile to verified members only." : "This member has hidden the profile.");
            pop.addProperty("button0", "OK");
            throw new ApiError(1005, "profile not available", pop);
        }
    }

    private JsonObject messageInfo(Account me, Account a, long now) {
        JsonObject v = new JsonObject();
        v.addProperty("uid", a.uid);
        v.addProperty("imUid", a.uid);
        copy(a.profile, v, "userName", "gender");
        JsonObject avatar = firstPhoto(a);
        if (avatar != null) {
            v.add("avatar", avatar.deepCopy());
        }
        v.addProperty("memberShip", vip(a, now) ? 1 : 0);
        double km = distanceKm(me, a);
        v.addProperty("distance", km < 0 ? 0 : (float) km);
        v.addProperty("breakIce", brokeIce(me.uid, a.uid) ? 1 : 0);
        Relation start = sessionStart(me, a);
        v.addProperty("sessionStopTime", start == null ? 0 : start.timeAt + SESSION_MS);
        Relation last = null;
        for (Relation r : relations) {
            if (r.from.equals(me.uid) && r.to.equals(a.uid) || r.from.equals(a.uid) && r.to.equals(me.uid)) {
                last = r;
            }
        }
        if (last != null) {
            v.add("lastRelation", relationBean(last, last.to.equals(me.uid)));
        }
        return v;
    }

    private Reply sessions(Account me, JsonObject body, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : body.has("imIds") ? body.getAsJsonArray("imIds") : new JsonArray()) {
            Account a = accounts.get(id.getAsString());
            if (a == null) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("uid", a.uid);
            s.addProperty("imId", a.uid);
            JsonObject avatar = firstPhoto(a);
            s.addProperty("avatar", avatar == null ? null : str(avatar, "url"));
            Relation start = sessionStart(me, a);
            long stop = start == null ? 0 : start.timeAt + SESSION_MS;
            s.addProperty("stopSessionTime", stop);
            s.addProperty("isShowCountdown", stop > now && !brokeIce(me.uid, a.uid) ? 1 : 0);
            list.add(s);
        }
        return list(list, null);
    }

    //=======================================================
    //= Media and files
    //=======================================================

    /**
     * v3/sign/update/{fileName}: a one-time upload URL on this server for a new file key, and the
     * URL the file will be served from.
     */
    private JsonObject uploadTicket(Account me, String fileName) {
        String key = me.uid + "_" + (nextId++) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String ticket = token(12);
        pendingUploads.put(key, new String[]{me.uid, ticket});
        JsonObject t = new JsonObject();
        t.addProperty("fileName", key);
        t.addProperty("contentType", contentType(key));
        t.addProperty("uploadUrl", baseUrl + "store/" + key + "?token=" + ticket);
        t.addProperty("url", baseUrl + "files/" + key);
        return t;
    }

    synchronized void storeUpload(String key, String ticket, byte[] bytes, String contentType) throws ApiError {
        String[] pending = pendingUploads.get(key);
        if (pending == null || !pending[1].equals(ticket)) {
            throw new ApiError(403, "no upload ticket for " + key);
        }
        pendingUploads.remove(key);
        files.put(key, new StoredFile(pending[0], contentType != null ? contentType : contentType(key), bytes));
    }

    synchronized StoredFile file(String key) {
        return files.get(key);
    }

    /** POST upload (multipart): stores each part and answers its URL under the part's name. */
    synchronized Reply uploadMultipart(String idToken, List<ApiServer.Multipart> parts) throws ApiError {
        Account me = caller(idToken);
        JsonObject resources = new JsonObject();
        for (ApiServer.Multipart part : parts) {
            String name = part.fileName != null ? part.fileName : part.name;
            String key = me.uid + "_" + (nextId++) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(key, new StoredFile(me.uid, part.contentType != null && !part.contentType.startsWith("multipart")
                    ? part.contentType : contentType(key), part.bytes));
            resources.addProperty(part.name, baseUrl + "files/" + key);
        }
        JsonObject out = resources.deepCopy();
        out.add("resources", resources);
        return Reply.of(out);
    }

    /**
     * A media item (MediaBean) the app sends: its url, full or just the file key, must name a file
     * this member stored. The stored item keeps the full URL.
     */
    private JsonObject media(Account me, JsonObject in, int type) throws ApiError {
        String url = str(in, "url") != null && !str(in, "url").isEmpty() ? str(in, "url") : str(in, "fullUrl");
        String key = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        StoredFile file = files.get(key);
        if (file == null || !me.uid.equals(file.owner)) {
            throw new ApiError(400, "unknown media " + url);
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", "m_" + key);
        m.addProperty("url", baseUrl + "files/" + key);
        m.addProperty("fullUrl", baseUrl + "files/" + key);
        m.addProperty("type", type);
        m.addProperty("status", 1);
        m.addProperty("position", (int) num(in, "position"));
        m.addProperty("length", (int) num(in, "length"));
        m.addProperty("hasFace", (int) num(in, "hasFace"));
        copy(in, m, "riskScore");
        return m;
    }

    /** POST media/{uid} (AddMediaRequest): type 1 adds a photo, 3 sets the voice, 4 the selfie. */
    private JsonObject addMedia(Account me, JsonObject body) throws ApiError {
        int type = (int) num(body, "type");
        JsonObject m = media(me, body, type);
        if (type == 3) {
            me.profile.add("audio", m);
        } else if (type == 4) {
            me.profile.add("verifyImage", m);
            me.profile.addProperty("verifiedStatus", VERIFY_REVIEW);
        } else {
            JsonArray photos = me.profile.has("photos") ? me.profile.getAsJsonArray("photos") : new JsonArray();
            photos.add(m);
            me.profile.add("photos", photos);
        }
        JsonObject out = new JsonObject();
        out.add("mid", m.get("id"));
        return out;
    }

    private void deleteMedia(Account me, int type) {
        if (type == 4) {
            me.profile.remove("verifyImage");
            me.profile.addProperty("verifiedStatus", 0);
        } else if (type == 3) {
            me.profile.remove("audio");
        } else {
            me.profile.add("photos", new JsonArray());
        }
    }

    private JsonArray mediaList(Account a) {
        JsonArray list = new JsonArray();
        if (a.profile.has("photos")) {
            list.addAll(a.profile.getAsJsonArray("photos").deepCopy());
        }
        for (String key : new String[]{"audio", "verifyImage"}) {
            if (a.profile.has(key)) {
                list.add(a.profile.get(key).deepCopy());
            }
        }
        return list;
    }

    private static JsonObject firstPhoto(Account a) {
        JsonArray photos = a.profile.has("photos") ? a.profile.getAsJsonArray("photos") : null;
        JsonObject first = null;
        if (photos != null) {
            for (JsonElement e : photos) {
                if (first == null || num(e.getAsJsonObject(), "position") < num(first, "position")) {
                    first = e.getAsJsonObject();
                }
            }
        }
        return first;
    }

    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.US);
        return k.endsWith(".png") ? "image/png" : k.endsWith(".webp") ? "image/webp"
                : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : k.endsWith(".mp3") ? "audio/mpeg"
                : k.endsWith(".aac") || k.endsWith(".m4a") ? "audio/aac" : k.endsWith(".mp4") ? "video/mp4"
                : "application/octet-stream";
    }

    //=======================================================
    //= Locations
    //=======================================================

    private JsonObject savePosition(Account me, JsonObject body) throws ApiError {
        JsonObject pos = str(body, "id") != null && !str(body, "id").isEmpty() ? position(me, str(body, "id")) : null;
        if (pos == null) {
            pos = new JsonObject();
            pos.addProperty("id", String.valueOf(nextId++));
            pos.addProperty("type", me.positions.isEmpty() ? 1 : 0);
            pos.addProperty("selectStatus", 0);
            me.positions.add(pos);
        }
        copy(body, pos, "address", "city", "country", "countryCode", "lat", "lng");
        if (num(body, "selectStatus") == 1 || selected(me) == null) {
            select(me, pos);
        }
        JsonObject out = new JsonObject();
        out.add("id", pos.get("id"));
        return out;
    }

    private JsonObject position(Account me, String id) throws ApiError {
        for (JsonObject pos : me.positions) {
            if (str(pos, "id").equals(id)) {
                return pos;
            }
        }
        throw new ApiError(404, "no such location " + id);
    }

    private static void select(Account me, JsonObject pos) {
        for (JsonObject p : me.positions) {
            p.addProperty("selectStatus", p == pos ? 1 : 0);
        }
    }

    private static JsonObject selected(Account a) {
        for (JsonObject p : a.positions) {
            if (num(p, "selectStatus") == 1) {
                return p;
            }
        }
        return null;
    }

    /** v3/user/position/info/report: the city the device is in, kept on the device location. */
    private void reportPosition(Account me, JsonObject body) {
        JsonObject device = null;
        for (JsonObject p : me.positions) {
            if (num(p, "type") == 1) {
                device = p;
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", String.valueOf(nextId++));
            device.addProperty("type", 1);
            device.addProperty("selectStatus", me.positions.isEmpty() ? 1 : 0);
            me.positions.add(device);
        }
        copy(body, device, "city", "country", "countryCode");
        if (str(me.profile, "city") == null) {
            copy(body, me.profile, "city");
        }
    }

    /** Where a member is seen: the selected location (travel), else the device's. */
    private static double[] where(Account a) {
        JsonObject sel = selected(a);
        JsonObject src = sel != null && sel.has("lat") ? sel : a.profile.has("lat") ? a.profile : null;
        return src == null ? null : new double[]{num(src, "lat"), num(src, "lng")};
    }

    private static void location(JsonObject v, Account a) {
        double[] at = where(a);
        if (at != null) {
            v.addProperty("lat", String.valueOf(at[0]));
            v.addProperty("lng", String.valueOf(at[1]));
        }
    }

    /** Great-circle distance in km, or -1 when either location is unknown. */
    private static double distanceKm(Account a, Account b) {
        double[] p = where(a);
        double[] q = where(b);
        if (p == null || q == null) {
            return -1;
        }
        double dLat = Math.toRadians(q[0] - p[0]);
        double dLng = Math.toRadians(q[1] - p[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p[0]))
                * Math.cos(Math.toRadians(q[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    //=======================================================
    //= Discovery: cards, for you, active
    //=======================================================

    /**
     * Other members the filter lets through (GetDalraNiaRequest: genders, else the caller's liked
     * genders; startAge/endAge; verifyStatus 1 = verified only; distance in km unless
     * expandDistance is 1), boosted first, then nearest, then most recently active.
     */
    private List<Account> candidates(Account me, JsonObject f, long now) {
        List<Integer> genders = new ArrayList<>();
        JsonElement g = f.has("genders") && f.get("genders").isJsonArray() ? f.get("genders") : me.profile.get("likeGenders");
        if (g != null && g.isJsonArray()) {
            for (JsonElement e : g.getAsJsonArray()) {
                genders.add(e.getAsInt());
            }
        }
        int startAge = (int) num(f, "startAge");
        int endAge = (int) num(f, "endAge");
        double maxKm = num(f, "expandDistance") == 1 ? 0 : num(f, "distance");
        List<Account> out = new ArrayList<>();
        for (final Account a : accounts.values()) {
            if (a == me || num(a.profile, "gender") <= 0 || !profileVisible(me, a)) {
                continue;
            }
            if (!genders.isEmpty() && !genders.contains((int) num(a.profile, "gender"))) {
                continue;
            }
            int age = age(a, now);
            if (startAge > 0 && endAge > 0 && a.profile.has("birthday") && (age < startAge || age > endAge)) {
                continue;
            }
            if (num(f, "verifyStatus") == 1 && num(a.profile, "verifiedStatus") != VERIFIED) {
                continue;
            }
            double km = distanceKm(me, a);
            if (maxKm > 0 && km > maxKm) {
                continue;
            }
            out.add(a);
        }
        Collections.sort(out, new Comparator<Account>() {
            @Override
            public int compare(Account x, Account y) {
                int boost = Boolean.compare(y.boostEnd > now, x.boostEnd > now);
                if (boost != 0) {
                    return boost;
                }
                double dx = distanceKm(me, x);
                double dy = distanceKm(me, y);
                int near = Double.compare(dx < 0 ? Double.MAX_VALUE : dx, dy < 0 ? Double.MAX_VALUE : dy);
                return near != 0 ? near : Long.compare(y.lastActive, x.lastActive);
            }
        });
        return out;
    }

    /** Lucky Cards: candidates the caller has not flipped yet, and the free-flip quota. */
    private JsonObject cards(Account me, JsonObject body, long now) {
        me.filter = body.deepCopy();
        List<Account> list = new ArrayList<>();
        for (Account a : candidates(me, body, now)) {
            if (find(me.uid, a.uid, FLIP) == null) {
                list.add(a);
            }
        }
        JsonObject out = new JsonObject();
        out.add("date", page(list, body, me, now, null));
        quota(out, me, now, "surplusTurnCardCount", "expiredTurnCardTime");
        quota(out, me, now, "flipCount", "flipExpiredAt");
        return out;
    }

    /** For you (not passed, not flipped) and Active (active in the last 24 h). */
    private Reply discover(Account me, JsonObject body, boolean active, long now) {
        List<Account> list = new ArrayList<>();
        for (Account a : candidates(me, body, now)) {
            if (find(me.uid, a.uid, UNLIKE) == null && (active ? now - a.lastActive < DAY : find(me.uid, a.uid, FLIP) == null)) {
                list.add(a);
            }
        }
        if (active) {
            Collections.sort(list, (x, y) -> Long.compare(y.lastActive, x.lastActive));
        }
        Reply r = new Reply();
        r.page = new JsonObject();
        r.data = page(list, body, me, now, r.page);
        return r;
    }

    private JsonArray page(List<Account> list, JsonObject body, Account me, long now, JsonObject page) {
        List<JsonObject> views = new ArrayList<>();
        for (Account a : list) {
            views.add(otherView(me, a, now));
        }
        return pageOf(views, str(body, "lastId"), pageSize(body), "uid", page);
    }

    private JsonObject filterConfig(Account me) {
        JsonObject f = me.filter;
        JsonObject out = new JsonObject();
        out.addProperty("startAge", (int) num(f, "startAge"));
        out.addProperty("endAge", (int) num(f, "endAge"));
        out.addProperty("age", (int) num(f, "age"));
        out.addProperty("distance", (int) num(f, "distance"));
        out.addProperty("expandDistance", (int) num(f, "expandDistance"));
        out.addProperty("verifyStatus", (int) num(f, "verifyStatus"));
        out.addProperty("recentActive", (int) num(f, "recentActive"));
        out.add("genders", f.has("genders") ? f.get("genders") : me.profile.has("likeGenders")
                ? me.profile.get("likeGenders") : new JsonArray());
        double[] at = where(me);
        out.addProperty("x", at == null ? 0 : at[0]);
        out.addProperty("y", at == null ? 0 : at[1]);
        JsonObject sel = selected(me);
        out.addProperty("city", sel != null ? str(sel, "city") : str(me.profile, "city"));
        return out;
    }

    //=======================================================
    //= Relations
    //=======================================================

    private Relation add(String from, String to, int type, int status, long now) {
        Relation r = new Relation();
        r.id = nextId++;
        r.from = from;
        r.to = to;
        r.type = type;
        r.status = status;
        r.timeAt = now;
        relations.add(r);
        return r;
    }

    private Relation find(String from, String to, int type) {
        for (Relation r : relations) {
            if (r.type == type && r.from.equals(from) && r.to.equals(to)) {
                return r;
            }
        }
        return null;
    }

    private void remove(String from, String to, int type) {
        for (Iterator<Relation> it = relations.iterator(); it.hasNext(); ) {
            Relation r = it.next();
            if (r.type == type && r.from.equals(from) && r.to.equals(to)) {
                it.remove();
            }
        }
    }

    private void unmatch(String a, String b) {
        remove(a, b, MATCH);
        remove(b, a, MATCH);
        remove(a, b, LIKE);
    }

    /** What opened the chat's window: the match, else the plain flip of a's card by me. */
    private Relation sessionStart(Account me, Account a) {
        Relation match = find(me.uid, a.uid, MATCH);
        Relation flip = find(me.uid, a.uid, FLIP);
        return match != null ? match : flip != null && flip.status == 1 ? flip : null;
    }

    /** This server's time in ms. */
    static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves this server's clock on by ms, as if that much time had passed (tests). */
    public static void advanceClock(long ms) {
        clockOffset += ms;
    }

    private boolean brokeIce(String a, String b) {
        return find(a, b, FIRST_MSG) != null || find(b, a, FIRST_MSG) != null;
    }

    private static JsonObject relationBean(Relation r, boolean toMe) {
        JsonObject b = new JsonObject();
        b.addProperty("type", r.type);
        b.addProperty("status", r.status);
        b.addProperty("timeAt", r.timeAt);
        b.addProperty("toMe", toMe ? 1 : 0);
        return b;
    }

    /** Like (a mutual like makes a match) or pass (unLike 1, which also ends a match). */
    private JsonObject like(Account me, Account a, boolean pass, long now) {
        boolean matched = false;
        if (pass) {
            unmatch(me.uid, a.uid);
            if (find(me.uid, a.uid, UNLIKE) == null) {
                add(me.uid, a.uid, UNLIKE, 1, now);
            }
        } else {
            remove(me.uid, a.uid, UNLIKE);
            if (find(me.uid, a.uid, LIKE) == null) {
                add(me.uid, a.uid, LIKE, 1, now);
            }
            if (find(a.uid, me.uid, LIKE) != null && find(me.uid, a.uid, MATCH) == null) {
                add(me.uid, a.uid, MATCH, 1, now);
                add(a.uid, me.uid, MATCH, 1, now);
            }
            matched = find(me.uid, a.uid, MATCH) != null;
        }
        JsonObject out = new JsonObject();
        out.addProperty("isMatched", matched ? 1 : 0);
        return out;
    }

    /**
     * A card flip: free flips count against the daily quota unless the member is paid or a woman;
     * a super flip spends a super flip. Flip uid "0" only reports the counts.
     */
    private JsonObject flip(Account me, String uid, boolean superFlip, long now) throws ApiError {
        if (!"0".equals(uid)) {
            Account a = other(uid);
            if (superFlip) {
                if (me.superFlipCount <= 0) {
                    throw new ApiError(4004, "no super flips left");
                }
                me.superFlipCount--;
            } else if (!vip(me, now) && num(me.profile, "gender") != WOMAN) {
                if (now >= me.flipPeriodEnd) {
                    me.flipsUsed = 0;
                    me.flipPeriodEnd = now + DAY;
                }
                if (me.flipsUsed >= FREE_FLIPS) {
                    throw new ApiError(4003, "no free flips left");
                }
                me.flipsUsed++;
            }
            Relation r = find(me.uid, a.uid, FLIP);
            if (r == null) {
                add(me.uid, a.uid, FLIP, superFlip ? 2 : 1, now);
            } else if (superFlip) {
                r.status = 2;
                r.timeAt = now;
            }
        }
        return iap(me, now);
    }

    private JsonObject superFlipInfo(Account me, long now) {
        JsonObject out = new JsonObject();
        out.addProperty("count", me.superFlipCount);
        out.addProperty("isVip", vip(me, now) ? 1 : 0);
        out.addProperty("expiredAt", vipExpiredAt(me));
        quota(out, me, now, "surplusTurnCardCount", "expiredTurnCardTime");
        return out;
    }

    /** Free flips left and the ms until the quota resets (0 when it is not running). */
    private void quota(JsonObject out, Account me, long now, String countKey, String timeKey) {
        boolean running = now < me.flipPeriodEnd;
        out.addProperty(countKey, FREE_FLIPS - (running ? me.flipsUsed : 0));
        out.addProperty(timeKey, running ? me.flipPeriodEnd - now : 0);
    }

    private void block(Account me, Account a, boolean block, long now) {
        if (block) {
            unmatch(me.uid, a.uid);
            if (find(me.uid, a.uid, BLOCK) == null) {
                add(me.uid, a.uid, BLOCK, 1, now);
            }
        } else {
            remove(me.uid, a.uid, BLOCK);
        }
    }

    /**
     * Block and report: blocks, records the report, and once a member has collected as many
     * complaints as the config's reported_complaints_number they get an offense warning.
     */
    private void report(Account me, Account a, JsonObject body, long now) {
        block(me, a, true, now);
        if (find(me.uid, a.uid, REPORT) == null) {
            add(me.uid, a.uid, REPORT, (int) num(body, "type"), now);
            a.complaints++;
            if (a.complaints >= ServerConfig.COMPLAINTS_FOR_WARNING && (a.warning == null || num(a.warning, "status") != 0)) {
                a.warning = new JsonObject();
                a.warning.addProperty("id", (int) nextId++);
                a.warning.addProperty("status", 0);
            }
        }
        record("v3/user/relations/block/report", me, body, now);
    }

    /**
     * A scam signal the app reports about its own member (type 0 repeated messages, 1 a sensitive
     * word): the member becomes risky (riskStatus 3), and an unverified woman may not chat until
     * verified (action 1, or 2 while her selfie is in review), as UserOpService applies it.
     */
    private JsonObject riskReport(Account me, JsonObject body, long now) {
        record("v3/user/risk/report", me, body, now);
        me.riskStatus = 3;
        int verified = (int) num(me.profile, "verifiedStatus");
        JsonObject out = new JsonObject();
        out.addProperty("action", num(me.profile, "gender") == WOMAN && verified != VERIFIED
                ? (verified == VERIFY_REVIEW ? 2 : 1) : 0);
        return out;
    }

    /** v3/user/relations/search: relations of a type (and status) from or to the caller. */
    private Reply search(Account me, JsonObject body, long now) {
        Integer status = body.has("status") ? (int) num(body, "status") : null;
        int toMe = (int) num(body, "toMe");
        Long since = body.has("startTime") ? (long) num(body, "startTime") : null;
        return relationList(me, (int) num(body, "type"), status, toMe, str(body, "lastId"), pageSize(body),
                since, (int) num(body, "sort"), now);
    }

    private Reply relationList(Account me, int type, Integer status, int toMe, String lastId, int size,
                               Long since, int sort, long now) {
        List<JsonObject> views = new ArrayList<>();
        List<Relation> found = new ArrayList<>();
        for (Relation r : relations) {
            String otherUid = toMe == 1 ? r.from : r.to;
            if (r.type == type && (status == null || r.status == status) && (toMe == 1 ? r.to : r.from).equals(me.uid)
                    && (since == null || r.timeAt >= since)
                    && (type == BLOCK || find(me.uid, otherUid, BLOCK) == null && find(otherUid, me.uid, BLOCK) == null)) {
                found.add(r);
            }
        }
        if (sort != 1) {
            Collections.reverse(found);
        }
        for (Relation r : found) {
            JsonObject v = otherView(me, accounts.get(toMe == 1 ? r.from : r.to), now);
            v.addProperty("relationCreatedAt", r.timeAt);
            v.addProperty("readStatus", r.read ? 1 : 0);
            v.addProperty("relationId", String.valueOf(r.id));
            views.add(v);
        }
        Reply reply = new Reply();
        reply.page = new JsonObject();
        reply.data = pageOf(views, lastId, size, "relationId", reply.page);
        return reply;
    }

    /** shop/window: type 20 is the members who flipped the caller (into me); else as search. */
    private Reply shopWindow(Account me, JsonObject body, long now) {
        int type = (int) num(body, "type");
        Reply list = type == 20
                ? relationList(me, FLIP, null, 1, str(body, "lastId"), pageSize(body), null, 0, now)
                : search(me, body, now);
        JsonObject out = new JsonObject();
        out.add("haveMore", list.page.get("haveMore"));
        out.add("lastId", list.page.get("lastId"));
        out.add("shopWindowItems", list.data);
        return Reply.of(out);
    }

    /** Members the caller passed; with likedMe 1 only those who like the caller. */
    private Reply passedMatches(Account me, JsonObject body, long now) {
        Reply r = relationList(me, UNLIKE, null, 0, null, Integer.MAX_VALUE, null, 0, now);
        List<JsonObject> views = new ArrayList<>();
        for (JsonElement e : r.data.getAsJsonArray()) {
            if (num(body, "likedMe") != 1 || num(e.getAsJsonObject(), "likeMe") == 1) {
                views.add(e.getAsJsonObject());
            }
        }
        r.page = new JsonObject();
        r.data = pageOf(views, str(body, "lastId"), pageSize(body), "relationId", r.page);
        return r;
    }

    private List<String> passedLikers(Account me) {
        List<String> out = new ArrayList<>();
        for (Relation r : relations) {
            if (r.type == UNLIKE && r.from.equals(me.uid) && find(r.to, me.uid, LIKE) != null) {
                out.add(r.to);
            }
        }
        return out;
    }

    private JsonObject unreadLikes(Account me, long now) {
        JsonArray users = new JsonArray();
        for (Relation r : relations) {
            if (r.type == LIKE && r.to.equals(me.uid) && !r.read && find(me.uid, r.from, BLOCK) == null) {
                JsonObject v = otherView(me, accounts.get(r.from), now);
                v.addProperty("relationCreatedAt", r.timeAt);
                users.add(v);
            }
        }
        JsonObject out = new JsonObject();
        out.add("likeMeUsers", users);
        out.addProperty("total", users.size());
        return out;
    }

    //=======================================================
    //= Boost and purchases
    //=======================================================

    private JsonObject boost(Account me, long now) throws ApiError {
        if (num(me.config, "enableHideProfile") == 1 || num(me.privacy, "PROFILE") == 2) {
            throw new ApiError(1013, "your profile is hidden");
        }
        if (me.boostEnd <= now) {
            if (me.boostCount <= 0) {
                throw new ApiError(4005, "no boosts left");
            }
            me.boostCount--;
            me.boostStart = now;
            me.boostEnd = now + BOOST_MS;
            me.boostTipSeen = false;
        }
        return boostInfo(me, now);
    }

    private JsonObject boostInfo(Account me, long now) {
        JsonObject out = new JsonObject();
        out.addProperty("tipType", boostTip(me, now));
        out.addProperty("boostCount", me.boostCount);
        out.addProperty("boostMeStartAt", me.boostStart);
        out.addProperty("boostMeEndAt", me.boostEnd);
        return out;
    }

    /** 1 while boosting, 2 once a boost ended and the member has not looked, else 0. */
    private static int boostTip(Account a, long now) {
        return a.boostEnd > now ? 1 : !a.boostTipSeen && a.boostEnd > 0 ? 2 : 0;
    }

    private JsonObject iap(Account a, long now) {
        JsonObject iap = new JsonObject();
        iap.addProperty("vip", vip(a, now) ? 1 : 0);
        iap.addProperty("vipExpiredAt", vipExpiredAt(a));
        iap.addProperty("superFlipCount", a.superFlipCount);
        iap.addProperty("boostCount", a.boostCount);
        iap.addProperty("boostTipType", boostTip(a, now));
        iap.addProperty("boostOrderCount", a.boostOrderCount);
        iap.addProperty("superFlipOrderCount", a.superFlipOrderCount);
        quota(iap, a, now, "flipCount", "flipExpiredAt");
        return iap;
    }

    private long vipExpiredAt(Account a) {
        long at = 0;
        for (Purchase p : purchases.values()) {
            if (p.uid.equals(a.uid)) {
                at = Math.max(at, p.expiresAt);
            }
        }
        return at;
    }

    private boolean vip(Account a, long now) {
        return vipExpiredAt(a) > now;
    }

    /**
     * v3/iap/android (IAPUploadInfoRequest: packageName = order id, purchaseToken, subscriptionId =
     * product): records the purchase and credits it, once, if the store confirms it sold it.
     * Subscriptions (kasualelite.Nm, 35off.elite) extend membership by N months, taken from the sold
     * offer's base plan (discount-Nm-android) where the product id has none (1 if neither has),
     * boost.N adds boosts, extraflip.N super flips.
     */
    private JsonObject purchase(Account me, JsonObject body, long now) throws ApiError {
        String token = str(body, "purchaseToken");
        String product = str(body, "subscriptionId");
        Purchase p = purchases.get(token);
        if (p != null && !p.uid.equals(me.uid)) {
            throw new ApiError(409, "purchase belongs to another account");
        }
        record("v3/iap/android", me, body, now);
        if (p == null) {
            if (token == null || product == null || !storeSold(token, product)) {
                throw new ApiError(402, "purchase not confirmed by the store");
            }
            p = new Purchase();
            p.token = token;
            p.productId = product;
            p.orderId = str(body, "packageName");
            p.uid = me.uid;
            p.time = now;
            purchases.put(token, p);
            Matcher n = Pattern.compile("(\\d+)").matcher(product);
            int count = n.find() ? Integer.parseInt(n.group(1)) : 1;
            if (product.startsWith("boost.")) {
                me.boostCount += count;
                me.boostOrderCount++;
            } else if (product.startsWith("extraflip.")) {
                me.superFlipCount += count;
                me.superFlipOrderCount++;
            } else {
                Calendar until = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                until.setTimeInMillis(Math.max(now, vipExpiredAt(me)));
                until.add(Calendar.MONTH, storeMonths(token));
                p.expiresAt = until.getTimeInMillis();
            }
        }
        return iap(me, now);
    }

    /** Moves a store-confirmed subscription (and the membership it gives) to the caller. */
    private JsonObject transfer(Account me, String token, long now) throws ApiError {
        Purchase p = purchases.get(token);
        if (p == null || p.expiresAt == 0) {
            throw new ApiError(404, "no subscription with this token");
        }
        record("v3/iap/android/transfer", me, new JsonObject(), now);
        p.uid = me.uid;
        return iap(me, now);
    }

    /**
     * The receipt check against the store: the billing stand-in's store (in this process) sold a
     * purchase of this product under this token. Out of its process (main) nothing is confirmed.
     */
    static boolean storeSold(String token, String product) {
        try {
            com.android.billingclient.api.Purchase p = com.android.billingclient.api.BillingClient.findSold(token);
            return p != null && p.getPurchaseState() == 1 && p.getProducts().contains(product);
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    /**
     * The months the store sold this token's subscription for: the first N of "Nm" in its products
     * (the product id, then the offer's base plan, discount-Nm-android), or 1 (after storeSold).
     */
    static int storeMonths(String token) {
        for (String id : com.android.billingclient.api.BillingClient.findSold(token).getProducts()) {
            Matcher months = Pattern.compile("(\\d+)m").matcher(id);
            if (months.find()) {
                return Integer.parseInt(months.group(1));
            }
        }
        return 1;
    }

    private Purchase purchaseByMd5(String md5) {
        for (Purchase p : purchases.values()) {
            if (md5(p.token).equalsIgnoreCase(md5 == null ? "" : md5)) {
                return p;
            }
        }
        return null;
    }

    //=======================================================
    //= Helpers
    //=======================================================

    private void record(String kind, Account me, JsonObject body, long now) {
        JsonObject r = body.deepCopy();
        r.addProperty("kind", kind);
        r.addProperty("uid", me == null ? null : me.uid);
        r.addProperty("at", now);
        records.add(r);
    }

    /** What the app reported under this endpoint (attribution, logs, reports, ...), oldest first. */
    public synchronized List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            if (kind.equals(str(r, "kind"))) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    private static Reply ok() {
        return Reply.of(new JsonObject());
    }

    private static Reply list(List<JsonObject> items, String lastId) {
        Reply r = new Reply();
        r.page = new JsonObject();
        r.data = pageOf(items, lastId, Integer.MAX_VALUE, "id", r.page);
        return r;
    }

    /** The page after the item whose idKey is lastId (from the start if none), and its PageBean. */
    private static JsonArray pageOf(List<JsonObject> items, String lastId, int size, String idKey, JsonObject page) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (lastId.equals(str(items.get(i), idKey))) {
                    from = i + 1;
                }
            }
        }
        int to = (int) Math.min(items.size(), (long) from + size);
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            out.add(items.get(i));
        }
        if (page != null) {
            page.addProperty("haveMore", to < items.size() ? 1 : 0);
            page.addProperty("lastId", to > from ? str(items.get(to - 1), idKey) : "");
            page.addProperty("topId", items.isEmpty() ? "" : str(items.get(0), idKey));
            page.addProperty("pageSize", size == Integer.MAX_VALUE ? items.size() : size);
            page.addProperty("total", items.size());
        }
        return out;
    }

    private static int pageSize(JsonObject body) {
        int size = (int) num(body, "pageSize");
        return size > 0 ? size : 20;
    }

    private static int age(Account a, long now) {
        return a.profile.has("birthday") ? age((long) num(a.profile, "birthday"), now) : 0;
    }

    private static int age(long birthday, long now) {
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.setTimeInMillis(birthday);
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.setTimeInMillis(now);
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        boolean beforeBirthday = today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH);
        return beforeBirthday ? age - 1 : age;
    }

    private static String provider(JsonObject payload) {
        JsonElement f = payload.get("firebase");
        return f != null && f.isJsonObject() ? str(f.getAsJsonObject(), "sign_in_provider") : null;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k).deepCopy());
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        return num(o == null ? null : o.get(key));
    }

    static double num(JsonElement e) {
        try {
            return e == null || !e.isJsonPrimitive() ? 0 : e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02x", x & 0xff));
            }
            return s.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
