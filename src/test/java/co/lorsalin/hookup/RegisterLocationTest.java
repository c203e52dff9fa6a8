/*
 * Robolectric tests of registration's location and notification steps, with GoogleAccountPicker
 * and PlaceGeocoder shadows replacing the account chooser and Geocoder. reachLocationStep creates
 * a Google account on the guide screen, completes its profile on the server and signs in again to
 * reach RegisterLocationAccessActivity. allowLocation then sets a GPS fix and the geocoder's
 * answer, grants permission, and checks the city both in AppCache and on the server.
 * answerPermission plays the system dialog: it updates the shadow application's grants and calls
 * onRequestPermissionsResult itself. Before each test AppCache user data is cleared and after each
 * test finished screens are destroyed, while PlaceGeocoder.places is static and keeps whatever was
 * last set.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.register.view.RegisterNotificationAccessActivity;
import co.lorsalin.hookup.module.setting.view.SettingAccountActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiUrls;

/**
 * J5: a signed-in account without a place allows location on the location step; the app's
 * LocationService takes the device's fix, names it, stores it on the server, and the
 * notification step follows; so it does for a second account signed up after a sign-out in the
 * same process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GoogleAccountPicker.class, RegisterLocationTest.PlaceGeocoder.class})
public class RegisterLocationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeFinishedScreens() {
        // Finished activities are destroyed after each test so they do not stay alive into the
        // next one.
        Host.destroyFinished();
    }

    @Before
    public void freshInstall() {
        // Clears cached user data so each test starts like a fresh install, whatever account the
        // previous test left signed in.
        AppCache.clearUserData();
    }

    @Test
    public void allowedLocationIsStoredAndNotificationStepFollows() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notifications start disabled, so the notification step follows the location step;
        // allowLocation is therefore told to expect RegisterNotificationAccessActivity.
        shadowOf(notifications).setNotificationsEnabled(false);
        Intent next = allowLocation("google-location-1", "lu@example.com", 41.1579, -8.6291, "Porto",
                RegisterNotificationAccessActivity.class);
        assertEquals(RegisterNotificationAccessActivity.class.getName(), next.getComponent().getClassName());

        RegisterNotificationAccessActivity notify = Host.launch(next);
        notify.findViewById(R.id.tv_allow).performClick();
        // Notifications are switched on before the permission answer is delivered, so the step
        // sees them enabled when it handles the result.
        shadowOf(notifications).setNotificationsEnabled(true);
        answerPermission(notify, "android.permission.POST_NOTIFICATIONS", true);
        next = Host.runUntilStarted(1000, MainActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Signed out in Settings → Account, a second account in the same process gets its own place.
        Host.launch(next);
        Host.run(3000);
        SettingAccountActivity account = Host.launch(SettingAccountActivity.class);
        // The sign-out row becomes visible only after the account screen has loaded, so it is
        // polled for up to 8000 ms before the tap.
        assertTrue(Host.runUntil(8000, () -> account.findViewById(R.id.cil_sign_out).getVisibility() == View.VISIBLE));
        Taps.row(account, R.id.cil_sign_out);
        assertNotNull(Taps.runUntilStarted(SplashActivity.class, 8000));
        Host.destroyFinished();
        // Notifications stay enabled from the first account's run, so for the second account the
        // location step leads straight to MainActivity.
        next = allowLocation("google-location-3", "vi@example.com", 41.5454, -8.4265, "Braga", MainActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Notifications refused for good: the step offers the system settings, and once they are
     * turned on there, coming back leads on.
     */
    @Test
    public void notificationsTurnedOnInSettingsLeadOn() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Disabled notifications plus a denied request leave the step with its dialog offering the
        // system settings.
        shadowOf(notifications).setNotificationsEnabled(false);
        RegisterNotificationAccessActivity notify = Host.launch(allowLocation("google-location-4", "ana@example.com",
                41.1579, -8.6291, "Porto", RegisterNotificationAccessActivity.class));
        notify.findViewById(R.id.tv_allow).performClick();
        answerPermission(notify, "android.permission.POST_NOTIFICATIONS", false);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button must open the app's notification settings, which is matched
        // by the intent's action rather than by a class.
        assertNotNull(Host.runUntilStarted(1000,
                intent -> Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(intent.getAction())));

        shadowOf(notifications).setNotificationsEnabled(true);
        // Pausing and resuming the step imitates coming back from settings; with notifications now
        // enabled, the step moves on to MainActivity.
        Host.controller(notify).pause().resume();
        Intent next = Host.runUntilStarted(1000, MainActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Refusing location still finishes registration, and no place is taken or stored. */
    @Test
    public void deniedLocationMovesOnWithoutAPlace() {
        RegisterLocationAccessActivity step = reachLocationStep("google-location-2", "mo@example.com");
        step.findViewById(R.id.tv_allow).performClick();
        // Denying the request is the only change from the allowed path, and registration must
        // still reach MainActivity within 2000 ms.
        answerPermission(step, Manifest.permission.ACCESS_FINE_LOCATION, false);
        Intent next = Host.runUntilStarted(2000, MainActivity.class);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(step.isFinishing());
        // An empty cached city and no positionInfo on the server show that no place was taken or
        // sent.
        assertTrue(AppCache.getLocationCity().isEmpty());
        assertFalse(ownUserInfo().has("positionInfo"));
    }

    /**
     * GPS on but giving no fix (indoors): after 30 s it stops being waited for, and registration
     * moves on without a place, as on a failed fix.
     */
    @Test
    public void locationWithoutAFixMovesOnAfterTheTimeout() {
        RegisterLocationAccessActivity step = reachLocationStep("google-location-5", "lia@example.com");
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // GPS is enabled but no last known location is set, so the step can only wait for a fix
        // that never comes.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        step.findViewById(R.id.tv_allow).performClick();
        answerPermission(step, Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Waits until the step has registered a location listener, so its timeout is already
        // running before the clock is moved forward.
        assertTrue(Host.runUntil(2000, () -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty()));
        // Advances the main looper's clock by 30 seconds, the wait this test expects; a shorter
        // idle would leave the step still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Intent next = Host.runUntilStarted(2000, MainActivity.class);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Once the timeout fires, the step must have removed its location listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertTrue(AppCache.getLocationCity().isEmpty());
    }

    /**
     * Allows location on the location step with the device at lat, lng in city: the place is taken
     * and stored on the server. Returns the start of the next step, of class nextStep.
     */
    private Intent allowLocation(String googleSub, String email, double lat, double lng, String city,
                                 Class<? extends android.app.Activity> nextStep) {
        RegisterLocationAccessActivity step = reachLocationStep(googleSub, email);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // GPS is enabled and given a last known fix at lat, lng with the current time, so the step
        // can take a place without waiting for updates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The geocoder returns this one Address for any point; its locality is the city the checks
        // below expect. Because the list is static, it stays set for later geocoding.
        PlaceGeocoder.places = Collections.singletonList(place(city, city + " District", "Portugal", "PT"));

        step.findViewById(R.id.tv_allow).performClick();
        // Asked only the first time: the permission stays granted in the process.
        if (shadowOf(step).getLastRequestedPermission() != null) {
            answerPermission(step, Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        // The next step must start within 3000 ms of the permission answer.
        Intent next = Host.runUntilStarted(3000, nextStep);

        assertEquals(city, AppCache.getLocationCity());
        // The server write is asynchronous, so this polls for up to 8000 ms until both the city
        // and positionInfo are stored. ownUserInfo is fetched again on each check.
        assertTrue(Host.runUntil(8000, () -> city.equals(str(ownUserInfo(), "city"))
                && ownUserInfo().has("positionInfo")));
        JsonObject own = ownUserInfo();
        // The tolerance is 0.001 degrees, so for 41.1579 any stored value from 41.1569 to 41.1589
        // passes.
        assertEquals(lat, own.get("lat").getAsDouble(), 0.001);
        assertEquals(city, str(own.getAsJsonObject("positionInfo"), "city"));
        return next;
    }

    /**
     * A Google account is made on the guide screen and gets the rest of its profile (but no place)
     * elsewhere; signing in with it again on the guide screen leads to the location step.
     */
    private RegisterLocationAccessActivity reachLocationStep(String googleSub, String email) {
        GoogleAccountPicker.choose(googleSub, email);
        // The first guide screen is built through a controller rather than Host.launch so the test
        // can pause, stop and destroy it once the account exists.
        ActivityController<GuideStartActivity> first = Robolectric.buildActivity(GuideStartActivity.class).setup();
        first.get().findViewById(R.id.tv_google).performClick();
        Intent next = Host.runUntilStarted(8000, RegisterGenderActivity.class);
        assertEquals(RegisterGenderActivity.class.getName(), next.getComponent().getClassName());
        first.pause().stop().destroy();
        // The profile is completed on the server with the new account's token, so the second
        // sign-in on the guide skips the gender step and lands on the location step.
        Accounts.completeProfile(AppCache.getUserAccount(), AppCache.getUserIdToken(), 2, 1, 31, 38.72, -9.14);

        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_google).performClick();
        next = Host.runUntilStarted(8000, RegisterLocationAccessActivity.class);
        assertEquals(RegisterLocationAccessActivity.class.getName(), next.getComponent().getClassName());
        return Host.launch(next);
    }

    /** The system permission dialog: the user answers the app's last permission request. */
    private void answerPermission(android.app.Activity activity, String permission, boolean allow) {
        // asked[0] must be the expected permission, so in a request for several permissions the
        // one checked here has to come first.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(permission, asked[0]);
        if (allow) {
            // The shadow application's grants are updated first, so any later permission check by
            // the app agrees with the result delivered below.
            shadowOf(app).grantPermissions(asked);
        } else {
            shadowOf(app).denyPermissions(asked);
        }
        int[] results = new int[asked.length];
        // Every requested permission gets the same answer, granted or denied.
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result is sent with the request code the app used, so its own handler matches the
        // request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
    }

    private static JsonObject ownUserInfo() {
        return Accounts.call(AppCache.getUserIdToken(), "GET",
                ApiUrls.baseUrl + "v3/user/own/" + AppCache.getUserAccount(), null).getAsJsonObject("data");
    }

    private static String str(JsonObject o, String key) {
        // A missing key or a JSON null gives null, so the polling city.equals(...) stays false
        // instead of throwing.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Address place(String city, String region, String country, String code) {
        // Locale.ENGLISH fixes the Address locale; the fields set below are what the app reads.
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setAdminArea(region);
        address.setCountryName(country);
        address.setCountryCode(code);
        return address;
    }

    /** The device's geocoding service: names every point with the places set here. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * A static list shared by every use of the shadow. It starts empty, so geocoding before
         * allowLocation sets it finds no address.
         */
        static List<Address> places = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available, so the app does not treat geocoding as missing on
            // the device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the configured list as is.
            return places;
        }
    }
}
