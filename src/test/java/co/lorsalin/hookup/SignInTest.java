/*
 * Drives the guide screen in Robolectric against the backend that Host.backend() brings up once
 * per class. Each test launches GuideStartActivity, clicks a sign-in or link view, and lets Host
 * run until a given activity's start intent shows up or a condition holds. Google sign-in answers
 * come from the GoogleAccountPicker shadow, so its choose or none call must come before the click.
 * Results are checked on three sides: the started intent, FirebaseAuth's current user, and what
 * AppCache stored, compared with what the server reports through ownUserInfo.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.WebNormalActivity;
import co.lorsalin.hookup.module.banned.view.BannedActivity;
import co.lorsalin.hookup.module.forbidden.ForbiddenActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.ApiUrls;
import app.util.DeviceInfo;

import server.Backend;

/**
 * J2: signing in on the guide screen, anonymously ("Get started") or with a Google account picked
 * through Credential Manager, and the terms / privacy links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleAccountPicker.class)
public class SignInTest {

    @BeforeClass
    public static void startBackend() {
        // Called for its effect before any test runs; later tests reach the same backend again
        // through Host.backend().getBackend().
        Host.backend();
    }

    @After
    public void closeFinishedScreens() {
        // Destroys activities a test left finishing, so the next test does not run beside screens
        // from this one.
        Host.destroyFinished();
    }

    @Test
    public void getStartedSignsInAnonymouslyAndStartsRegistration() {
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_get_started).performClick();
        // The 8000 ms bound covers Firebase sign-in, the server login and the start of the
        // register screen; the result is null-checked on the next line.
        Intent next = Host.runUntilStarted(8000, RegisterGenderActivity.class);

        assertNotNull(next);
        assertEquals(RegisterGenderActivity.class.getName(), next.getComponent().getClassName());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertTrue(user.isAnonymous());
        JsonObject own = ownUserInfo();
        // The server's record for the cached uid must carry that same uid, and the IM account must
        // equal it, so one id serves both the API and IM.
        assertEquals(AppCache.getUserAccount(), own.get("uid").getAsString());
        assertEquals(AppCache.getUserAccount(), AppCache.getImAccount());
        assertFalse(AppCache.getImToken().isEmpty());
    }

    @Test
    public void googleAccountFromCredentialManagerSignsIn() {
        // Sets the sub and email the picker returns on the next Google click; the email is later
        // expected on the Firebase user.
        GoogleAccountPicker.choose("google-sub-1", "ana@example.com");
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_google).performClick();
        Intent next = Host.runUntilStarted(8000, RegisterGenderActivity.class);

        assertNotNull(next);
        assertEquals(RegisterGenderActivity.class.getName(), next.getComponent().getClassName());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        boolean google = false;
        for (UserInfo info : user.getProviderData()) {
            // With |= the flag stays true once any provider entry is google.com, whatever the
            // order of the entries.
            google |= "google.com".equals(info.getProviderId());
        }
        assertTrue(google);
        assertEquals("ana@example.com", user.getEmail());
        assertEquals(AppCache.getUserAccount(), ownUserInfo().get("uid").getAsString());
    }

    /** No Google account on the device: the guide stays and says so in its error dialog. */
    @Test
    public void credentialManagerErrorShowsLoginErrorDialog() {
        // The picker then finds no account, so the click ends in the error path instead of a
        // sign-in.
        GoogleAccountPicker.none();
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_google).performClick();
        // The result is not checked here; if no dialog appeared, the assertNotNull below fails.
        Host.runUntil(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Another 500 ms of running must hand back null; together with the guide not finishing,
        // this shows the failure leaves the user on the guide.
        assertNull(Host.run(500));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The title is compared with the string resource rather than literal text.
        assertEquals(guide.getString(R.string.dlg_login_error_title), shadowOf(dialog).getTitle().toString());
        assertFalse(guide.isFinishing());
    }

    /**
     * The server refuses a returning account's sign-in: its place's country is closed (1200), the
     * operator suspended its profile (1012) or its device (1004).
     */
    @Test
    public void loginRefusalsOpenTheirNotices() {
        // A first, unrefused sign-in creates the account, so its uid exists on the server before
        // the refusals are set up.
        GoogleAccountPicker.choose("google-sub-2", "bea@example.com");
        Host.launch(GuideStartActivity.class).findViewById(R.id.tv_google).performClick();
        Host.runUntilStarted(8000, RegisterGenderActivity.class);
        String uid = AppCache.getUserAccount();
        JsonObject place = new JsonObject();
        place.addProperty("city", "Havana");
        place.addProperty("countryCode", "CU");
        // Gives the account a place with countryCode CU, which the first state then lists as
        // closed.
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.POSITION_ADD_OR_EDIT_URL, place);
        Backend backend = Host.backend().getBackend();
        // These states are applied cumulatively: nothing is undone between iterations, so the
        // property stays set while the suspensions follow.
        Runnable[] states = {() -> System.setProperty("hookup.server.closedCountries", "CU"),
                () -> backend.suspend(uid, 4), () -> backend.suspend(uid, 3, DeviceInfo.getDeviceId())};
        Class<?>[] screens = {ForbiddenActivity.class, BannedActivity.class, BannedActivity.class};
        // Indexed in step with states and screens; -1 is also getIntExtra's default, so the
        // ForbiddenActivity case passes whether the extra is -1 or absent.
        int[] banTypes = {-1, 4, 3};
        for (int i = 0; i < states.length; i++) {
            states[i].run();
            // Clearing the cached user data makes each iteration sign in afresh instead of reusing
            // the account from the previous one.
            AppCache.clearUserData();
            GuideStartActivity guide = Host.launch(GuideStartActivity.class);
            guide.findViewById(R.id.tv_google).performClick();
            // asSubclass turns the Class<?> entry into an Activity subclass for runUntilStarted; a
            // non-Activity entry would throw ClassCastException.
            Intent next = Host.runUntilStarted(8000, screens[i].asSubclass(android.app.Activity.class));
            Host.dropStarts(); // later notices the same refusal raised

            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(banTypes[i], next.getIntExtra("type", -1));
            assertTrue(guide.isFinishing());
            // Destroyed inside the loop so the next iteration launches a fresh guide.
            Host.destroyFinished();
        }
        // Suspends with type -1 and clears the property after the loop, so later tests on the same
        // backend do not meet this loop's states.
        backend.suspend(uid, -1);
        System.clearProperty("hookup.server.closedCountries");
    }

    @Test
    public void termsAndPrivacyLinksOpenInTheWebPage() {
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        String[] titles = {"Terms of Use", "Privacy Policy"};
        // Indexed in step with titles; i also selects the expected file suffix below.
        int[] links = {R.id.tv_terms, R.id.tv_privacy_policy};
        for (int i = 0; i < links.length; i++) {
            guide.findViewById(links[i]).performClick();
            Intent web = Host.runUntilStarted(1000, WebNormalActivity.class);
            assertEquals(WebNormalActivity.class.getName(), web.getComponent().getClassName());
            // The click only starts WebNormalActivity; the test launches that same intent itself
            // to inspect the page.
            WebNormalActivity page = Host.launch(web);
            page.onWindowFocusChanged(true);
            TextView title = page.findViewById(R.id.top_bar).findViewById(R.id.tv_top_bar_title);
            assertEquals(titles[i], title.getText().toString());
            WebView webView = findWebView(page.findViewById(R.id.layout_web_container));
            // The shadow records the last URL loaded, which must be the intent's url extra.
            assertEquals(web.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
            assertTrue(web.getStringExtra("url").endsWith(i == 0 ? "terms.html" : "privacy.html"));
        }
    }

    /**
     * Depth-first search that returns the first WebView met; it returns null when nothing matches,
     * including for a null view, since instanceof is false for null.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject ownUserInfo() {
        // GET v3/user/own/ plus the cached uid with the cached id token, returning the reply's
        // data object, i.e. the server's view of the account the app believes it holds.
        return Accounts.call(AppCache.getUserIdToken(), "GET",
                ApiUrls.baseUrl + "v3/user/own/" + AppCache.getUserAccount(), null).getAsJsonObject("data");
    }
}
