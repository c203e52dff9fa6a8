/*
 * Drives the report flow on the device screens and checks it on the backend. A member signed up on
 * the backend likes the signed-in user, and the test opens that member's card in the liked-me
 * list. From there it opens the profile and goes through its report-and-block dialog to the report
 * pages. One test picks "Other" and types details, one sends a listed reason from the first page,
 * and one checks that a like push arriving meanwhile leaves the report pages open. Sent reports
 * are read back from the records the test backend kept for the report path.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.report.view.ReportStep1Activity;
import co.lorsalin.hookup.module.report.view.ReportStep2Activity;
import co.lorsalin.hookup.module.report.view.ReportSuccessActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J24: report a member from the profile: reason, details for "Other", success; the server keeps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ReportTest {

    @BeforeClass
    public static void startBackend() {
        // Called once before any test, so member sign-ups, the app's requests and the records
        // reportBy reads all go through the same Host.backend() call.
        Host.backend();
    }

    @After
    public void closeScreens() {
        // Each test signs in and launches its own screens, so whatever one test opened is torn
        // down before the next starts.
        Host.destroyAll();
    }

    @Test
    public void reportWithDetailsEndsOnSuccessAndTheMemberLeavesMyLists() {
        // Signed up first, so the backend already holds this account when the app signs in.
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        // The like is sent with the member's own token to the signed-in user's uid, so the
        // liked-me list should hold exactly one card, which cards waits for.
        Relations.like(rui.idToken, Relations.me());
        RecyclerView likes = Relations.cards(Host.launch(LikedMeActivity.class), 1);
        // openProfile also clicks through the first-visit guide, which would otherwise sit over
        // the report entry.
        ProfileActivity profile = Relations.openProfile(likes, 0);
        ReportStep1Activity reasons = openReport(profile);

        // "Other" is the reason that needs details: continue leads to a second page, while a
        // listed reason hides continue, as the second test shows.
        Relations.tap(Relations.row(reasons.findViewById(R.id.recycler_view), "Other"));
        ReportStep2Activity details = Relations.tapAndOpen(reasons.findViewById(R.id.tv_continue));
        ((EditText) details.findViewById(R.id.et_content)).setText("Asked me for money");
        // Done sends the report with the typed text; the success screen's start is then awaited
        // for up to 5000 ms.
        details.findViewById(R.id.tv_done).performClick();

        Intent success = Host.runUntilStarted(5000, ReportSuccessActivity.class);
        assertEquals(ReportSuccessActivity.class.getName(), Relations.startedClass(success));
        // reportBy fails unless the signed-in user sent exactly one report, so a duplicate send
        // also fails here.
        JsonObject report = reportBy(Relations.me());
        assertEquals(rui.uid, report.get("reportUid").getAsString());
        // For "Other" the reason field carries the typed details instead of a reason code.
        assertEquals("Asked me for money", report.get("reason").getAsString());
        assertEquals(1, report.get("type").getAsInt());
        // Both the details page and the profile it came from are finishing, so back does not
        // return to the reported member.
        assertTrue(details.isFinishing() && profile.isFinishing());
        // The liked-me list, still open underneath, loses the reported member's card within 3000
        // ms.
        assertTrue(Host.runUntil(3000, () -> likes.getAdapter().getItemCount() == 0));
    }

    @Test
    public void aListedReasonIsSentWithoutTheDetailsStep() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(rui.idToken, Relations.me());
        ReportStep1Activity reasons = openReport(
                Relations.openProfile(Relations.cards(Host.launch(LikedMeActivity.class), 1), 0));

        Relations.tap(Relations.row(reasons.findViewById(R.id.recycler_view), "Fake Profile/Spam"));
        // With a listed reason the continue button is not shown, so done on the first page is the
        // only way on.
        assertTrue(!reasons.findViewById(R.id.tv_continue).isShown());
        reasons.findViewById(R.id.tv_done).performClick();

        assertEquals(ReportSuccessActivity.class.getName(), Relations.startedClass(Host.runUntilStarted(5000, ReportSuccessActivity.class)));
        // A listed reason is stored as a code string, here "2" for the row picked.
        assertEquals("2", reportBy(Relations.me()).get("reason").getAsString());
    }

    @Test
    public void anotherMembersLikeLeavesTheReportOpen() {
        Accounts rui = Relations.member(Relations.MAN, Relations.WOMAN);
        // The second member is never reported; it only sends the like that arrives as a push.
        Accounts tiago = Relations.member(Relations.MAN, Relations.WOMAN);
        Relations.startApp(Relations.WOMAN, Relations.MAN);
        Relations.like(rui.idToken, Relations.me());
        ReportStep1Activity reasons = openReport(
                Relations.openProfile(Relations.cards(Host.launch(LikedMeActivity.class), 1), 0));
        Relations.tap(Relations.row(reasons.findViewById(R.id.recycler_view), "Other"));
        ReportStep2Activity details = Relations.tapAndOpen(reasons.findViewById(R.id.tv_continue));

        // Tiago's like reaches the app as a push while the details are shown.
        LikeSeen like = new LikeSeen();
        EventBus.getDefault().register(like);
        PushTest.push("user.be_liked", Relations.me(), tiago.uid);
        // Since this subscriber runs after the report pages' subscribers, seen being set means
        // those pages have already handled the same event when the finishing check below runs.
        assertTrue(Host.runUntil(5000, () -> like.seen));
        // Unregistered before the asserts so it does not stay on the default bus into later tests.
        EventBus.getDefault().unregister(like);
        // The check is that a relation event about another member closes neither report page.
        assertFalse(reasons.isFinishing() || details.isFinishing());
    }

    /** Hears the like's relation event after the report pages, which registered first. */
    public static class LikeSeen {
        boolean seen;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RelationChangeEvent event) {
            // Only type 1 counts; `|=` keeps seen true even if other relation events follow.
            seen |= event.getType() == 1;
        }
    }

    private static ReportStep1Activity openReport(ProfileActivity profile) {
        // Each pager page holds its own copy of the report entry, so shown picks the visible one;
        // a plain findViewById could return a copy on a hidden page.
        Relations.tap(Relations.shown(profile.getWindow().getDecorView(), R.id.tv_report_and_block));
        // The wait holds until the latest dialog is the one holding the report row, not only until
        // some dialog exists.
        assertTrue(Host.runUntil(3000, () -> Relations.dialog() != null && Relations.dialog().findViewById(R.id.layout_report) != null));
        return Relations.tapAndOpen(Relations.dialog().findViewById(R.id.layout_report));
    }

    private static JsonObject reportBy(String uid) {
        List<JsonObject> mine = new ArrayList<>();
        // Every record stored for the report path is scanned and only those sent by uid are kept.
        for (JsonObject r : Host.backend().getBackend().records("v3/user/relations/block/report")) {
            if (uid.equals(r.get("uid").getAsString())) {
                mine.add(r);
            }
        }
        // Exactly one is required, so both a missing and a repeated send fail.
        assertEquals(1, mine.size());
        return mine.get(0);
    }
}
