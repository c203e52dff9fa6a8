/*
 * Robolectric tests drive the privacy screens against a running backend. They check both the label
 * each item shows and the privacy config the backend stores. The helpers open Settings and then
 * the privacy screen, and open an item editor for a result that the test hands back. They also
 * write a field code straight to the server and read the stored details back by field name ("AGE",
 * "PROFILE", "DISTANCE"). The backend is started once per class, and each test signs in afresh and
 * ends the process afterwards.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyItemEditActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J37, privacy: the privacy screen (Settings > Privacy and security) shows what the backend holds
 * (privacy config details, fetched when the main screen starts), a pick on the item screen is sent
 * to privacy/config/edit (a restricted pick needs a paid member or a woman), and hiding the
 * profile goes to the user config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PrivacySettingsTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Taps.endProcess();
    }

    @Test
    public void showsTheStoredSettingsAndHidesTheProfile() {
        Intent main = Accounts.signInApp(1, 2, 27, 38.72, -9.14);
        // Set on another device: the main screen fetches the details when it starts.
        editOnServer("AGE", 1);
        // The main screen is launched only after the server-side edit, so AGE is already 1 when
        // that screen fetches the details at start.
        Host.launch(main);
        // Waits until AppCache holds the fetched config with AGE code 1, which the privacy screen
        // below is expected to show as "Matches only".
        Host.runUntil(8000, () -> AppCache.getPrivacyConfig() != null && AppCache.getPrivacyConfig().getAGE() == 1);

        SettingPrivacyAndSecurityActivity privacy = openPrivacyScreen();
        assertEquals("Matches only", Taps.value(privacy, R.id.cil_age));
        assertEquals("Everyone", Taps.value(privacy, R.id.cil_profile));

        SettingPrivacyItemEditActivity edit = openItem(privacy, R.id.cil_profile);
        Taps.listRow(edit, "Only me");
        // The editor finishes with its pick, and Taps.returnResult hands that result to the
        // privacy screen that opened it.
        Taps.returnResult(privacy, edit);

        assertEquals("Only me", Taps.value(privacy, R.id.cil_profile));
        // "Only me" is stored as PROFILE code 2; the poll waits for the edit request, then the
        // asserts check it again and check that AGE is still 1, so editing one field leaves the
        // others as they were.
        Host.runUntil(8000, () -> serverPrivacy().get("PROFILE").getAsInt() == 2);
        assertEquals(2, serverPrivacy().get("PROFILE").getAsInt());
        assertEquals(1, serverPrivacy().get("AGE").getAsInt());

        ((android.widget.Switch) privacy.findViewById(R.id.switch_setting_hide_my_profile)).setChecked(true);
        // The hide-profile switch writes to the user config, not the privacy config; the test
        // polls GET v3/user/config for up to 8000 ms until enableHideProfile is 1.
        assertTrue(Host.runUntil(8000, () -> Accounts.call(AppCache.getUserIdToken(), "GET", ApiUrls.baseUrl + "v3/user/config",
                null).getAsJsonObject("data").get("enableHideProfile").getAsInt() == 1));
    }

    @Test
    public void anUnpaidManPaysForARestrictedChoiceOrKeepsHisOwn() {
        Host.launch(Accounts.signInApp(2, 1, 31, 38.72, -9.14));
        SettingPrivacyAndSecurityActivity privacy = openPrivacyScreen();
        SettingPrivacyItemEditActivity edit = openItem(privacy, R.id.cil_distances);
        Taps.listRow(edit, "Only me");

        // A restricted pick by this unpaid man starts PayActivity instead of sending the edit; the
        // pay page's type extra is expected to be 23.
        Intent pay = Taps.started(PayActivity.class);
        assertEquals(23, pay.getIntExtra("type", 0));
        // Back from the pay page without buying: the choice falls back to the one he had.
        Host.controller(edit).pause().resume();
        Taps.returnResult(privacy, edit);

        assertEquals("Always visible", Taps.value(privacy, R.id.cil_distances));
        // The wait is expected to run out: its result is ignored, and the assert then checks that
        // DISTANCE is still 0, so the restricted pick never reached the server.
        Host.runUntil(2000, () -> serverPrivacy().get("DISTANCE").getAsInt() != 0);
        assertEquals(0, serverPrivacy().get("DISTANCE").getAsInt());
    }

    /**
     * Returns the privacy screen launched from the intent that tapping the Settings row started.
     */
    static SettingPrivacyAndSecurityActivity openPrivacyScreen() {
        SettingActivity settings = Host.launch(SettingActivity.class);
        Taps.row(settings, R.id.cil_privacy_and_security);
        return Host.launch(Taps.started(SettingPrivacyAndSecurityActivity.class));
    }

    /**
     * The editor is taken from the activity started for a result, so its result can later be
     * handed back to the privacy screen.
     */
    private static SettingPrivacyItemEditActivity openItem(Activity privacy, int item) {
        Taps.row(privacy, item);
        return Host.launch(Taps.startedForResult(privacy, SettingPrivacyItemEditActivity.class).intent);
    }

    /**
     * Writes one field code straight to the backend with the user's token, bypassing the app, as
     * another device would.
     */
    private static void editOnServer(String field, int code) {
        JsonObject body = new JsonObject();
        body.addProperty("type", field);
        body.addProperty("code", code);
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.baseUrl + "v3/user/privacy/config/edit", body);
    }

    /**
     * POSTs an empty body and returns the data object, whose fields hold an integer code per
     * privacy item.
     */
    private static JsonObject serverPrivacy() {
        return Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.baseUrl + "v3/user/privacy/config/details",
                new JsonObject()).getAsJsonObject("data");
    }
}
