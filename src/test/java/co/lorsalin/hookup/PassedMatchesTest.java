/*
 * A Robolectric test of the passed-matches list against a running backend. One member likes the
 * app's user before she passes him and a second member. The list then shows a count header above
 * the two passed people. Tapping the header opens the list of those who liked her. A rewind from
 * that person's profile takes him out of both lists and out of the backend's liked-me search.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.module.passedmatches.PassedMatchesActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J19: the people I passed, the count of those who liked me, and a second chance (rewind). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PassedMatchesTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void passedListCountsWhoLikedMeAndGivesASecondChance() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Accounts tiago = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        // Only rui likes the app's user before both passes, so one of the two passed people liked
        // her; that is the "1" in the header text asserted below.
        Relations.like(rui.idToken, Relations.me());
        Relations.pass(Relations.myToken(), rui.uid);
        Relations.pass(Relations.myToken(), tiago.uid);

        PassedMatchesActivity passed = Host.launch(PassedMatchesActivity.class);
        // Three cards are expected: the count header plus the two passed members.
        RecyclerView all = Relations.cards(passed, 3);
        Host.runUntil(3000, () -> all.getChildCount() == 3);
        assertEquals("1 person you passed liked you", Relations.text(all.getChildAt(0), R.id.tv_passed_count));

        // The header row opens a second PassedMatchesActivity holding only those who liked the
        // user, so one card is expected in it.
        PassedMatchesActivity likedMe = Relations.tapAndOpen(all.getChildAt(0).findViewById(R.id.layout_item));
        RecyclerView theyLikedMe = Relations.cards(likedMe, 1);
        ProfileActivity profile = Relations.openProfile(theyLikedMe, 0);
        View rewind = profile.findViewById(R.id.layout_op_rewind);
        assertTrue("rewind offered", rewind.isShown());
        rewind.performClick();

        // After the rewind no passed person has liked the user, so the liked-me list empties and
        // the first list loses its header row as well.
        assertTrue(Host.runUntil(5000, () -> theyLikedMe.getAdapter().getItemCount() == 0));
        assertEquals("no header, only the one who did not like me", 1, all.getAdapter().getItemCount());
        // A backend check: the passed-matches search filtered with likedMe=1 returns an empty data
        // array, so the rewind reached the server and not only the screens.
        assertEquals(0, Relations.call(Relations.myToken(), "v3/user/relations/search/passed/matches",
                "likedMe", 1, "pageSize", 50).getAsJsonArray("data").size());
    }
}
