package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;
import app.util.TimeUtils;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.message.view.GetLocationActivity;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.service.FetchService;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.server.ImClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/**
 * J21: chatting with a match in P2PMessageActivity, opened from the message list. The match is
 * another account on the backend replacement, with its own client of the IM stand-in: what the
 * app sends reaches that client, and what it sends, recalls and reads reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ChatTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshPhone() {
        loggedOutIm();
    }

    @Test
    public void sendsAndReceivesTextSeesTypingAndReadMarks() throws Exception {
        Accounts him = Accounts.signUp(2, 1, 31, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 28, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        match(him);
        ImClient his = imOf(him);
        say(his, me, "Hi there");

        P2PMessageActivity chat = openChat(main, "Hi there");
        RecyclerView list = chat.findViewById(R.id.recycler_view_msg);
        assertTrue(Host.runUntil(5000, () -> row(list, "Hi there") != null));
        send(chat, "Hello back");
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        IMMessage got = last(history(his, me));
        assertEquals("Hello back", got.getContent());
        assertEquals(MsgDirectionEnum.In, got.getDirect());

        CustomNotification typing = new CustomNotification();
        typing.setSessionId(me);
        typing.setSessionType(SessionTypeEnum.P2P);
        typing.setContent("{\"input\":\"1\"}");
        his.sendCustomNotification(typing);
        assertTrue(Host.runUntil(2000, () -> chat.findViewById(R.id.mil).getVisibility() == View.VISIBLE));
        say(his, me, "How are you?");
        assertTrue(Host.runUntil(5000, () -> row(list, "How are you?") != null));
        assertEquals(View.GONE, chat.findViewById(R.id.mil).getVisibility());
        ImageView check = row(list, "Hello back").findViewById(R.id.iv_check);
        assertEquals(R.drawable.msg_check, shadowOf(check.getDrawable()).getCreatedFromResId());
        // She is a woman, who sees read marks without paying (ChatLimitsTest: a man does not).
        his.sendMessageReceipt(me, got);
        assertTrue(Host.runUntil(3000, () -> shadowOf(((ImageView) row(list, "Hello back").findViewById(R.id.iv_check))
                .getDrawable()).getCreatedFromResId() == R.drawable.msg_double_check));
    }

    @Test
    public void recallsOwnAndDeletesReceivedMessages() throws Exception {
        Accounts him = Accounts.signUp(2, 1, 32, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 29, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        match(him);
        ImClient his = imOf(him);
        say(his, me, "Hi there");
        P2PMessageActivity chat = openChat(main, "Hi there");
        RecyclerView list = chat.findViewById(R.id.recycler_view_msg);
        send(chat, "Oops, wrong chat");
        assertTrue(Host.runUntil(3000, () -> row(list, "Oops, wrong chat") != null));

        menu(row(list, "Oops, wrong chat").findViewById(R.id.tv_send_text), chat.getString(R.string.menu_recall));
        assertTrue(Host.runUntil(3000, () -> row(list, chat.getString(R.string.tip_msg_recalled)) != null));
        assertNull(row(list, "Oops, wrong chat"));
        assertEquals("Hi there", last(history(his, me)).getContent());

        menu(row(list, "Hi there").findViewById(R.id.tv_receive_text), chat.getString(R.string.menu_del));
        assertTrue(Host.runUntil(3000, () -> row(list, "Hi there") == null));
        for (IMMessage m : history(ImClient.getDefault(), him.uid)) {
            assertFalse("Hi there".equals(m.getContent()));
        }

        // Two minutes on, an own message no longer offers Recall.
        send(chat, "Later");
        long before = TimeUtils.getServerTime();
        Backend.advanceClock(2 * 60 * 1000L);
        FetchService.startSyncServerTime(RuntimeEnvironment.getApplication());
        assertTrue(Host.runUntil(5000, () -> TimeUtils.getServerTime() - before >= 100));
        List<String> items = menu(row(list, "Later").findViewById(R.id.tv_send_text), null);
        assertEquals(Arrays.asList(chat.getString(R.string.menu_copy), chat.getString(R.string.menu_del)), items);
    }

    /** The attachment menu: a photo from the camera roll, then the place picked on the map. */
    @Test
    public void sendsAPhotoFromTheCameraRollAndALocation() throws Exception {
        Accounts him = Accounts.signUp(2, 1, 33, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 30, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        match(him);
        ImClient his = imOf(him);
        say(his, me, "Show me your dog");
        P2PMessageActivity chat = openChat(main, "Show me your dog");

        chat.findViewById(R.id.iv_attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_from_camera_roll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(chat.getCacheDir(), "dog.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3080C0);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Host.runUntil(5000, () -> last(history(his, me)).getMsgType() == MsgTypeEnum.image));

        FileAttachment image = (FileAttachment) last(history(his, me)).getAttachment();
        assertEquals(picture.length(), new File(Uri.parse(image.getUrl()).getPath()).length());
        RecyclerView list = chat.findViewById(R.id.recycler_view_msg);
        assertNotNull(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_send_image));

        // The map opens on the device's place; its city and address come from reverse geocoding.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        chat.findViewById(R.id.iv_attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_location).performClick();
        pick = shadowOf(chat).getNextStartedActivityForResult();
        GetLocationActivity map = Host.launch(pick.intent);
        TextView address = map.findViewById(R.id.tv_region_country);
        assertTrue(Host.runUntil(5000, () -> "Lisbon, Portugal".contentEquals(address.getText())));
        assertEquals("Lisbon", ((TextView) map.findViewById(R.id.tv_city)).getText().toString());
        map.findViewById(R.id.tv_save).performClick();
        shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(Host.runUntil(5000, () -> last(history(his, me)).getMsgType() == MsgTypeEnum.location));
        assertEquals("Lisbon, Portugal", ((LocationAttachment) last(history(his, me)).getAttachment()).getAddress());
    }

    /** A chat opens with an empty box ready to record: a short tap sends nothing, a hold sends a voice message. */
    @Test
    public void opensReadyToRecordAndAHoldSendsAVoiceMessage() throws Exception {
        Accounts him = Accounts.signUp(2, 1, 35, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 32, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        match(him);
        ImClient his = imOf(him);
        say(his, me, "Say something");
        P2PMessageActivity chat = openChat(main, "Say something");
        assertEquals(View.GONE, chat.findViewById(R.id.iv_send).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_record_view).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View record = chat.findViewById(R.id.layout_record_btn);
        VoiceIntroTest.touch(record, MotionEvent.ACTION_DOWN);
        VoiceIntroTest.touch(record, MotionEvent.ACTION_UP);
        Host.run(1500);
        assertEquals("Say something", last(history(his, me)).getContent());
        // Robolectric plays the record bar's progress animation through at once: the take reaches the
        // chat's 60 s limit while held and is sent; the release sends nothing more.
        VoiceIntroTest.touch(record, MotionEvent.ACTION_DOWN);
        assertTrue(Host.runUntil(5000, () -> last(history(his, me)).getMsgType() == MsgTypeEnum.audio));
        VoiceIntroTest.touch(record, MotionEvent.ACTION_UP);
        Host.run(1000);
        assertEquals(1, history(his, me).stream().filter(m -> m.getMsgType() == MsgTypeEnum.audio).count());
        assertEquals(60000, ((AudioAttachment) last(history(his, me)).getAttachment()).getDuration());
    }

    /**
     * A closed chat takes its listener off the shared audio player, which outlives every screen.
     * Its callbacks only touch private state, so the player's listener list is read instead.
     */
    @Test
    public void aClosedChatLeavesNoListenerOnTheAudioPlayer() throws Exception {
        Accounts him = Accounts.signUp(2, 1, 36, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 33, 38.72, -9.14));
        match(him);
        say(imOf(him), AppCache.getUserAccount(), "Talk later");
        P2PMessageActivity chat = openChat(main, "Talk later");
        java.lang.reflect.Field own = P2PMessageActivity.class.getDeclaredField("audioPlayListener");
        java.lang.reflect.Field all = AudioPlayer2.class.getDeclaredField("listeners");
        own.setAccessible(true);
        all.setAccessible(true);
        Object listener = own.get(chat);
        assertTrue(((List<?>) all.get(AudioPlayer2.getInstance())).contains(listener));

        chat.finish();
        Host.destroyFinished();
        assertTrue(chat.isDestroyed());
        assertFalse(((List<?>) all.get(AudioPlayer2.getInstance())).contains(listener));
    }

    /** A send that fails while the IM connection is down gets a tip; its Resend link sends it later. */
    @Test
    public void resendsAMessageThatFailedOffline() throws Exception {
        Accounts him = Accounts.signUp(2, 1, 34, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 31, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        match(him);
        ImClient his = imOf(him);
        say(his, me, "Hi there");
        P2PMessageActivity chat = openChat(main, "Hi there");
        RecyclerView list = chat.findViewById(R.id.recycler_view_msg);

        NIMClient.getService(AuthService.class).logout();
        send(chat, "Are you free tonight?");
        String timeout = chat.getString(R.string.tip_msg_network_connection_timeout);
        assertTrue(Host.runUntil(3000, () -> row(list, timeout + chat.getString(R.string.tip_msg_network_connection_timeout_resend)) != null));
        assertEquals(View.GONE, row(list, "Are you free tonight?").findViewById(R.id.iv_check).getVisibility());
        assertEquals("Hi there", last(history(his, me)).getContent());

        NIMClient.getService(AuthService.class).login(new LoginInfo(AppCache.getImAccount(), AppCache.getImToken()));
        Host.run(500);
        TextView tip = row(list, timeout + chat.getString(R.string.tip_msg_network_connection_timeout_resend)).findViewById(R.id.tv_tip);
        Spanned text = (Spanned) tip.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        assertTrue(Host.runUntil(3000, () -> row(list, timeout + chat.getString(R.string.tip_msg_network_connection_timeout_resend)) == null));
        assertEquals("Are you free tonight?", last(history(his, me)).getContent());
    }

    //=== Shared by the tests of the message list and the chat (J20-J23) ===

    /**
     * The IM stand-in's default client is one per process and outlives the application that each
     * test gets: log it out, as on a phone where nobody is signed in yet.
     */
    static void loggedOutIm() {
        ImClient.getDefault().logout();
    }

    /** The app's user and the other account like each other. */
    static void match(Accounts other) {
        relate(other.idToken, "like", "likeUid", AppCache.getUserAccount());
        relate(AppCache.getUserIdToken(), "like", "likeUid", other.uid);
    }

    /** One relation call (like, flip/v1, ...) as the given user. */
    static void relate(String idToken, String call, String key, String uid) {
        JsonObject body = new JsonObject();
        body.addProperty(key, uid);
        Accounts.call(idToken, "POST", ApiUrls.baseUrl + "v3/user/relations/" + call, body);
    }

    /** The other person's phone: an IM client logged in with the token the server issues at login. */
    static ImClient imOf(Accounts who) {
        JsonObject login = new JsonObject();
        login.addProperty("idToken", who.idToken);
        String token = Accounts.call(who.idToken, "POST", ApiUrls.LOGIN_URL, login)
                .getAsJsonObject("data").get("imToken").getAsString();
        ImClient client = new ImClient();
        client.login(new LoginInfo(who.uid, token));
        return client;
    }

    /** A text from that phone, with the sender fields the app puts on every message. */
    static void say(ImClient from, String to, String text) {
        IMMessage message = MessageBuilder.createTextMessage(to, SessionTypeEnum.P2P, text);
        Map<String, Object> sender = new HashMap<>();
        sender.put("headerImg", "#b88df4");
        sender.put("gender", "2");
        sender.put("x", "0");
        sender.put("y", "0");
        sender.put("im_name", from.getAccount());
        message.setRemoteExtension(sender);
        from.sendMessage(message, false);
    }

    /** The session with peer as that client stores it, oldest first. */
    static List<IMMessage> history(ImClient client, String peer) {
        return client.queryMessageListExBlock(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 100, true);
    }

    static IMMessage last(List<IMMessage> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Messages tab, then the chat row that shows the text, as the user opens a chat. */
    static P2PMessageActivity openChat(MainActivity main, String text) {
        main.findViewById(R.id.layout_nav_messages).performClick();
        RecyclerView recents = main.findViewById(R.id.recycler_view_recent_contacts);
        assertTrue(Host.runUntil(10000, () -> row(recents, text) != null));
        row(recents, text).performClick();
        P2PMessageActivity chat = Host.launch(next(P2PMessageActivity.class));
        Host.run(1500);
        return chat;
    }

    /**
     * The chat as the chat button of a profile opens it, over the main screen
     * (ProfileActivity.startChatWithInfo; limited: startChatWithLimit after a card flip).
     */
    static P2PMessageActivity chatFromProfile(String uid, boolean limited) {
        Bundle extras = new Bundle();
        extras.putString("im_name", uid);
        extras.putString("im_uid", uid);
        extras.putBoolean("is_not_ver_woman", false);
        extras.putBoolean("is_from_limited_chat", limited);
        P2PMessageActivity chat = Host.launch(new Intent(RuntimeEnvironment.getApplication(), P2PMessageActivity.class)
                .putExtras(extras));
        Host.run(2000);
        return chat;
    }

    /** Runs the host until the app starts an activity of that class; others are passed over. */
    static Intent next(Class<?> cls) {
        Intent intent = Host.runUntilStarted(8000, cls.asSubclass(Activity.class));
        if (intent == null) {
            throw new AssertionError("the app did not start " + cls.getSimpleName());
        }
        return intent;
    }

    static void send(P2PMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        chat.findViewById(R.id.iv_send).performClick();
        Host.run(1000);
    }

    /**
     * Long-presses a message and picks the item of its menu (none: just closes it); returns the
     * items the menu offered.
     */
    static List<String> menu(View message, String item) {
        message.performLongClick();
        Host.run(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = find(popup.getContentView(), ListView.class);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            offered.add(texts(items.getChildAt(i)).get(0));
        }
        if (item == null) {
            popup.dismiss();
        } else {
            int at = offered.indexOf(item);
            items.performItemClick(items.getChildAt(at), at, at);
            Host.run(1000);
        }
        return offered;
    }

    /** The shown row (direct child) of a list whose texts include text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees in view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
