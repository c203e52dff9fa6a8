/*
 * Drives the block, unblock and unmatch flows end to end under Robolectric, against a backend
 * started once for the class. Each test creates a new member with Relations.member, starts the app
 * and has that member like the app user, so a card exists to open. Actions go through the real
 * views and dialogs. Results are checked first by waiting for the activity to finish or the list
 * to empty. They are then checked on the server through Relations.search and by relaunching the
 * list screen, which reloads it.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.module.blocklist.view.BlockListActivity;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.matched.view.MatchedActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J25: block from a profile, unblock from the blocked list, unmatch from the chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BlockTest {

    /**
     * The backend is started once for the whole class, not per test. Each test creates its own new
     * member so it does not depend on what earlier tests left behind.
     */
    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    /**
     * Destroys the activities a test opened, so leftover screens do not affect the next test's
     * launches and waits.
     */
    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void blockingFromTheProfileTakesTheMemberOutOfMyLists() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        // This like puts one card in Liked Me; cards is asked for 1 here and 0 after blocking, the
        // same counts the assertions expect.
        Relations.like(rui.idToken, Relations.me());
        RecyclerView likes = Relations.cards(Host.launch(LikedMeActivity.class), 1);
        ProfileActivity profile = Relations.openProfile(likes, 0);

        // Opens the report-and-block sheet; the 500 ms run lets the dialog appear before
        // Relations.dialog() looks up its block row.
        Relations.tap(Relations.shown(profile.getWindow().getDecorView(), R.id.tv_report_and_block));
        Host.run(500);
        Relations.dialog().findViewById(R.id.layout_block).performClick();

        // The profile finishing is the sign that the block went through, so the list and server
        // are only checked after it.
        assertTrue("profile closes", Host.runUntil(6000, profile::isFinishing));
        assertEquals(0, likes.getAdapter().getItemCount());
        // The same search as in the unblock test, where the member must be absent; here the member
        // must be listed.
        assertTrue(Relations.has(Relations.search(Relations.myToken(), 4, 0), rui.uid));
        // A freshly launched Liked Me screen loads again, so 0 shows the block holds beyond the
        // in-place removal checked above.
        assertEquals(0, Relations.cards(Host.launch(LikedMeActivity.class), 0).getAdapter().getItemCount());
    }

    @Test
    public void unblockingFromTheBlockedListBringsTheMemberBack() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(rui.idToken, Relations.me());
        // Blocks directly on the server with unBlock 0, so the test starts from a blocked member
        // without going through the UI.
        Relations.call(Relations.myToken(), "v3/user/relations/block", "blockUid", rui.uid, "unBlock", 0);
        RecyclerView blocked = Relations.cards(Host.launch(BlockListActivity.class), 1);
        ProfileActivity profile = Relations.openProfile(blocked, 0);

        View unblock = profile.findViewById(R.id.tv_unblock);
        // isShown also needs every parent visible, so this proves the unblock control is really on
        // screen for a profile opened from the blocked list.
        assertTrue(unblock.isShown());
        unblock.performClick();

        // The blocked list must empty in place, without a relaunch.
        assertTrue(Host.runUntil(5000, () -> blocked.getAdapter().getItemCount() == 0));
        assertFalse(Relations.has(Relations.search(Relations.myToken(), 4, 0), rui.uid));
        // Unblocking brings back the member's earlier like: Liked Me again holds one card.
        assertEquals(1, Relations.cards(Host.launch(LikedMeActivity.class), 1).getAdapter().getItemCount());
    }

    @Test
    public void unmatchingInTheChatEndsTheMatch() {
        Accounts tiago = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(tiago.idToken, Relations.me());
        // Likes in both directions make a match, so the member appears in Matched.
        Relations.like(Relations.myToken(), tiago.uid);
        ProfileActivity profile = Relations.openProfile(Relations.cards(Host.launch(MatchedActivity.class), 1), 0);
        P2PMessageActivity chat = Relations.tapAndOpen(profile.findViewById(R.id.layout_op_chat));
        // The result is not asserted here; the isShown check on the Unmatch row below does that.
        Host.runUntil(5000, () -> knowsTheMatch(chat));

        // Unmatch takes two dialogs: the more sheet, then a confirmation AlertDialog. Each 500 ms
        // run lets the next dialog appear before it is looked up.
        chat.findViewById(R.id.iv_more).performClick();
        Host.run(500);
        View unmatch = Relations.dialog().findViewById(R.id.layout_unmatch);
        assertTrue("offered for a match", unmatch.isShown());
        unmatch.performClick();
        Host.run(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue("chat closes", Host.runUntil(5000, chat::isFinishing));
        // The member must be absent from the search with 10 once the match has ended.
        assertFalse(Relations.has(Relations.search(Relations.myToken(), 10, 0), tiago.uid));
        assertEquals(0, Relations.cards(Host.launch(MatchedActivity.class), 0).getAdapter().getItemCount());
    }

    /** Whether the chat has the member's relations from the backend (a match: Unmatch offered). */
    private static boolean knowsTheMatch(P2PMessageActivity chat) {
        // Reads the activity's private showUnmatchOption flag by reflection. If the field is
        // renamed or removed, the lookup error is rethrown unchecked, so the test fails at once
        // instead of waiting out the 5000 ms.
        try {
            java.lang.reflect.Field field = P2PMessageActivity.class.getDeclaredField("showUnmatchOption");
            field.setAccessible(true);
            return field.getBoolean(chat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
