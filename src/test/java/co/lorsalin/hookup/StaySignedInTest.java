package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.server.ImServer;

import java.nio.charset.StandardCharsets;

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

/**
 * J3: a signed-in user stays signed in: the IM connection comes up with the main screen, the app
 * opens straight on it again, an expired token is renewed by signing in again when the server
 * answers 1001, IM is logged in again after a kick-out, and a login on another device (the server
 * then answers this one 1018) signs this one out.
 */
@RunWith(RobolectricTestRunner.class)
public class StaySignedInTest {

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void signIn() {
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
        Intent next = Accounts.signInApp(2, 1, 30, 38.72, -9.14);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        Host.destroyFinished();
        Host.runUntil(5000, () -> NIMClient.getStatus() == StatusCode.LOGINED);
    }

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        Host.destroyFinished();
    }

    @Test
    public void imComesUpAndTheAppReopensSignedIn() {
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        main.pause().stop().destroy();
        main = null;

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Host.launch(launcher);
        Intent next = Host.runUntilStarted(3000, MainActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The token cached before the app went to the background has expired: the server says 1001. */
    @Test
    public void expiredTokenIsRenewedBySigningInAgain() {
        String imToken = AppCache.getImToken();
        String expired = expiredToken(FirebaseAuth.getInstance().getCurrentUser().getUid());
        AppCache.setUserIdToken(expired);
        main.pause().stop();
        main.restart().resume();

        assertTrue(Host.runUntil(8000, () -> !imToken.equals(AppCache.getImToken())));
        String token = AppCache.getUserIdToken();
        assertNotEquals(expired, token);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken(), token);
    }

    @Test
    public void imKickedOutLogsInAgainOnReturn() {
        ImServer.kickOut(AppCache.getImAccount());
        Host.runUntil(2000, () -> NIMClient.getStatus() == StatusCode.KICKOUT);
        assertEquals(StatusCode.KICKOUT, NIMClient.getStatus());
        main.pause().stop();
        main.restart().resume();
        assertTrue(Host.runUntil(3000, () -> NIMClient.getStatus() == StatusCode.LOGINED));
    }

    /** The account signs in on another device: this one's next call is refused and it is signed out. */
    @Test
    public void loginOnAnotherDeviceSignsThisOneOut() {
        JsonObject login = new JsonObject();
        login.addProperty("idToken", AppCache.getUserIdToken());
        login.addProperty("deviceId", "another-device");
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.LOGIN_URL, login);
        main.pause().stop();
        main.restart().resume();
        Host.runUntil(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = Host.runUntilStarted(2000, GuideStartActivity.class);

        assertEquals(GuideStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(AppCache.hasUserAccount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** A reply of the server as the app's API callers hand it to the app's ResponseParser. */
    static void serverSays(String reply) {
        new ResponseParser<Object>(reply, Object.class, new ResponseParserCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }).parseV3(true);
    }

    /** An id token of the sign-in stand-in for this user that expired an hour ago. */
    private static String expiredToken(String uid) {
        long now = System.currentTimeMillis() / 1000;
        String payload = "{\"iss\":\"local-auth\",\"sub\":\"" + uid + "\",\"user_id\":\"" + uid + "\",\"iat\":"
                + (now - 7200) + ",\"exp\":" + (now - 3600) + ",\"firebase\":{\"sign_in_provider\":\"anonymous\"}}";
        return b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(payload) + ".";
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
