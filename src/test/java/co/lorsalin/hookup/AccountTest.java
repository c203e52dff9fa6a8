/*
 * Robolectric tests of the account settings screen, with GoogleAccountPicker installed as a shadow
 * and choose naming the Google account for the next pick. Each test signs a user in, opens
 * Settings and then Account, and checks both the screens and the backend's stored record. Linking
 * must store google.com as the channel. Signing out must clear the cache, Firebase and the IM
 * session, and signing in again with Google must restore the same uid.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.setting.view.SettingAccountActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J38: Settings > Account — the member ID and its copy button, linking the anonymous profile to
 * a Google account (Credential Manager, Firebase link, update/channel), and signing out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleAccountPicker.class, qualifiers = "w360dp-h740dp-xhdpi")
public class AccountTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        // Runs after every test, because the tests leave settings screens open.
        Taps.endProcess();
    }

    @Test
    public void linksGoogleSignsOutAndGoogleBringsTheProfileBack() {
        Accounts.signInApp(1, 2, 29, 38.72, -9.14);
        String uid = AppCache.getUserAccount();
        SettingActivity settings = Host.launch(SettingActivity.class);
        // A new account starts out anonymous, and sign-out stays hidden until an account is
        // linked.
        assertEquals(settings.getString(R.string.account_anonymous), Taps.value(settings, R.id.cil_account));
        Taps.row(settings, R.id.cil_account);
        SettingAccountActivity account = Host.launch(Taps.started(SettingAccountActivity.class));
        assertEquals(View.GONE, account.findViewById(R.id.cil_sign_out).getVisibility());

        // The account is chosen before the link row is tapped so that the link flow receives it.
        GoogleAccountPicker.choose("google-sub-38", "lea@example.com");
        Taps.row(account, R.id.cil_link_my_account);
        assertTrue(Host.runUntil(8000, () -> account.findViewById(R.id.cil_sign_out).getVisibility() == View.VISIBLE));
        assertEquals(account.getString(R.string.connected_account_google), text(account, R.id.tv_connect_account));
        // The backend must store google.com as the channel within 8 s, so the link has to reach
        // the server and not only the screen.
        assertTrue(Host.runUntil(8000, () -> "google.com".equals(backendChannel(uid))));
        // Settings must show the Google label after a pause and resume.
        Host.controller(settings).pause().resume();
        assertEquals(account.getString(R.string.connected_account_google), Taps.value(settings, R.id.cil_account));

        Taps.row(account, R.id.cil_sign_out);
        // Sign-out must start the splash on a cleared task within 8 s, leaving no user in the
        // cache, in Firebase or in the IM client.
        Intent splash = Host.runUntilStarted(8000, SplashActivity.class);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", AppCache.getUserAccount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(StatusCode.LOGOUT, NIMClient.getStatus());

        Host.launch(splash);
        GuideStartActivity guide = Host.launch(Host.runUntilStarted(5000, GuideStartActivity.class));
        guide.findViewById(R.id.tv_google).performClick();
        // Signing in again with the Google account chosen earlier must bring back the original uid
        // rather than a new profile, within 8 s.
        Host.runUntil(8000, () -> uid.equals(AppCache.getUserAccount()));
        assertEquals(uid, AppCache.getUserAccount());
    }

    @Test
    public void copiesTheMemberId() {
        Accounts.signInApp(2, 1, 33, 38.72, -9.14);
        SettingAccountActivity account = openAccountScreen();
        // The member ID shown is the cached uid itself, and copying puts the same text on the
        // clipboard and shows a toast.
        assertEquals(AppCache.getUserAccount(), text(account, R.id.tv_kasual_id));

        account.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppCache.getUserAccount(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** A Google account that already has a profile of its own cannot be linked to this one. */
    @Test
    public void aGoogleAccountOfAnotherProfileIsNotLinked() {
        // The Google credential is used before the app's own user signs in, so that the credential
        // already belongs to another sign-in when linking is tried.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-sub-taken", null));
        Accounts.signInApp(1, 2, 24, 38.72, -9.14);
        String uid = AppCache.getUserAccount();
        SettingAccountActivity account = openAccountScreen();

        GoogleAccountPicker.choose("google-sub-taken", "taken@example.com");
        Taps.row(account, R.id.cil_link_my_account);
        // Any toast counts as the refusal. After it the link row stays visible, sign-out stays
        // hidden and the backend channel is still anonymous.
        assertTrue(Host.runUntil(5000, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(View.VISIBLE, account.findViewById(R.id.cil_link_my_account).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.cil_sign_out).getVisibility());
        assertEquals("anonymous", backendChannel(uid));
    }

    /**
     * Opens Settings, taps the Account row and returns the account screen that was started.
     */
    private static SettingAccountActivity openAccountScreen() {
        SettingActivity settings = Host.launch(SettingActivity.class);
        Taps.row(settings, R.id.cil_account);
        return Host.launch(Taps.started(SettingAccountActivity.class));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sign-in channel the backend holds for the account (what update/channel stores). */
    private static String backendChannel(String uid) {
        // Read directly from the backend's stored record, not through the app.
        return (String) Stored.field(uid, "channel");
    }
}
