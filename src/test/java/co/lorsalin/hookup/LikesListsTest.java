package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.matched.view.MatchedActivity;
import co.lorsalin.hookup.module.mylike.view.MyLikeActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        Relations.like(rui.idToken, Relations.me());
        Relations.like(Relations.myToken(), tiago.uid);

        assertEquals(rui.uid, Relations.tappedUid(Relations.cards(Host.launch(LikedMeActivity.class), 1), 0));
        assertEquals(tiago.uid, Relations.tappedUid(Relations.cards(Host.launch(MyLikeActivity.class), 1), 0));
        RecyclerView matches = Relations.cards(Host.launch(MatchedActivity.class), 0);
        assertEquals(0, matches.getAdapter().getItemCount());

        Relations.like(tiago.idToken, Relations.me());
        assertEquals(tiago.uid, Relations.tappedUid(Relations.cards(Host.launch(MatchedActivity.class), 1), 0));
    }

    @Test
    public void anEmptyLikedMeListIsReloadedByAPull() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        LikedMeActivity likes = Host.launch(LikedMeActivity.class);
        assertTrue(Host.runUntil(8000, () -> likes.findViewById(R.id.layout_empty).isShown()));

        Relations.like(rui.idToken, Relations.me());
        ForYouTest.pull(likes.findViewById(R.id.refreshLayout));
        RecyclerView list = Relations.cards(likes, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(rui.uid, Relations.tappedUid(list, 0));
    }

    @Test
    public void aManWithoutMembershipSeesLikesBlurredAndIsSentToPay() {
        Accounts ana = Relations.member(Relations.WOMAN, Relations.MAN);
        Relations.startApp(Relations.MAN, Relations.WOMAN);
        Relations.like(ana.idToken, Relations.me());
        LikedMeActivity likes = Host.launch(LikedMeActivity.class);
        RecyclerView list = Relations.cards(likes, 1);
        Host.runUntil(3000, () -> list.getChildCount() > 0);

        assertTrue(list.getChildAt(0).findViewById(R.id.blurring_view).isShown());
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 2);
        assertTrue(likes.findViewById(R.id.layout_view_all_likes).isShown());
        Relations.tap(list.getChildAt(0));
        Intent pay = Host.runUntilStarted(3000, PayActivity.class);
        assertEquals(PayActivity.class.getName(), Relations.startedClass(pay));
        assertEquals(1, pay.getIntExtra("type", 0));
    }
}
