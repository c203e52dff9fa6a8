/*
 * Drives like, pass and rewind from a member's profile opened from a likes list. Server state is
 * set up first through Relations calls made with the other members' tokens. The profile's buttons
 * are then clicked, and each result is checked both on screen and against the server. The passed
 * helper reads the server's passed list for that second check.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J16: like (a like back makes a match), pass, and rewind of a pass, which only members get. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LikeTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void likingBackSomeoneWhoLikedMeMakesAMatch() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        // Rui likes the user first, so her like back is the second half of a mutual like.
        Relations.like(rui.idToken, Relations.me());
        // The profile is the one opened from the only card of the liked-me list, which is Rui's.
        ProfileActivity profile = Relations.openProfile(Relations.cards(Host.launch(LikedMeActivity.class), 1), 0);

        profile.findViewById(R.id.iv_like).performClick();
        // The like opens a dialog rather than sending at once. The test waits until the dialog
        // shows its plain send-a-like option and then taps that option.
        assertTrue(Host.runUntil(5000, () -> Relations.dialog() != null && Relations.dialog().isShowing()
                && Relations.dialog().findViewById(R.id.tv_just_send_a_like) != null));
        Relations.tap(Relations.dialog().findViewById(R.id.tv_just_send_a_like));

        View matchTip = profile.findViewById(R.id.layout_match_tip);
        assertTrue("It's a match", Host.runUntil(5000, matchTip::isShown));
        assertEquals("It's a match!", Relations.text(profile.getWindow().getDecorView(), R.id.tv_match_tip));
        // The match must also hold on the server: a search made with Rui's token has to list the
        // user.
        assertTrue(Relations.has(Relations.search(rui.idToken, 10, 0), Relations.me()));
    }

    @Test
    public void passThenRewindTakesThePassBack() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(rui.idToken, Relations.me());
        ProfileActivity profile = Relations.openProfile(Relations.cards(Host.launch(LikedMeActivity.class), 1), 0);

        profile.findViewById(R.id.iv_unlike).performClick();
        View rewind = profile.findViewById(R.id.layout_op_rewind);
        assertTrue("rewind offered", Host.runUntil(5000, rewind::isShown));
        // The pass has reached the server before the rewind, so the drop to 0 below shows that the
        // rewind removed it.
        assertEquals(1, passed(Relations.myToken()));

        rewind.performClick();
        assertTrue("like and pass again", Host.runUntil(5000, () -> !rewind.isShown()
                && profile.findViewById(R.id.layout_op).isShown()));
        assertEquals(0, passed(Relations.myToken()));
    }

    @Test
    public void rewindSendsAManWithoutMembershipToThePayPage() {
        Accounts ana = Relations.member(Relations.WOMAN, Relations.MAN);
        Relations.startApp(Relations.MAN, Relations.WOMAN);
        Relations.like(Relations.myToken(), ana.uid);
        ProfileActivity profile = Relations.openProfile(Relations.cards(Host.launch(MyLikeActivity.class), 1), 0);

        profile.findViewById(R.id.iv_unlike).performClick();
        View rewind = profile.findViewById(R.id.layout_op_rewind);
        assertTrue(Host.runUntil(5000, rewind::isShown));
        // Relations.drain() is called after the rewind control shows and before it is tapped, so
        // the wait below starts from that state.
        Relations.drain();
        rewind.performClick();

        android.content.Intent pay = Host.runUntilStarted(3000, PayActivity.class);
        assertEquals(PayActivity.class.getName(), Relations.startedClass(pay));
        assertEquals(22, pay.getIntExtra("type", 0));
        // runUntil must time out here. The passed count stays non-zero for the full 1500 ms, which
        // shows the rewind was not carried out for a man without membership.
        assertFalse(Host.runUntil(1500, () -> passed(Relations.myToken()) == 0));
    }

    /**
     * Counts the entries in the data array of the passed search. Only one page of up to 50 is
     * requested, so a larger count would read as 50.
     */
    private static int passed(String token) {
        return Relations.call(token, "v3/user/relations/search/passed/matches", "pageSize", 50)
                .getAsJsonArray("data").size();
    }
}
