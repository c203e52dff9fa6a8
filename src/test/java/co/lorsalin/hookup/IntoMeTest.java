/*
 * Checks the visitors screen. Two members turn the user's card through the flip endpoint, and one
 * of them also likes her. The screen's two rows are then read into a map from the uid each row
 * opens to its tag text, so the checks hold whatever order the rows come in.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.module.intome.view.IntoMeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J18: the visitors ("Into me"): who turned my card, tagged by whether they also liked me. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class IntoMeTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void visitorsShowWhoViewedAndWhoLikedMe() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Accounts paulo = Relations.member(Relations.MAN, Relations.WOMAN);
        // A third member neither turns nor likes the card, so only two rows are expected.
        Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.call(rui.idToken, "v3/user/relations/flip/v1", "flipUid", Relations.me(), "superFlip", 0);
        Relations.call(paulo.idToken, "v3/user/relations/flip/v1", "flipUid", Relations.me(), "superFlip", 0);
        // Paulo both turned and liked the card, so his tag must differ from Rui's, who only turned
        // it.
        Relations.like(paulo.idToken, Relations.me());

        IntoMeActivity visitors = Host.launch(IntoMeActivity.class);
        RecyclerView list = Relations.cards(visitors, 2);
        // getChildAt below needs both rows laid out, so the test waits up to 3000 ms for two
        // children.
        Host.runUntil(3000, () -> list.getChildCount() == 2);
        Map<String, String> tags = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            String tag = ((TextView) list.getChildAt(i).findViewById(R.id.tv_into_me_tag)).getText().toString();
            tags.put(Relations.tappedUid(list, i), tag);
        }
        assertEquals("Viewed you", tags.get(rui.uid));
        assertEquals("Liked you", tags.get(paulo.uid));
    }
}
