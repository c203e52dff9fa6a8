/*
 * Drives account deletion through the app's screens against the backend replacement, one signed-in
 * user per test. Both tests walk Settings, FAQ, the FAQ web page and the two reason screens via
 * reasonsFromTheFaq, then type a comment and tap Done. Confirming the dialog is checked on the
 * backend, whose recorded v3/user/del calls are read back and whose profile call refuses the old
 * token. It is also checked on the device: the local cache, Firebase and IM are all signed out,
 * and the recommendation page leads through the splash to the guide. Cancelling must leave no
 * deletion record and a profile that still answers.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.WebNormalActivity;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountReasonStep1Activity;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountReasonStep2Activity;
import co.lorsalin.hookup.module.deleteaccount.view.DeleteAccountRecommendedActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingFAQActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J39: the FAQ page's "delete account" link opens the reasons, the reason and a comment go to
 * v3/user/del once confirmed, and the app signs out of everything and ends on the recommendation
 * page, from which it starts over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class DeleteAccountTest {

    /**
     * The backend is started once for the whole class, so its records hold calls from every test;
     * deletions filters them by uid for that reason.
     */
    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Taps.endProcess();
    }

    @Test
    public void theFaqLinkLeadsToDeletingTheAccount() {
        Accounts.signInApp(1, 2, 30, 38.72, -9.14);
        // The uid and token are read before deleting, because afterwards AppCache.getUserAccount
        // returns an empty string (checked below) and both are still needed for the backend
        // checks.
        String uid = AppCache.getUserAccount();
        String token = AppCache.getUserIdToken();
        DeleteAccountReasonStep2Activity step2 = reasonsFromTheFaq("I need a break");
        comment(step2, "Back in spring");
        step2.findViewById(R.id.tv_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // The recommendation page is started once the reply is read.
        Intent next = Host.runUntilStarted(8000, DeleteAccountRecommendedActivity.class);
        assertEquals(DeleteAccountRecommendedActivity.class.getName(), next.getComponent().getClassName());
        List<JsonObject> deleted = deletions(uid);
        // Exactly one record for this uid shows the confirmation sent the deletion once, not once
        // per tap or retry.
        assertEquals(1, deleted.size());
        assertEquals("I need a break", deleted.get(0).get("reason").getAsString());
        assertEquals("Back in spring", deleted.get(0).get("comment").getAsString());
        // The old token and uid must now be refused by the backend, which assertGone checks
        // through the own-profile call.
        assertGone(uid, token);
        assertEquals("", AppCache.getUserAccount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(StatusCode.LOGOUT, NIMClient.getStatus());

        // The recommendation page is launched from the intent the app started, so its close button
        // runs against the real extras.
        DeleteAccountRecommendedActivity done = Host.launch(next);
        done.findViewById(R.id.iv_close).performClick();
        Intent splash = Host.runUntilStarted(2000, SplashActivity.class);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Host.launch(splash);
        // From the splash a signed-out app goes to the guide, showing nothing of the deleted
        // account is left to resume.
        assertEquals(GuideStartActivity.class.getName(), Host.runUntilStarted(5000, GuideStartActivity.class).getComponent().getClassName());
    }

    @Test
    public void cancellingTheConfirmationKeepsTheAccount() {
        Accounts.signInApp(2, 1, 35, 38.72, -9.14);
        DeleteAccountReasonStep2Activity step2 = reasonsFromTheFaq("Other");
        comment(step2, "Just looking");
        step2.findViewById(R.id.tv_done).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_cancel).performClick();

        // After Cancel, running the host for three seconds must return null, and the backend must
        // hold no deletion for this uid.
        assertNull(Host.run(3000));
        assertTrue(deletions(AppCache.getUserAccount()).isEmpty());
        // Still there: its own profile answers.
        Accounts.call(AppCache.getUserIdToken(), "GET", ApiUrls.OWN_USER_URL + "/" + AppCache.getUserAccount(), null);
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /** Settings > FAQ > FAQ page, whose delete-account link the user taps; then the reason. */
    private static DeleteAccountReasonStep2Activity reasonsFromTheFaq(String reason) {
        SettingActivity settings = Host.launch(SettingActivity.class);
        Taps.row(settings, R.id.cil_faq);
        SettingFAQActivity faq = Host.launch(Taps.started(SettingFAQActivity.class));
        Taps.row(faq, R.id.cil_faq);
        WebNormalActivity page = Host.launch(Taps.started(WebNormalActivity.class));
        page.onWindowFocusChanged(true);
        WebView web = Taps.webView(page);
        String faqUrl = shadowOf(web).getLastLoadedUrl();
        // The link tap is simulated by asking the page's WebViewClient about the FAQ URL with a
        // #deleteAccount fragment; true means the app handled it itself, and the step-one screen
        // it starts is picked up next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, faqUrl + "#deleteAccount"));

        DeleteAccountReasonStep1Activity step1 = Host.launch(Taps.started(DeleteAccountReasonStep1Activity.class));
        // Continue stays invisible until a reason row is tapped, so the user cannot go on without
        // one.
        assertEquals(View.INVISIBLE, step1.findViewById(R.id.tv_continue).getVisibility());
        Taps.listRow(step1, reason);
        assertEquals(View.VISIBLE, step1.findViewById(R.id.tv_continue).getVisibility());
        step1.findViewById(R.id.tv_continue).performClick();
        Intent step2 = Taps.started(DeleteAccountReasonStep2Activity.class);
        // The chosen reason travels to step two as the "reason" extra, which later reaches the
        // backend record.
        assertEquals(reason, step2.getStringExtra("reason"));
        return Host.launch(step2);
    }

    private static void comment(DeleteAccountReasonStep2Activity step2, String text) {
        assertEquals(View.GONE, step2.findViewById(R.id.tv_done).getVisibility());
        ((EditText) step2.findViewById(R.id.et_content)).setText(text);
        // The main looper is idled so the text-change handling runs before Done's visibility is
        // checked; Done is gone while the comment is empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, step2.findViewById(R.id.tv_done).getVisibility());
    }

    /** What the backend recorded under v3/user/del for this account. */
    private static List<JsonObject> deletions(String uid) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject record : Host.backend().getBackend().records("v3/user/del")) {
            if (uid.equals(record.get("uid").getAsString())) {
                mine.add(record);
            }
        }
        return mine;
    }

    /** The backend no longer knows the account: its own profile answers "sign in again". */
    private static void assertGone(String uid, String token) {
        try {
            Accounts.call(token, "GET", ApiUrls.OWN_USER_URL + "/" + uid, null);
            fail("account " + uid + " still there");
        } catch (IllegalStateException expected) {
            // The failure must carry 1001 in its message, so an unrelated error such as a network
            // fault does not count as the account being gone.
            assertTrue(expected.getMessage().contains("1001"));
        }
    }
}
