/*
 * Checks the reports the chat sends about the app user, read back from the backend's recorded
 * requests and filtered to the app user's uid. Two tests share chatWithAMatch, which sets the him,
 * his and me fields. It matches a new member with the app user, has him write first through his
 * own IM client, and opens the chat from that message. riskReports, reports and screenshots read
 * the records afresh on each call, so the waits poll them. MediaImages answers any image-store
 * query with one screenshot row, so a change notice on the image store can be taken as a
 * screenshot.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;

import com.google.gson.JsonObject;
import com.netease.nimlib.server.ImClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J23: what the chat reports to the backend replacement about its own member: a sensitive word
 * (from the word list the app fetches, v3/config/stw) or the same text sent to chat after chat
 * (v3/user/risk/report), after which an unverified woman may not chat until her selfie is
 * reviewed; and a screenshot taken while the chat is shown (v3/im/session/screenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ChatSafetyTest {

    /**
     * Set by chatWithAMatch (me is also set by the repeated-text test). me must be set before
     * riskReports or screenshots are called, because both compare each record's uid against it.
     */
    private Accounts him;
    private ImClient his;
    private String me;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    /**
     * Each test starts with the IM service logged out.
     */
    @Before
    public void freshPhone() {
        ChatTest.loggedOutIm();
    }

    @Test
    public void aSensitiveWordIsReportedAndHoldsTheNextMessage() throws Exception {
        P2PMessageActivity chat = chatWithAMatch();
        ChatTest.send(chat, "Can you buy me a Gift Card?");
        // Both report types are counted while waiting; the assertions that follow then require
        // type 1 with reason 6.
        assertTrue(Host.runUntil(3000, () -> reports(0) + reports(1) > 0));
        JsonObject report = riskReports().get(0);
        assertEquals(1, report.get("type").getAsInt());
        assertEquals("6", report.get("reason").getAsString());
        // The flagged message still reaches him: the report does not stop that send.
        assertEquals("Can you buy me a Gift Card?", ChatTest.last(ChatTest.history(his, me)).getContent());
        // The backend's answer to the report is what holds the chat.
        assertTrue(Host.runUntil(3000, AppCache::isChatForbid));

        // The next send opens the review dialog instead. His last message is still the earlier
        // one, so nothing new was delivered.
        ChatTest.send(chat, "Hello?");
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        assertTrue(ChatTest.texts(review.getWindow().getDecorView()).contains(chat.getString(R.string.dlg_verify_review_title)));
        assertEquals("Can you buy me a Gift Card?", ChatTest.last(ChatTest.history(his, me)).getContent());
    }

    /**
     * The same text sent to one chat after another within two minutes: at the number of chats the
     * app drew (5 to 10) it is reported.
     */
    @Test
    public void theSameTextToManyChatsIsReported() throws Exception {
        List<Accounts> others = new ArrayList<>();
        // Ten members, since the app's drawn count is at most 10 and the loop needs one member per
        // chat.
        for (int i = 0; i < 10; i++) {
            others.add(Accounts.signUp(2, 1, 30 + i, 38.72, -9.14));
        }
        Host.launch(Accounts.signInApp(1, 2, 28, 38.72, -9.14));
        me = AppCache.getUserAccount();
        int chats = 0;
        // Stops at the first type-0 report, or when members run out.
        while (reports(0) == 0 && chats < others.size()) {
            ChatTest.match(others.get(chats));
            P2PMessageActivity chat = ChatTest.chatFromProfile(others.get(chats).uid, false);
            ChatTest.send(chat, "Hey you, add me on my other app");
            // Each chat is closed before the next one opens, so the same text goes to one chat
            // after another.
            chat.finish();
            chats++;
            Host.run(300);
            // At the drawn count, the loop waits for the report instead of opening another chat,
            // so it ends exactly at that count.
            if (chats == AppCache.duplicateCount) {
                Host.runUntil(5000, () -> reports(0) > 0); // the report the app sends at its count
            }
        }
        assertEquals(AppCache.duplicateCount, chats);
        // The report's reason carries the number of chats as text.
        assertEquals(String.valueOf(chats), riskReports().get(0).get("reason").getAsString());
    }

    @Test
    public void aScreenshotOfTheChatIsReported() throws Exception {
        chatWithAMatch();
        // Registers MediaImages under the media authority, then signals a change to external
        // images; this notice is what the chat reacts to.
        Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY);
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        assertTrue(Host.runUntil(4000, () -> screenshots().size() == 1));
        // The screenshot record names the app user as sender and the match as receiver.
        assertEquals(me, screenshots().get(0).get("fromImId").getAsString());
        assertEquals(him.uid, screenshots().get(0).get("toImId").getAsString());
    }

    /** An unverified woman (selfie in review) and a match who wrote first; their chat is open. */
    private P2PMessageActivity chatWithAMatch() {
        // Sign-up order matters: he must exist before the match, and me before his first message
        // is sent to it.
        him = Accounts.signUp(2, 1, 31, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 28, 38.72, -9.14));
        me = AppCache.getUserAccount();
        ChatTest.match(him);
        his = ChatTest.imOf(him);
        ChatTest.say(his, me, "Hi there");
        // The chat is opened through the message he sent, found by its text.
        return ChatTest.openChat(main, "Hi there");
    }

    private List<JsonObject> riskReports() {
        List<JsonObject> mine = new ArrayList<>();
        // Every recorded request to the risk report path is kept only when its uid is the app
        // user's, so reports about other members are ignored.
        for (JsonObject report : Host.backend().getBackend().records("v3/user/risk/report")) {
            if (me.equals(report.get("uid").getAsString())) {
                mine.add(report);
            }
        }
        return mine;
    }

    private int reports(int type) {
        // Counts the app user's reports of one type, recounted from the records on each call.
        int count = 0;
        for (JsonObject report : riskReports()) {
            count += report.get("type").getAsInt() == type ? 1 : 0;
        }
        return count;
    }

    private List<JsonObject> screenshots() {
        List<JsonObject> mine = new ArrayList<>();
        // The same uid filter, applied to the recorded screenshot requests.
        for (JsonObject shot : Host.backend().getBackend().records("v3/im/session/screenshot")) {
            if (me.equals(shot.get("uid").getAsString())) {
                mine.add(shot);
            }
        }
        return mine;
    }

    /** The phone's image store, holding the screenshot just taken. */
    public static class MediaImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing to set up; returning true marks the provider as ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row whatever is asked. Its three values fill the projection's columns in order:
            // a path, a file name, and the current time in seconds, which makes the image look
            // just taken.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/storage/emulated/0/Pictures/Screenshots/Screenshot_20240101-120000.png",
                    "Screenshot_20240101-120000.png", System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry this provider serves is a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only queries are used, so insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
