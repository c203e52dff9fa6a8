/*
 * Checks the three likes lists: who liked the user, whom she liked, and her matches. It also
 * covers the empty liked-me state reloaded by a pull, and the blurred rows a man without
 * membership sees and that send him to the pay page. The last test edits a liked member's photos
 * on the server, opens his chat, and reads a private field of AvatarView by reflection to see
 * which URL the row's avatar shows.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;

import co.lorsalin.hookup.module.connections.view.ConnectionsActivity;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.matched.view.MatchedActivity;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.widgets.custom.AvatarView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** J17: who liked me, my likes and my matches; a like back makes a match; likes are for members. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LikesListsTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void listsShowWhoLikedMeWhomILikedAndMyMatches() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Accounts tiago = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        // Rui likes the user and the user likes Tiago, so each list gets one row. No match exists
        // yet.
        Relations.like(rui.idToken, Relations.me());
        Relations.like(Relations.myToken(), tiago.uid);

        assertEquals(rui.uid, Relations.tappedUid(Relations.cards(Host.launch(LikedMeActivity.class), 1), 0));
        assertEquals(tiago.uid, Relations.tappedUid(Relations.cards(Host.launch(MyLikeActivity.class), 1), 0));
        RecyclerView matches = Relations.cards(Host.launch(MatchedActivity.class), 0);
        // Neither like is mutual yet, so the matches list is empty.
        assertEquals(0, matches.getAdapter().getItemCount());

        // Tiago likes her back. The matched screen is launched again, and its single row is then
        // Tiago's.
        Relations.like(tiago.idToken, Relations.me());
        assertEquals(tiago.uid, Relations.tappedUid(Relations.cards(Host.launch(MatchedActivity.class), 1), 0));
    }

    @Test
    public void anEmptyLikedMeListIsReloadedByAPull() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        LikedMeActivity likes = Host.launch(LikedMeActivity.class);
        // The empty layout must show before Rui's like, so the row seen later can only come from
        // the pull reload.
        assertTrue(Host.runUntil(8000, () -> likes.findViewById(R.id.layout_empty).isShown()));

        Relations.like(rui.idToken, Relations.me());
        // The pull is done with the same helper the For You tests use on their refresh layout.
        ForYouTest.pull(likes.findViewById(R.id.refreshLayout));
        RecyclerView list = Relations.cards(likes, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(rui.uid, Relations.tappedUid(list, 0));
    }

    @Test
    public void aManWithoutMembershipSeesLikesBlurredAndIsSentToPay() {
        Accounts ana = Relations.member(Relations.WOMAN, Relations.MAN);
        Relations.startApp(Relations.MAN, Relations.WOMAN);
        // Ana, a woman looking for men, likes the user, who starts as a man.
        Relations.like(ana.idToken, Relations.me());
        LikedMeActivity likes = Host.launch(LikedMeActivity.class);
        RecyclerView list = Relations.cards(likes, 1);
        Host.runUntil(3000, () -> list.getChildCount() > 0);

        assertTrue(list.getChildAt(0).findViewById(R.id.blurring_view).isShown());
        // The blurred row must be under half the list's height.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 2);
        assertTrue(likes.findViewById(R.id.layout_view_all_likes).isShown());
        Relations.tap(list.getChildAt(0));
        Intent pay = Host.runUntilStarted(3000, PayActivity.class);
        assertEquals(PayActivity.class.getName(), Relations.startedClass(pay));
        // The row's tap starts the pay page with type extra 1.
        assertEquals(1, pay.getIntExtra("type", 0));
    }

    @Test
    public void aLikedMembersNewAvatarReplacesTheThumbnailInMyLikes() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(Relations.myToken(), rui.uid);
        // His profile stores him as liked, with his photo as the thumbnail the my-likes row shows.
        Relations.openProfile(Relations.cards(Host.launch(MyLikeActivity.class), 1), 0);
        // The my-likes tab is then opened on the connections screen. executePendingTransactions
        // runs the fragment transaction now, so requireView does not fail on a fragment still
        // being added.
        ConnectionsActivity connections = Host.launch(ConnectionsActivity.class);
        connections.findViewById(R.id.tv_my_likes).performClick();
        connections.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = connections.getSupportFragmentManager().findFragmentByTag("my_likes").requireView()
                .findViewById(R.id.recycler_view);
        // The avatar has first loaded the old photo before the new one is put up.
        assertTrue(Host.runUntil(8000, () -> shownAvatar(list) != null));

        // He puts up a new photo; the chat opened from his row fetches it and posts the avatar event.
        JsonObject photo = new JsonObject();
        // The new photo is uploaded for Rui and placed at position 0 of the photos sent in a
        // partial update of his profile.
        photo.addProperty("url", rui.upload("new.png"));
        photo.addProperty("position", 0);
        JsonArray photos = new JsonArray();
        photos.add(photo);
        JsonObject body = new JsonObject();
        body.add("photos", photos);
        Accounts.call(rui.idToken, "POST", ApiUrls.baseUrl + "v3/user/partial/" + rui.uid, body);
        // The row's click starts the chat. Launching that chat is what refreshes the avatar, per
        // the comment above.
        list.getChildAt(0).performClick();
        Host.launch(ChatTest.next(P2PMessageActivity.class));
        String newAvatar = photo.get("url").getAsString();
        // The wait's result is ignored and assertEquals follows, so a failure reports both URLs.
        Host.runUntil(8000, () -> newAvatar.equals(shownAvatar(list)));
        assertEquals(newAvatar, shownAvatar(list));
    }

    /** The URL whose image the only row's avatar last loaded and shows, or null. */
    private static Object shownAvatar(RecyclerView list) {
        // currentAvatarUrl is private to AvatarView and read by reflection. The result is null
        // unless the list has exactly one laid-out row. Reflection failures surface as
        // IllegalStateException.
        try {
            Field loaded = AvatarView.class.getDeclaredField("currentAvatarUrl");
            loaded.setAccessible(true);
            return list.getChildCount() == 1 ? loaded.get(list.getChildAt(0).findViewById(R.id.iv_avatar)) : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
