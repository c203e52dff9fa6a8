/*
 * Robolectric tests of the profile screen opened from the Liked you list. One test checks the
 * photo banner and the visible texts for another member, and two open the card of a member who has
 * blocked the signed-in user. Each test first seeds the shared backend through Relations and
 * Accounts, then launches LikedMeActivity and opens card 0 with Relations.openProfile. The blocked
 * cases share openProfileOfAMemberWhoBlockedMe, which sends the block only after Relations.cards
 * has returned the loaded list. texts gathers every visible string under the window's decor view
 * for the content checks.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;

import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;

import com.google.gson.JsonObject;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J15: another member's profile (photos, voice, info), and the pop-up when it is not visible. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ProfileViewTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test in the class, so every Relations and Accounts call below
        // reaches the backend that Host.backend() provides.
        Host.backend();
    }

    @Test
    public void showsPhotosVoiceAndInfoOfAnotherMember() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        // Name and about text are written to the server before the app starts, so the profile
        // loads them; the "Surfer in Lisbon" check depends on this call.
        Relations.call(rui.idToken, "v3/user/" + rui.uid, "userName", "Rui", "aboutMe", "Surfer in Lisbon");
        JsonObject voice = new JsonObject();
        // The voice entry pairs an uploaded file's URL with a length of 7 and goes up as a partial
        // user update; the screen is expected to render that 7 as 00:07.
        voice.addProperty("url", rui.upload("voice.m4a"));
        voice.addProperty("length", 7);
        JsonObject part = new JsonObject();
        part.add("audio", voice);
        Accounts.call(rui.idToken, "POST", app.api.ApiUrls.baseUrl + "v3/user/partial/" + rui.uid, part);
        // The app is started only after Rui's profile is complete, so nothing stale is cached when
        // his card is opened.
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        // Rui's like is what puts his card into Liked you; Relations.cards is then called with an
        // expected count of 1.
        Relations.like(rui.idToken, Relations.me());

        LikedMeActivity likes = Host.launch(LikedMeActivity.class);
        ProfileActivity profile = Relations.openProfile(Relations.cards(likes, 1), 0);

        XBanner photos = profile.findViewById(R.id.xbanner);
        // The banner adapter counts pages, and one uploaded photo plus the trailing info page
        // gives 2.
        assertEquals("one photo page and the info page", 2, photos.getViewPager().getAdapter().getCount());
        List<String> shown = new ArrayList<>();
        // Starting at the decor view covers the whole window, and texts skips any branch that is
        // not shown.
        texts(profile.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Man"));
        assertTrue(shown.toString(), shown.contains("Surfer in Lisbon"));
        // A length of 7 seconds, formatted as minutes and seconds, gives "00:07".
        assertTrue("voice length " + shown, shown.contains("00:07"));
    }

    @Test
    public void profileOfSomeoneWhoBlockedMeShowsThePopupAndLeavesTheList() {
        RecyclerView list = openProfileOfAMemberWhoBlockedMe();

        // The latest AlertDialog is the pop-up raised when the blocked member's profile opened.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profile not available", shadowOf(popup).getTitle().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button should delete the card; runUntil polls for up to 5000 ms until the
        // adapter reports 0 items.
        assertTrue("the card leaves Liked you", Host.runUntil(5000, () -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void failedDeleteAfterThePopupKeepsTheCardInTheList() {
        RecyclerView list = openProfileOfAMemberWhoBlockedMe();
        // Signed in on another device meanwhile, so the server refuses the delete (1018).
        JsonObject login = new JsonObject();
        // The same idToken is sent with a different deviceId, and that is what makes the next
        // delete call fail.
        login.addProperty("idToken", Relations.myToken());
        login.addProperty("deviceId", "another-device");
        Accounts.call(Relations.myToken(), "POST", ApiUrls.LOGIN_URL, login);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's queued work, so the loading dialog exists and is
        // showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = Relations.dialog();
        assertTrue("the delete is under way", loading.isShowing());
        // The loading dialog closing marks the server's reply. The delete was refused, so the
        // count must still be 1 afterwards.
        assertTrue("the delete is answered", Host.runUntil(5000, () -> !loading.isShowing()));
        assertEquals("the card stays in Liked you", 1, list.getAdapter().getItemCount());
    }

    /**
     * Rui likes me and then blocks me; his card is opened from Liked you, whose list is returned.
     */
    private static RecyclerView openProfileOfAMemberWhoBlockedMe() {
        // Only one member likes the signed-in user, so Rui's card is the single item at index 0.
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(rui.idToken, Relations.me());
        RecyclerView list = Relations.cards(Host.launch(LikedMeActivity.class), 1);
        // The block is sent after the list has loaded, so the card is already in Liked you when
        // the blocked profile is opened.
        Relations.call(rui.idToken, "v3/user/relations/block", "blockUid", Relations.me(), "unBlock", 0);
        Relations.openProfile(list, 0);
        return list;
    }

    /**
     * A depth-first walk that adds the text of each visible TextView, including subclasses such as
     * buttons. A view whose isShown is false is skipped with its whole subtree, because its
     * children cannot be shown either.
     */
    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
