package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.ApiUrls;

/**
 * J9: notices the server can put in front of a signed-in user: an offense warning after reports
 * (from the backend), a suspended account and its lifting, the app being unavailable in the
 * region, a forced upgrade (server codes 1004, 1200/1201 and 1002 as the app's ResponseParser
 * receives them), and an account banned on the IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNoticesTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void close() {
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        Host.destroyFinished();
    }

    @Test
    public void offenseWarningAfterReportsIsShownAndAcknowledged() {
        List<Accounts> reporters = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            reporters.add(Accounts.signUp(1, 2, 25 + i, 38.72, -9.14));
        }
        Intent mainIntent = Accounts.signInApp(2, 1, 30, 38.72, -9.14);
        String me = AppCache.getUserAccount();
        for (Accounts reporter : reporters) {
            JsonObject report = new JsonObject();
            report.addProperty("reportUid", me);
            report.addProperty("type", 1);
            report.addProperty("content", "rude");
            Accounts.call(reporter.idToken, "POST", ApiUrls.baseUrl + "v3/user/relations/block/report", report);
        }

        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        Host.destroyFinished();
        main.get().findViewById(R.id.layout_nav_messages).performClick();
        View tip = main.get().findViewById(R.id.layout_offense_warning_notification_tip);
        assertTrue(Host.runUntil(8000, () -> tip.getVisibility() == View.VISIBLE));
        assertTrue(Host.runUntil(8000, () -> ownUserInfo().getAsJsonObject("warning").get("status").getAsInt() == 1));

        tip.performClick();
        Intent next = Host.run(1000);
        assertEquals(OffenseWarningActivity.class.getName(), next.getComponent().getClassName());
        OffenseWarningActivity warning = Host.launch(next);
        TextView text = warning.findViewById(R.id.offense_warning_info_part_3);
        assertTrue(text.getText().toString().contains(warning.getString(R.string.link_contact_us)));
    }

    /** 1004 suspends the account; the banned screen lets the user back in once the server no longer bans it. */
    @Test
    public void suspendedAccountNoticeLeavesWhenTheServerLiftsTheBan() {
        openMain();
        StaySignedInTest.serverSays("{\"code\":1004,\"message\":\"device banned\"}");
        Intent next = Host.run(2000);

        assertEquals(BannedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", -1));
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        BannedActivity banned = Host.launch(next);
        assertEquals(banned.getString(R.string.banned_title_account_suspended),
                ((TextView) banned.findViewById(R.id.tv_banned_title)).getText().toString());

        next = Host.run(8000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppCache.containsBannedType(3));
    }

    @Test
    public void regionCodesShowUnavailableDialogOrForbiddenScreen() {
        openMain();
        StaySignedInTest.serverSays("{\"code\":1201,\"message\":\"region\"}");
        Host.runUntil(1000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.get().getString(R.string.dlg_unavailable_country_region_title),
                shadowOf(dialog).getMessage().toString());
        assertFalse(main.get().isFinishing());

        StaySignedInTest.serverSays("{\"code\":1200,\"message\":\"region\"}");
        Intent next = Host.run(1000);
        assertEquals(ForbiddenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        assertTrue(Host.launch(next).findViewById(R.id.tv_contact_us).isShown());
    }

    @Test
    public void forcedUpgradeHidesRemindMeLater() {
        openMain();
        StaySignedInTest.serverSays("{\"code\":1002,\"message\":\"upgrade\",\"data\":{\"dlLink\":"
                + "\"market://details?id=co.lorsalin.hookup\",\"forced\":1,\"updateNote\":\"Version 9 is required.\","
                + "\"version\":\"9.0.0\"}}");
        Intent next = Host.run(1000);

        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        UpgradeActivity upgrade = Host.launch(next);
        assertEquals("Version 9 is required.", ((TextView) upgrade.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.GONE, upgrade.findViewById(R.id.tv_remind_me_later).getVisibility());
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        Intent store = Host.run(500);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=co.lorsalin.hookup", store.getDataString());
    }

    /** The IM server bans the account: the app signs out and starts over. */
    @Test
    public void accountBannedOnImServerSignsOut() {
        openMain();
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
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
        Host.runUntil(5000, () -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    private static JsonObject ownUserInfo() {
        return Accounts.call(AppCache.getUserIdToken(), "GET",
                ApiUrls.baseUrl + "v3/user/own/" + AppCache.getUserAccount(), null).getAsJsonObject("data");
    }
}
