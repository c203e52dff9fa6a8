/*
 * Buys boost and super-flip packs with the app's billing client set paid, then checks three
 * places. These are the uploads the server received (Purchases.uploads), the counts the server
 * holds (Purchases.own and its iap object), and what the store still holds, which must be empty
 * once a purchase is consumed. The super-flip test first buys a subscription through
 * BillingManager and waits until AppCache.isUserLevelOne holds. It then taps super flip to reach
 * the dialog with a buy-more button.
 */
package co.lorsalin.hookup;

import static co.lorsalin.hookup.Purchases.next;
import static co.lorsalin.hookup.Purchases.own;
import static co.lorsalin.hookup.Purchases.signInMan;
import static co.lorsalin.hookup.Purchases.tap;
import static co.lorsalin.hookup.Purchases.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import billing.BillingManager;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.foryou.view.ForYouFragment;
import co.lorsalin.hookup.module.pay.view.PayForBoostActivity;
import co.lorsalin.hookup.module.pay.view.PayForSuperFlipsActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J28: buying boosts and super flips (one-time products): the store purchase is consumed, the
 * server credits it, and the app's counts follow.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyBoostsTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void unpaid() {
        // Tests set billing paid, so it is turned off again after each one.
        BillingClient.setTestPaid(false);
    }

    @Test
    public void boughtBoostsAreConsumedCreditedAndOneIsUsed() {
        MainActivity main = signInMan();
        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.layout_get_boost));
        PayForBoostActivity pay = Host.launch(next(PayForBoostActivity.class));
        // Paid is set after the shop opens and before continue is tapped.
        BillingClient.setTestPaid(true);
        tap(pay.findViewById(R.id.layout_continue));
        assertTrue(Host.runUntil(10000, pay::isFinishing));

        // The only upload so far is the boost pack, checked by its product id.
        assertEquals("boost.5.android", uploads().get(0).get("subscriptionId").getAsString());
        // Opened from "Get boost", the first of the five is used at once.
        assertTrue(Host.runUntil(5000, () -> iap().get("boostCount").getAsInt() == 4));
        assertEquals(1, own().get("isBoost").getAsInt());
        // A consumed purchase is no longer held as an in-app item.
        assertTrue(owned("inapp").isEmpty());
    }

    @Test
    public void membersBuySuperFlipsWhenTheyRunOut() {
        MainActivity main = signInMan();
        BillingClient.setTestPaid(true);
        // The subscription is bought directly through BillingManager rather than the pay screen.
        // Its upload comes first, which is why the flip purchase is read at index 1 below.
        BillingManager.getInstance(AppApplication.getInstance())
                .launchPurchaseFlow(main, "kasualelite.1m.android", "subs", 0, null);
        assertTrue(Host.runUntil(10000, AppCache::isUserLevelOne));

        tap(main.findViewById(R.id.layout_nav_for_you));
        ForYouFragment forYou = null;
        // Finds the For You fragment among the main screen's fragments; if several matched, the
        // last would be kept.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForYouFragment) {
                forYou = (ForYouFragment) f;
            }
        }
        tap(forYou.getView().findViewById(R.id.layout_super_flip));
        // The condition is always false, so the call only lets queued work run for 500 ms before
        // the dialog is looked up.
        Host.runUntil(500, () -> false);
        Dialog noneLeft = ShadowDialog.getLatestDialog();
        tap(noneLeft.findViewById(R.id.tv_buy_more));
        PayForSuperFlipsActivity pay = Host.launch(next(PayForSuperFlipsActivity.class));
        tap(pay.findViewById(R.id.layout_pay_60_super_flips));
        tap(pay.findViewById(R.id.layout_continue));
        assertTrue(Host.runUntil(10000, pay::isFinishing));

        // Index 1 because the subscription upload sits at index 0.
        assertEquals("extraflip.60", uploads().get(1).get("subscriptionId").getAsString());
        // The app's cache and the server must agree on 60 after the 60-flip pack.
        assertEquals(60, AppCache.getExtraTurn());
        assertEquals(60, iap().get("superFlipCount").getAsInt());
        assertTrue(owned("inapp").isEmpty());
    }

    private static JsonObject iap() {
        return own().getAsJsonObject("iap");
    }

    /** What the store still holds for this device (a consumed purchase is gone). */
    private static List<Purchase> owned(String type) {
        // A separate client asks the store directly; its purchase listener does nothing, as only
        // the query is needed.
        List<Purchase> owned = new ArrayList<>();
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((r, p) -> { }).build()
                .queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                        (r, list) -> owned.addAll(list));
        // The query answers through its callback, so this wait lets the callback fill the list
        // before it is returned.
        Host.runUntil(500, () -> false);
        return owned;
    }
}
