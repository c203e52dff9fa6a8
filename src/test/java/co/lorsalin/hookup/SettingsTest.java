/*
 * Each test signs in a fresh man with signInMan and reaches the settings hub through the Me tab,
 * then works one screen. Row taps go through Taps.row, and the intent a tap started is fetched
 * with Taps.started and launched by the test when the screen itself is needed. Saved values are
 * checked against the user config fetched from the backend with the signed-in token, or against
 * the records the test backend kept for the language path. Appearance is the one screen started
 * for a result, and pickAppearance hands that result back to the hub.
 */
package co.lorsalin.hookup;

import static co.lorsalin.hookup.Purchases.signInMan;
import static co.lorsalin.hookup.Purchases.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.setting.view.MeasurementUnitsActivity;
import co.lorsalin.hookup.module.setting.view.NotificationsActivity;
import co.lorsalin.hookup.module.setting.view.SettingAccountActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingAppearanceItemEditActivity;
import co.lorsalin.hookup.module.setting.view.SettingFAQActivity;
import co.lorsalin.hookup.module.setting.view.SettingLanguageActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * J32-J36: the settings hub (Me > Settings) and the screens it opens: notification switches and
 * units go to the user config on the server, appearance applies at once and is remembered, and a
 * new language restarts the main screen in it and is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startBackend() {
        // Called once before any test so every sign-up, config fetch and stored record goes
        // through the same Host.backend() call.
        Host.backend();
    }

    @Test
    public void hubOpensEachSettingsScreen() {
        SettingActivity setting = openSettings(signInMan());
        // The language entry is hidden on this screen.
        assertEquals(View.GONE, setting.findViewById(R.id.cil_language).getVisibility());
        // For these rows only the started intent is checked; none of the screens is launched.
        Taps.row(setting, R.id.cil_notification);
        assertNotNull(Taps.started(NotificationsActivity.class));
        Taps.row(setting, R.id.cil_measurement_unit);
        assertNotNull(Taps.started(MeasurementUnitsActivity.class));
        Taps.row(setting, R.id.cil_privacy_and_security);
        assertNotNull(Taps.started(SettingPrivacyAndSecurityActivity.class));
        Taps.row(setting, R.id.cil_account);
        assertNotNull(Taps.started(SettingAccountActivity.class));
        Taps.row(setting, R.id.cil_faq);
        assertNotNull(Taps.started(SettingFAQActivity.class));
        Taps.row(setting, R.id.cil_appearance);
        // Appearance alone is started for a result, with request code 9001; pickAppearance depends
        // on that to return the choice.
        assertEquals(9001, Taps.startedForResult(setting, SettingAppearanceItemEditActivity.class).requestCode);
    }

    @Test
    public void tappingTheTitleLeavesTheScreen() {
        SettingActivity setting = openSettings(signInMan());
        // The top bar title itself acts as the back control.
        tap(setting.findViewById(R.id.tv_top_bar_title));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void notificationSwitchesAreSavedWhenLeaving() {
        SettingActivity setting = openSettings(signInMan());
        Taps.row(setting, R.id.cil_notification);
        NotificationsActivity notifications = Host.launch(Taps.started(NotificationsActivity.class));
        Switch likes = notifications.findViewById(R.id.switch_setting_new_likes);
        Switch messages = notifications.findViewById(R.id.switch_setting_messages);
        // What the server holds for a new account: all on.
        assertTrue(likes.isChecked() && messages.isChecked());
        // One click each turns the likes and messages switches off.
        likes.performClick();
        messages.performClick();
        // The changes are sent when the screen is left, so the waits come after back.
        notifications.onBackPressed();
        assertTrue(notifications.isFinishing());
        // The local likes flag turns off once the save lands, and only then is the server config
        // read.
        assertTrue(Host.runUntil(5000, () -> !AppCache.isNotifyNewLiked()));
        JsonObject config = config();
        // Messages map to enabledImNotice, now 0; the untouched matches and hide-profile fields
        // keep their values.
        assertEquals(0, config.get("enabledImNotice").getAsInt());
        assertEquals(1, config.get("enabledMatchNotice").getAsInt());
        assertEquals(0, config.get("enableHideProfile").getAsInt());

        // Shown again as saved; leaving without a change sends nothing.
        NotificationsActivity again = Host.launch(NotificationsActivity.class);
        assertFalse(((Switch) again.findViewById(R.id.switch_setting_new_likes)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_setting_new_matches)).isChecked());
        again.onBackPressed();
        // The check is that back without a change starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aMessagesSwitchChangeSurvivesTurningThePhone() {
        SettingActivity setting = openSettings(signInMan());
        Taps.row(setting, R.id.cil_notification);
        NotificationsActivity notifications = Host.launch(Taps.started(NotificationsActivity.class));
        notifications.findViewById(R.id.switch_setting_messages).performClick();
        // recreate rebuilds the screen as turning the phone would; the change made before it must
        // still be sent from the new instance.
        NotificationsActivity turned = Host.controller(notifications).recreate().get();
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
        // Read from the server, so the change was kept across the rebuild and not only shown.
        assertTrue(Host.runUntil(5000, () -> config().get("enabledImNotice").getAsInt() == 0));
    }

    @Test
    public void unitsAreSavedAndUsedInProfiles() {
        Accounts near = Accounts.signUp(1, 2, 28, 38.75, -9.14);
        SettingActivity setting = openSettings(signInMan());
        // A new account's config: miles and feet.
        assertEquals("mi, ft/in", Taps.value(setting, R.id.cil_measurement_unit));
        Taps.row(setting, R.id.cil_measurement_unit);
        MeasurementUnitsActivity units = Host.launch(Taps.started(MeasurementUnitsActivity.class));
        ((ViewGroup) units.findViewById(R.id.measurement_unit_dis)).getChildAt(1).performClick();
        ((ViewGroup) units.findViewById(R.id.measurement_unit_height)).getChildAt(1).performClick();
        units.onBackPressed();
        assertTrue(Host.runUntil(5000, () -> config().get("distanceUnit").getAsInt() == 1));
        assertEquals(1, config().get("heightUnit").getAsInt());
        // The hub's shown value updates without reopening it.
        assertEquals("km, cm", Taps.value(setting, R.id.cil_measurement_unit));

        // About 3 km away, shown in km.
        Bundle bundle = new Bundle();
        // "im_name" carries the member's uid, the same extra the app puts on the intent when a
        // card opens a profile.
        bundle.putString("im_name", near.uid);
        ProfileActivity profile = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtras(bundle));
        TextView location = profile.findViewById(R.id.tv_location);
        // The location text may fill in late, so the wait allows 5000 ms for the km suffix.
        assertTrue(Host.runUntil(5000, () -> location.getText().toString().endsWith(" km")));
    }

    @Test
    public void appearanceAppliesAtOnceAndIsRemembered() {
        MainActivity main = signInMan();
        SettingActivity setting = openSettings(main);
        // A new account starts on Automatic.
        assertEquals("Automatic", Taps.value(setting, R.id.cil_appearance));
        pickAppearance(setting, "Dark");
        assertEquals("Dark", Taps.value(setting, R.id.cil_appearance));
        // A freshly launched hub shows Dark and paints its root with the dark page background, so
        // the choice is stored and applied, not only kept on the old screen.
        SettingActivity reopened = Host.launch(SettingActivity.class);
        assertEquals("Dark", Taps.value(reopened, R.id.cil_appearance));
        assertEquals(reopened.getColor(R.color.page_background_dark),
                ((ColorDrawable) reopened.findViewById(R.id.layout_root).getBackground()).getColor());

        // Switching back to Automatic is remembered the same way by a newly launched hub.
        pickAppearance(reopened, "Automatic");
        assertEquals("Automatic", Taps.value(Host.launch(SettingActivity.class), R.id.cil_appearance));
    }

    @Test
    public void aNewLanguageRestartsTheMainScreenInItAndIsReported() {
        signInMan();
        // Settings keeps its language entry hidden; the screen is opened as that entry would.
        SettingLanguageActivity language = Host.launch(SettingLanguageActivity.class);
        RecyclerView list = language.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 720 by 2400 px so its rows exist as
        // children to search; before a layout pass it may have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every laid-out row is checked and only the Español row is clicked.
            if ("Español".contentEquals(((TextView) row.findViewById(R.id.tv_language)).getText())) {
                row.performClick();
            }
        }
        // The new language takes effect on back, which starts the main screen again.
        language.onBackPressed();
        Intent restart = Taps.started(MainActivity.class);
        // The restart clears the task, so the old main screen is not left under the new one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity main = Host.launch(restart);
        // The relaunched main screen's first locale must be Spanish.
        assertEquals("es", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The last record for this user must carry "es", so an earlier report in another language
        // does not pass.
        assertTrue(Host.runUntil(5000, () -> !reported().isEmpty()
                && "es".equals(reported().get(reported().size() - 1).get("language").getAsString())));
    }

    private static SettingActivity openSettings(MainActivity main) {
        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.tv_setting));
        // The hub is launched from the intent the settings tap started.
        return Host.launch(Taps.started(SettingActivity.class));
    }

    private static void pickAppearance(SettingActivity setting, String label) {
        Taps.row(setting, R.id.cil_appearance);
        ShadowActivity.IntentForResult asked = Taps.startedForResult(setting, SettingAppearanceItemEditActivity.class);
        SettingAppearanceItemEditActivity edit = Host.launch(asked.intent);
        Taps.listRow(edit, label);
        // Taps.returnResult passes the edit screen's result back to the hub.
        Taps.returnResult(setting, edit);
    }

    private static JsonObject config() {
        // A GET to the user config URL with the signed-in token, so checks see what the server
        // stored and not the device cache.
        return Accounts.call(AppCache.getUserIdToken(), "GET", ApiUrls.USER_CONFIG_URL, null).getAsJsonObject("data");
    }

    private static List<JsonObject> reported() {
        List<JsonObject> all = Host.backend().getBackend().records("v3/user/update/language");
        // Records of other accounts are dropped so only the current user's language reports count.
        all.removeIf(r -> !AppCache.getUserAccount().equals(r.get("uid").getAsString()));
        return all;
    }
}
