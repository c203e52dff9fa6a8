/*
 * Robolectric tests of the notices the app shows when the server or IM server changes a signed-in
 * user's state. Each test signs a fresh user in through the guide screen to the main screen,
 * changes that user's state on the server side, then follows the intents the app starts and checks
 * the screen or dialog it ends on. The main controller is shared between the tests and their
 * helpers. close tears it down and destroys finishing activities so that nothing carries into the
 * next test. Server settings given as system properties are set only around startAgain and cleared
 * straight after it.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.offense.OffenseWarningActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.module.upgrade.UpgradeActivity;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.server.ImServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.ApiUrls;

import server.Backend;

/**
 * J9: notices the server can put in front of a signed-in user: an offense warning after reports,
 * a suspended profile and its lifting (the backend's operator), the app being unavailable in the
 * region (a closed country, a setting of the backend; code 1201 as the app's ResponseParser
 * receives it), a forced upgrade (the backend's minimum app version), and an account banned on the
 * IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNoticesTest {

    /**
     * Set by openMain, by startAgain or by the offense test, and null until one of them runs,
     * which close checks.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        // Clearing the cached user and logging out of the IM client makes each test start like a
        // new install, whatever the previous test left signed in.
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void close() {
        // A controller that is already destroyed is not driven through its lifecycle again.
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        Host.destroyFinished();
    }

    @Test
    public void offenseWarningAfterReportsIsShownAndAcknowledged() {
        List<Accounts> reporters = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three women (gender 1) wanting men, aged 25, 26 and 27, at the same place. They are
            // signed up before the app's user because Accounts needs other accounts made first.
            reporters.add(Accounts.signUp(1, 2, 25 + i, 38.72, -9.14));
        }
        // The app's user is a man (2) wanting women, aged 30.
        Intent mainIntent = Accounts.signInApp(2, 1, 30, 38.72, -9.14);
        String me = AppCache.getUserAccount();
        for (Accounts reporter : reporters) {
            JsonObject report = new JsonObject();
            report.addProperty("reportUid", me);
            report.addProperty("type", 1);
            report.addProperty("content", "rude");
            // Each reporter reports the app's user with its own token. call throws unless the
            // reply code is 200, so a rejected report fails the test here.
            Accounts.call(reporter.idToken, "POST", ApiUrls.baseUrl + "v3/user/relations/block/report", report);
        }

        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        // The finishing guide that routed to main is destroyed so it starts nothing more.
        Host.destroyFinished();
        main.get().findViewById(R.id.layout_nav_messages).performClick();
        View tip = main.get().findViewById(R.id.layout_offense_warning_notification_tip);
        // Both waits allow up to 8 s: first for the tip to appear on screen, then for the user's
        // own record on the server to show warning status 1.
        assertTrue(Host.runUntil(8000, () -> tip.getVisibility() == View.VISIBLE));
        assertTrue(Host.runUntil(8000, () -> ownUserInfo().getAsJsonObject("warning").get("status").getAsInt() == 1));

        tip.performClick();
        // Tapping the tip must start OffenseWarningActivity within a second; its third info part
        // must then include the contact-us text.
        Intent next = Host.run(1000);
        assertEquals(OffenseWarningActivity.class.getName(), next.getComponent().getClassName());
        OffenseWarningActivity warning = Host.launch(next);
        TextView text = warning.findViewById(R.id.offense_warning_info_part_3);
        assertTrue(text.getText().toString().contains(warning.getString(R.string.link_contact_us)));
    }

    /**
     * The operator suspends the profile: the app's start ends on the banned screen, which stays
     * through its own fetch of the user and lets the user back in once the operator lifts it.
     */
    @Test
    public void suspendedProfileNoticeLeavesWhenTheOperatorLiftsIt() {
        openMain();
        Backend backend = Host.backend().getBackend();
        String uid = AppCache.getUserAccount();
        // Type 4 is the value the banned screen later receives in its type extra; passing -1
        // further down lifts the suspension.
        backend.suspend(uid, 4);
        // The suspension only shows on a fresh start, when main fetches the user again.
        Intent next = startAgain(BannedActivity.class);
        Host.dropStarts(); // later notices of the same suspension

        assertEquals(BannedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("type", -1));
        BannedActivity banned = Host.launch(next);
        assertEquals(banned.getString(R.string.banned_title_account_suspended),
                ((TextView) banned.findViewById(R.id.tv_banned_title)).getText().toString());
        // For three more seconds nothing may be started and the banned screen must stay open
        // despite its own fetch.
        assertNull(Host.run(3000));
        assertFalse(banned.isFinishing());

        backend.suspend(uid, -1);
        // The banned screen is brought back to the front after the lift. It must then start
        // MainActivity within 8 s, and type 4 must be gone from the cached banned types.
        Host.controller(banned).pause().stop().restart().resume();
        next = Host.run(8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppCache.containsBannedType(4));
    }

    /** The unavailable-region code (1201) as the app receives it, and a place in a closed country. */
    @Test
    public void regionCodesShowUnavailableDialogOrForbiddenScreen() {
        openMain();
        // Code 1201 arrives as an ordinary server reply. The dialog is awaited for up to 1 s, and
        // main must stay open behind it.
        StaySignedInTest.serverSays("{\"code\":1201,\"message\":\"region\"}");
        Host.runUntil(1000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.get().getString(R.string.dlg_unavailable_country_region_title),
                shadowOf(dialog).getMessage().toString());
        assertFalse(main.get().isFinishing());

        JsonObject place = new JsonObject();
        place.addProperty("city", "Havana");
        place.addProperty("countryCode", "CU");
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.POSITION_ADD_OR_EDIT_URL, place);
        // The user's place is saved in the closed country first, and the property lives only for
        // startAgain so that later tests see no closed countries.
        System.setProperty("hookup.server.closedCountries", "CU");
        Intent next = startAgain(ForbiddenActivity.class);
        System.clearProperty("hookup.server.closedCountries");
        assertEquals(ForbiddenActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the 1201 dialog, a closed country finishes main and opens the forbidden screen
        // with its contact-us view shown.
        assertTrue(main.get().isFinishing());
        assertTrue(Host.launch(next).findViewById(R.id.tv_contact_us).isShown());
    }

    /** The age-illegal code (1016) as the app receives it: the start screen says why the member was signed out. */
    @Test
    public void illegalAgeCodeOpensTheStartScreenWithTheAgeNotice() {
        openMain();
        StaySignedInTest.serverSays("{\"code\":1016,\"message\":\"age\"}");
        // Code 1016 must send the user to the guide screen within 3 s, and the age dialog must
        // show once that screen is launched.
        Intent next = Host.runUntilStarted(3000, GuideStartActivity.class);
        assertEquals(GuideStartActivity.class.getName(), next.getComponent().getClassName());
        GuideStartActivity guide = Host.launch(next);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(guide.getString(R.string.dlg_age_illegal_info), shadowOf(dialog).getMessage().toString());
    }

    /** The server's minimum app version is above this one. */
    @Test
    public void forcedUpgradeHidesRemindMeLater() {
        openMain();
        // The minimum version is set above the app's own version so that the upgrade is forced. It
        // is cleared right after the start so later starts are unaffected.
        System.setProperty("hookup.server.minAppVersion", "9.0.0");
        Intent next = startAgain(UpgradeActivity.class);
        System.clearProperty("hookup.server.minAppVersion");

        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        UpgradeActivity upgrade = Host.launch(next);
        assertEquals("Version 9.0.0 is required.", ((TextView) upgrade.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_remind_me_later).getVisibility());
        // With remind-me-later gone, the upgrade button must still sit fully below the tip and not
        // overlap it.
        assertTrue(upgrade.findViewById(R.id.tv_upgrade).getTop() > upgrade.findViewById(R.id.tv_tip).getBottom());
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        // The store is expected as a VIEW intent for the app's package within 3 s.
        Intent store = Host.runUntilStarted(3000, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=co.lorsalin.hookup", store.getDataString());
    }

    /** The IM server bans the account: the app signs out and starts over. */
    @Test
    public void accountBannedOnImServerSignsOut() {
        openMain();
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // The IM login is checked first. Within 3 s, forbidding the IM account must restart from
        // the splash on a cleared task, with the user data gone and the IM client logged out.
        ImServer.forbid(AppCache.getImAccount());
        Intent next = Host.run(3000);

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppCache.hasUserAccount());
        assertEquals(StatusCode.LOGOUT, NIMClient.getStatus());
    }

    private void openMain() {
        Intent next = Accounts.signInApp(2, 1, 30, 38.72, -9.14);
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Host.destroyFinished();
        // Waits up to 5 s for the IM login but asserts nothing; a test that needs the login checks
        // the status itself.
        Host.runUntil(5000, () -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    /**
     * The app started again from the launcher: the splash opens the main screen, which fetches the
     * user. Returns the start of the expected notice screen.
     */
    private Intent startAgain(Class<? extends android.app.Activity> notice) {
        // The old main is destroyed first so that only the new start can route to a notice.
        main.pause().stop().destroy();
        Host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The MainActivity that the splash starts is built and set up here and finishing
        // activities are destroyed; the notice screen that main starts is then awaited for up to 8
        // s.
        main = Robolectric.buildActivity(MainActivity.class, Host.runUntilStarted(3000, MainActivity.class)).setup();
        Host.destroyFinished();
        return Host.runUntilStarted(8000, notice);
    }

    private static JsonObject ownUserInfo() {
        // Reads the user's own record from the server with the user's token; call fails the test
        // on any reply code other than 200.
        return Accounts.call(AppCache.getUserIdToken(), "GET",
                ApiUrls.baseUrl + "v3/user/own/" + AppCache.getUserAccount(), null).getAsJsonObject("data");
    }
}
