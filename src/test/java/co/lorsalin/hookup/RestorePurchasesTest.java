/*
 * Checks that purchases paid in the test billing client but not yet uploaded still reach the
 * server. stopBeforeUpload lets a purchase finish, then takes the started upload service off the
 * started list, so the server's iap record still shows nothing. The tests then either relaunch the
 * main screen, expecting the boost order to be sent once, or tap Restore purchases in settings,
 * expecting the subscription to be sent. Two more tests cover a subscription left in the store by
 * another account and a restore with nothing bought. Paid mode is a static switch on
 * BillingClient, so it is reset after every test.
 */
package co.lorsalin.hookup;

import static co.lorsalin.hookup.Purchases.next;
import static co.lorsalin.hookup.Purchases.own;
import static co.lorsalin.hookup.Purchases.signInMan;
import static co.lorsalin.hookup.Purchases.tap;
import static co.lorsalin.hookup.Purchases.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import billing.BillingManager;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.service.IAPFetchService;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J29: purchases the store took but the server never got (the app stopped before uploading) are
 * uploaded again at the next start (one-time products) or by "Restore purchases" (subscriptions).
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void unpaid() {
        // setTestPaid is static and outlives a test; left on, the next test would see purchases
        // succeed where it expects none, as restoreWithoutAPurchaseSendsNothing does.
        BillingClient.setTestPaid(false);
    }

    @Test
    public void anUnsentBoostOrderIsUploadedAtTheNextStartOnce() {
        MainActivity main = signInMan();
        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.layout_get_boost));
        PayForBoostActivity pay = Host.launch(next(PayForBoostActivity.class));
        // Paid is switched on just before continue, so the store completes that purchase.
        BillingClient.setTestPaid(true);
        pay.findViewById(R.id.layout_continue).performClick();
        // From here the upload service intent is consumed without being run, so the server has not
        // credited the order.
        stopBeforeUpload();
        // Both screens are torn down to stand for the app stopping; the server still shows zero
        // boosts.
        Host.controller(pay).pause().stop().destroy();
        Host.controller(main).pause().stop().destroy();
        assertEquals(0, iap().get("boostCount").getAsInt());

        // A fresh main screen stands for the next start, where pending one-time orders are sent
        // again.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The device count reaching 5 shows the server credited the re-sent order.
        assertTrue(Host.runUntil(8000, () -> AppCache.getBoostCount() == 5));
        // A condition that is never true just runs the looper for the full time, here 500 ms, so
        // any further upload arrives before the server count is read.
        Host.runUntil(500, () -> false);
        assertEquals(5, iap().get("boostCount").getAsInt());
        // The re-sent upload carries the app's own package name.
        assertEquals(AppApplication.getInstance().getPackageName(), uploads().get(0).get("packageName").getAsString());

        // Once credited the order is no longer pending: the next start sends nothing.
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The second start gets 3000 ms; one upload in total afterwards shows the credited order
        // was not sent again.
        Host.runUntil(3000, () -> false);
        assertEquals(1, uploads().size());
    }

    @Test
    public void restoreSendsTheSubscriptionTheServerNeverGot() {
        MainActivity main = signInMan();
        BillingClient.setTestPaid(true);
        // The subscription is bought through BillingManager directly, with product type "subs",
        // without any purchase screen.
        BillingManager.getInstance(AppApplication.getInstance())
                .launchPurchaseFlow(main, "kasualelite.3m.android", "subs", 0, null);
        stopBeforeUpload();
        // With the upload dropped, the user is not level one; only the restore below can change
        // that.
        assertFalse(AppCache.isUserLevelOne());

        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.tv_setting));
        SettingActivity setting = Host.launch(next(SettingActivity.class));
        View restore = setting.findViewById(R.id.cil_restore);
        // The tap goes to the row's inner layout_item, not to the outer cil_restore view.
        tap(restore.findViewById(R.id.layout_item));
        // Level one within 8000 ms and an upload naming the subscription id show restore sent what
        // the store held.
        assertTrue(Host.runUntil(8000, AppCache::isUserLevelOne));
        assertEquals("kasualelite.3m.android", uploads().get(0).get("subscriptionId").getAsString());
        assertEquals(1, iap().get("vip").getAsInt());
        // Once restored, the restore entry is hidden.
        assertEquals(View.GONE, restore.getVisibility());
    }

    @Test
    public void aSubscriptionOfAnotherAccountIsNotRestored() {
        MainActivity first = signInMan();
        BillingClient.setTestPaid(true);
        BillingManager.getInstance(AppApplication.getInstance())
                .launchPurchaseFlow(first, "kasualelite.1m.android", "subs", 0, null);
        // Here the upload is allowed to run, so the first account is credited and the store now
        // lists its subscription.
        assertTrue(Host.runUntil(10000, AppCache::isUserLevelOne));
        Host.controller(first).pause().stop().destroy();

        // Another account on the same device: the store still lists the first one's subscription.
        MainActivity main = signInMan();
        assertFalse(AppCache.isUserLevelOne());
        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.tv_setting));
        SettingActivity setting = Host.launch(next(SettingActivity.class));
        View restore = setting.findViewById(R.id.cil_restore);
        tap(restore.findViewById(R.id.layout_item));
        // Restore gets 3000 ms to act before the checks.
        Host.runUntil(3000, () -> false);
        // The new account stays below level one on the device, vip stays 0 on the server and the
        // entry stays visible, so the first account's subscription was not credited to it.
        assertFalse(AppCache.isUserLevelOne());
        assertEquals(0, iap().get("vip").getAsInt());
        assertEquals(View.VISIBLE, restore.getVisibility());
    }

    @Test
    public void restoreWithoutAPurchaseSendsNothing() {
        MainActivity main = signInMan();
        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.tv_setting));
        SettingActivity setting = Host.launch(next(SettingActivity.class));
        tap(setting.findViewById(R.id.cil_restore).findViewById(R.id.layout_item));
        Host.runUntil(2000, () -> false);
        // With nothing bought, the no-purchase tip is the only result: no upload and no level
        // change.
        assertEquals(setting.getString(R.string.no_purchase_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(uploads().isEmpty());
        assertFalse(AppCache.isUserLevelOne());
    }

    /**
     * Lets the store finish the purchase, then the app stops before its upload service runs: the
     * started IAPFetchService is dropped.
     */
    private static void stopBeforeUpload() {
        // Up to 50 rounds of 100 ms, so about 5 seconds of main looper time, for the purchase
        // callback to start the upload service.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedService removes the intent it returns, so once IAPFetchService is
            // found it is taken off the list and never runs; any other service met on the way is
            // taken off too.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && IAPFetchService.class.getName().equals(service.getComponent().getClassName())) {
                return;
            }
        }
        throw new AssertionError("no upload was started");
    }

    private static JsonObject iap() {
        // The iap object read from own() holds the boostCount and vip fields the tests compare.
        return own().getAsJsonObject("iap");
    }
}
