/*
 * Checks data the app exchanges with the backend without user action, by reading the backend's
 * state directly (Stored.field, records) or through API calls made with the cached id token.
 * Start-up tests end the process with Taps.endProcess, launch SplashActivity as the launcher
 * would, and wait for MainActivity. Taps.endProcess also runs after each test. Google sign-in goes
 * through the GoogleAccountPicker shadow.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.api.ApiUrls;
import app.util.DeviceInfo;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J42: what the app keeps in step with the backend on its own — on a start the device details, the
 * app config, the member's settings, the sensitive words and the login time; the position when
 * auto-update is on; the discovery filter when a member signs in on a new device; login errors
 * to the log endpoint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GoogleAccountPicker.class, qualifiers = "w360dp-h740dp-xhdpi")
public class SyncTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        // Also runs after each test, so the next one starts without this one's screens.
        Taps.endProcess();
    }

    @Test
    public void aStartSyncsDeviceConfigSettingsWordsAndLoginTime() {
        Accounts.signInApp(1, 2, 29, 38.72, -9.14);
        String uid = AppCache.getUserAccount();
        // Set on another device: kilometres.
        JsonObject config = new JsonObject();
        config.addProperty("distanceUnit", 1);
        // Sets kilometres on the server only, so the app's cached unit can change only by fetching
        // the member's settings.
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.baseUrl + "v3/user/config", config);
        // Login time is read from the backend's stored account before the process ends, as a
        // baseline.
        long loginBefore = (Long) Stored.field(uid, "loginAt");
        Taps.endProcess();

        // A launcher intent to SplashActivity, as a start from the home screen.
        Host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent main = Taps.runUntilStarted(MainActivity.class, 8000);
        assertNotNull(main);
        // The device details the start sent are stored on the account; bundleId must equal the
        // app's package.
        JsonObject device = (JsonObject) Stored.field(uid, "device");
        assertEquals(DeviceInfo.getDeviceId(), device.get("deviceId").getAsString());
        assertEquals("co.lorsalin.hookup", device.get("bundleId").getAsString());

        // Login time after the splash, before MainActivity runs; main must raise it again.
        long loginAtSplash = (Long) Stored.field(uid, "loginAt");
        Host.launch(main);
        // All four conditions must hold in one wait: distance unit 1, a cached configuration,
        // filterText on the sample returning venmo once the sensitive words are in, and a later
        // login time.
        assertTrue(Host.runUntil(8000, () -> AppCache.getDistanceUnitType() == 1
                && AppCache.getConfigurationsBean() != null
                && "venmo".equals(AppApplication.getInstance().filterText("pay me on Venmo"))
                && (Long) Stored.field(uid, "loginAt") > loginAtSplash));
        // The comparison is >= because the splash's stamp may equal the earlier one.
        assertTrue(loginAtSplash >= loginBefore);
        // A positive last server timestamp shows the app recorded the server's time from its
        // replies.
        assertTrue(AppCache.getLastServerTimestamp() > 0);
    }

    @Test
    public void withAutoUpdateOnTheStartReportsWhereTheMemberIs() {
        // Signs in at 38.72, -9.14; the device location set below differs, so a reported position
        // can only come from the device.
        Intent main = Accounts.signInApp(2, 1, 34, 38.72, -9.14);
        // The member's setting (on by default on the backend), fetched by an earlier start.
        AppCache.setAutoUpdateAddress(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.1496);
        here.setLongitude(-8.611);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Host.launch(main);
        // Waits until the server lists at least one position for the member.
        assertTrue(Host.runUntil(8000, () -> positions().size() > 0));
        JsonObject position = positions().get(0).getAsJsonObject();
        // Compared with a tolerance of 0.0001 degrees.
        assertEquals(41.1496, position.get("lat").getAsDouble(), 0.0001);
        assertEquals(-8.611, position.get("lng").getAsDouble(), 0.0001);
    }

    /** The filter set on the member's old phone (its last cards request) comes back on sign-in. */
    @Test
    public void signingInOnANewDeviceBringsTheFilterBack() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Signs in to Firebase directly as Google sub 42, as the member's old phone would, without
        // going through the app.
        auth.signInWithCredential(GoogleAuthProvider.getCredential("google-sub-42", null));
        String token = auth.getCurrentUser().getIdToken(false).getResult().getToken();
        JsonObject login = new JsonObject();
        login.addProperty("idToken", token);
        // Logs the account in on the server, so the cards request below is made by a known member.
        Accounts.call(token, "POST", ApiUrls.LOGIN_URL, login);
        JsonObject filter = new JsonObject();
        filter.addProperty("startAge", 25);
        filter.addProperty("endAge", 40);
        filter.addProperty("verifyStatus", 1);
        JsonArray genders = new JsonArray();
        genders.add(2);
        filter.add("genders", genders);
        // The filter goes to the server only as part of a cards request, as the old phone's last
        // one.
        Accounts.call(token, "POST", ApiUrls.baseUrl + "v3/user/relations/cards/v1", filter);
        // Signing out leaves no current user, so the app's Google sign-in starts from nothing.
        auth.signOut();

        // The same sub 42 is chosen, so the app signs in to the account that made the cards
        // request.
        GoogleAccountPicker.choose("google-sub-42", "noa@example.com");
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_google).performClick();
        // Waits for the minimum age, then checks the other three values the cards request set: 40,
        // verified only and gender 2 as a string.
        assertTrue(Host.runUntil(8000, () -> AppCache.getFilterAgeMin() == 25));
        assertEquals(40, AppCache.getFilterAgeMax());
        assertTrue(AppCache.isFilterVerifiedOnly());
        assertEquals("2", AppCache.getFilterLikeGender());
    }

    /** A failed sign-in (no Google account on the device) reaches the log endpoint, before any account. */
    @Test
    public void aFailedSignInIsReportedToTheLog() {
        // No account on the picker, so the click fails before any account exists.
        GoogleAccountPicker.none();
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_google).performClick();
        String device = DeviceInfo.getDeviceId();
        // Waits for a log record that carries this device's id as its imei.
        assertTrue(Host.runUntil(8000, () -> !logs(device).isEmpty()));
        JsonObject log = logs(device).get(0);
        assertEquals("[LOGIN_ERROR]", log.get("event").getAsString());
        // The content is also the assertion message, so a failure shows the text that arrived.
        assertTrue(log.get("content").getAsString(), log.get("content").getAsString().startsWith("type = 1,"));
    }

    private static JsonArray positions() {
        // POST with an empty body to the position list; the reply's data array is returned.
        return Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.baseUrl + "v3/user/position/info/list",
                new JsonObject()).getAsJsonArray("data");
    }

    private static List<JsonObject> logs(String device) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        // Keeps only v3/log/report records whose imei equals the device id; records without imei
        // are skipped.
        for (JsonObject record : Host.backend().getBackend().records("v3/log/report")) {
            if (record.has("imei") && device.equals(record.get("imei").getAsString())) {
                mine.add(record);
            }
        }
        return mine;
    }
}
