/*
 * Robolectric tests that start MyFirebaseMessagingService with the extras FCM delivers, or launch
 * SplashActivity as a tapped notification, and then check what the app shows or stores. push
 * builds the data payload with cUid as the addressee and uid and imUid as the sender. The first
 * two tests use it to show that the main screen's notice appears for the signed-in account and
 * stays hidden for another uid. The @After hook calls Taps.endProcess after each test, and
 * aTappedVisitorNotificationOpensIntoMe also calls it mid-test to start from a closed app.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.intome.view.IntoMeActivity;
import co.lorsalin.hookup.module.likedme.view.LikedMeActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.push.MyFirebaseMessagingService;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J41: a push delivered to the app's FirebaseMessagingService becomes the in-app notice on the
 * main screen (only when it is addressed to the signed-in member), a tapped notification opens the
 * app at the page it is about, and a new push token goes up with the device details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PushTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Taps.endProcess();
    }

    @Test
    public void aLikePushShowsTheNoticeThatOpensLikedMe() {
        Accounts liker = Accounts.signUp(2, 1, 31, 38.71, -9.13);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 27, 38.72, -9.14));
        // Gives the main screen 2000 ms to finish its start-up work before the push arrives.
        Host.run(2000);
        Taps.started(null);

        // The push is addressed to the signed-in account (cUid = AppCache.getUserAccount()) and
        // sent from liker.uid.
        push("user.be_liked", AppCache.getUserAccount(), liker.uid);
        View notice = main.findViewById(R.id.layout_notification_tip_like_chat);
        // The notice appears asynchronously after the service handles the intent, so isShown is
        // polled for up to 5000 ms.
        assertTrue(Host.runUntil(5000, () -> notice.isShown()));
        assertEquals("Someone likes you!", text(main, R.id.tv_notification_title));
        assertEquals("Tap to see who it is.", text(main, R.id.tv_notification_info));

        notice.performClick();
        // Tapping the notice must start LikedMeActivity, the list of members who liked the user.
        assertNotNull(Taps.started(LikedMeActivity.class));
    }

    @Test
    public void aPushForAnotherMemberShowsNothing() {
        Accounts liker = Accounts.signUp(2, 1, 31, 38.71, -9.13);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 27, 38.72, -9.14));
        Host.run(2000);

        // cUid is the liker's own uid rather than the signed-in account, so the app must ignore
        // this push.
        push("user.be_liked", liker.uid, liker.uid);
        // The wait for the tip to leave GONE is expected to run out after 3000 ms; the assertion
        // then confirms the tip is still GONE.
        Host.runUntil(3000, () -> main.findViewById(R.id.layout_notification_tip).getVisibility() != View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.layout_notification_tip).getVisibility());
    }

    /** The system shows a notification for a visit while the app is closed; tapping it opens the app. */
    @Test
    public void aTappedVisitorNotificationOpensIntoMe() {
        // Signing in and then ending the process leaves a stored account with no screens open, as
        // when a notification is tapped while the app is closed.
        Accounts.signInApp(1, 2, 27, 38.72, -9.14);
        Taps.endProcess();
        // The intent mirrors a launcher start of SplashActivity that also carries the push's
        // message and data extras.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("message", "user.visitor").putExtra("data", "{}");
        Host.launch(tapped);
        Intent main = Host.runUntilStarted(8000, MainActivity.class);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The captured MainActivity intent is launched by hand so the test can see what it starts
        // next: for user.visitor that must be IntoMeActivity within 4000 ms.
        Host.launch(main);
        assertNotNull(Taps.runUntilStarted(IntoMeActivity.class, 4000));
    }

    @Test
    public void aNewPushTokenGoesUpWithTheDeviceDetails() {
        Accounts.signInApp(2, 1, 36, 38.72, -9.14);
        // Starting the service with the NEW_TOKEN action and a token extra is how the test
        // imitates Firebase handing the app a fresh token.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                MyFirebaseMessagingService.class).setAction("com.google.firebase.messaging.NEW_TOKEN")
                .putExtra("token", "fcm-token-41"));
        String uid = AppCache.getUserAccount();
        // Polls the stored user's device field for up to 8000 ms. A null device or a missing
        // fcmToken keeps the loop waiting until the value equals the new token.
        assertTrue(Host.runUntil(8000, () -> {
            JsonObject device = (JsonObject) Stored.field(uid, "device");
            return device != null && device.has("fcmToken") && "fcm-token-41".equals(device.get("fcmToken").getAsString());
        }));
        // Besides reaching the server, the token must also be kept in AppCache.
        assertEquals("fcm-token-41", AppCache.getFirebaseToken());
    }

    /** What FCM hands the app's messaging service for a data push. */
    static void push(String type, String to, String from) {
        // to goes into cUid and from into both uid and imUid. The gender, city and current-time
        // relationCreatedAt fields fill out the payload.
        JsonObject data = new JsonObject();
        data.addProperty("cUid", to);
        data.addProperty("uid", from);
        data.addProperty("imUid", from);
        data.addProperty("gender", "2");
        data.addProperty("city", "Lisbon");
        data.addProperty("relationCreatedAt", System.currentTimeMillis());
        // The JSON payload travels as a string in the data extra, next to message set to the push
        // type and from set to "fcm".
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                MyFirebaseMessagingService.class).setAction("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "fcm").putExtra("message", type).putExtra("data", data.toString()));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
