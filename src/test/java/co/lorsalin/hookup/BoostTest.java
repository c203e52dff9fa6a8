/*
 * Runs the boost purchase flows against the backend, switching the app's billing client between
 * paid and unpaid. Each test begins as a fresh install, signs in, and reaches the boost shop
 * through a different entry: the For You tip, the Me tab or the boost icon. openShop checks the
 * intent the app starts, pauses and stops the main screen, and launches the shop. buyOneBoost then
 * pays, waits for the shop to finish and restarts main, so the two are called in that order.
 * Outcomes are read back from the server through boostInfo and from AppCache.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J26: boost me. Without boosts the boost entry opens the boost shop; a bought boost is used at
 * once and the member is boosted (the boost dialog then shows it running and the count left).
 * A hidden profile cannot be boosted (1013): the app offers the privacy settings instead. With the
 * store unpaid nothing is bought and no boost starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BoostTest {

    /**
     * Location given to the accounts this class signs up directly.
     */
    private static final double LAT = 38.72;
    private static final double LNG = -9.14;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    /**
     * Clears cached user data and logs out of the IM service before each test, so no earlier
     * session carries into the next sign-in.
     */
    @Before
    public void freshInstall() {
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void closeScreens() {
        // buyOneBoost leaves billing paid, and the unpaid test needs it off, so it is reset after
        // every test.
        BillingClient.setTestPaid(false);
        Host.destroyAll();
    }

    @Test
    public void aBoostBoughtFromTheForYouTipIsUsedAtOnce() {
        // A second account at the same location; its token is used below to view the app user's
        // profile the way another member sees it.
        Accounts her = Accounts.signUp(1, 2, 25, LAT, LNG);
        MainActivity main = LuckyCardsTest.signInMan();
        LuckyCardsTest.tap(main.findViewById(R.id.layout_nav_for_you));
        Host.run(1000);
        ViewGroup pager = main.findViewById(R.id.layout_for_you_root).findViewById(R.id.view_pager);
        View list = pager.getChildAt(0);
        // Pulling to refresh loads the list; the tip's second part only exists once the list has
        // loaded, hence the wait of up to 8000 ms.
        ForYouTest.pull(list.findViewById(R.id.refreshLayout));
        assertTrue(Host.runUntil(8000, () -> list.findViewById(R.id.tv_tip_part_2) != null));

        LuckyCardsTest.tap(list.findViewById(R.id.tv_tip_part_2));
        Activity shop = openShop(main);
        buyOneBoost(main, shop);

        // tipType 1 together with no boosts left means the single bought boost was spent at once,
        // as the shop was opened with auto_use.
        assertTrue(Host.runUntil(8000, () -> boostInfo().get("tipType").getAsInt() == 1));
        assertEquals(0, boostInfo().get("boostCount").getAsInt());
        JsonObject seen = Accounts.call(her.idToken, "GET", ApiUrls.OTHER_USER_URL + "/" + AppCache.getUserAccount(), null)
                .getAsJsonObject("data");
        // Seen from the other account, the app user's profile carries isBoost 1.
        assertEquals(1, seen.get("isBoost").getAsInt());

        // The boost entry now shows the boost running, with no boosts left.
        assertTrue(Host.runUntil(5000, () -> AppCache.getBoostingEndTime() > System.currentTimeMillis()));
        LuckyCardsTest.tap(main.findViewById(R.id.iv_boost));
        Host.run(500);
        // The latest dialog is the one the boost icon just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.layout_boosting).isShown());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_boost_count)).getText().toString());
    }

    @Test
    public void aHiddenProfileIsNotBoostedAndThePrivacySettingsAreOffered() {
        // The profile is hidden through the config endpoint before the main screen launches, so
        // the app starts already hidden.
        Intent start = Accounts.signInApp(2, 1, 30, LAT, LNG);
        JsonObject hide = new JsonObject();
        hide.addProperty("enableHideProfile", 1);
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.USER_CONFIG_URL, hide);
        MainActivity main = LuckyCardsTest.launch(start);
        LuckyCardsTest.tap(main.findViewById(R.id.layout_nav_me));
        Host.run(1000);

        LuckyCardsTest.tap(main.findViewById(R.id.layout_get_boost));
        buyOneBoost(main, openShop(main));

        // Both checks are needed: the latest dialog must be an AlertDialog, and it must be
        // showing.
        assertTrue(Host.runUntil(8000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The boost was bought but not used: the server reports no boost running (tipType 0) and
        // one boost in hand.
        assertEquals(0, boostInfo().get("tipType").getAsInt());
        assertEquals(1, boostInfo().get("boostCount").getAsInt());
        AlertDialog hidden = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Profile is Hidden", shadowOf(hidden).getTitle().toString());
        // Accepting the dialog must start the privacy settings within 3000 ms.
        LuckyCardsTest.tap(hidden.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(LuckyCardsTest.next(SettingPrivacyAndSecurityActivity.class, 3000));
    }

    @Test
    public void withTheStoreUnpaidNoBoostIsBoughtOrStarted() {
        MainActivity main = LuckyCardsTest.signInMan();
        LuckyCardsTest.tap(main.findViewById(R.id.layout_nav_for_you));
        Host.run(1000);
        LuckyCardsTest.tap(main.findViewById(R.id.iv_boost));
        Activity shop = openShop(main);
        LuckyCardsTest.tap(shop.findViewById(R.id.layout_pay_1_boost));
        Host.run(300);
        LuckyCardsTest.tap(shop.findViewById(R.id.layout_continue));
        // With billing unpaid the shop is not expected to finish, so a fixed 3000 ms gives any
        // purchase time to land before the checks.
        Host.run(3000);

        assertEquals(0, boostInfo().get("tipType").getAsInt());
        assertEquals(0, boostInfo().get("boostCount").getAsInt());
        // The cached boost end time is not in the future, so no boost is running in the app.
        assertTrue(AppCache.getBoostingEndTime() <= System.currentTimeMillis());
    }

    /** The boost shop the app opens when no boosts are left (type 5, the boost used after buying). */
    private static Activity openShop(MainActivity main) {
        Intent intent = LuckyCardsTest.next(PayForBoostActivity.class, 3000);
        assertNotNull(intent);
        // The defaults -1 and false make a missing extra fail: the shop must be asked for type 5
        // with auto_use on.
        assertEquals(5, intent.getIntExtra("type", -1));
        assertTrue(intent.getBooleanExtra("auto_use", false));
        // Main is paused and stopped while the shop is in front. buyOneBoost restarts and resumes
        // it, so these calls must stay paired.
        Host.controller(main).pause().stop();
        Activity shop = Host.launch(intent);
        Host.run(1000);
        return shop;
    }

    /** Buys one boost (the store answers paid for this test) and goes back to the main screen. */
    private static void buyOneBoost(MainActivity main, Activity shop) {
        // Paid is set only now, after the shop has opened, so only this purchase is answered paid.
        BillingClient.setTestPaid(true);
        LuckyCardsTest.tap(shop.findViewById(R.id.layout_pay_1_boost));
        Host.run(300);
        LuckyCardsTest.tap(shop.findViewById(R.id.layout_continue));
        // Once the shop finishes, the finished activities are destroyed and main returns to the
        // foreground, where the result of the boost shows.
        assertTrue(Host.runUntil(8000, shop::isFinishing));
        Host.destroyFinished();
        Host.controller(main).restart().resume();
    }

    /** The app user's boost state on the server (tipType 1 while boosting, boosts left). */
    private static JsonObject boostInfo() {
        // Read with the app user's token, so the state comes from the server rather than the app's
        // cache.
        return Accounts.call(AppCache.getUserIdToken(), "GET", ApiUrls.BOOST_COUNT_URL, null).getAsJsonObject("data");
    }
}
