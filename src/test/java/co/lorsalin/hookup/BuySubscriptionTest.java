package co.lorsalin.hookup;

import static co.lorsalin.hookup.Purchases.next;
import static co.lorsalin.hookup.Purchases.own;
import static co.lorsalin.hookup.Purchases.signInMan;
import static co.lorsalin.hookup.Purchases.tap;
import static co.lorsalin.hookup.Purchases.uploads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayDetailActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;

import com.android.billingclient.api.BillingClient;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J27: buying the Elite subscription through BillingManager and the store stand-in, which answers
 * unpaid unless a test sets it paid; the server then confirms the receipt and membership follows.
 */
@RunWith(RobolectricTestRunner.class)
public class BuySubscriptionTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void unpaid() {
        BillingClient.setTestPaid(false);
        System.clearProperty("hookup.server.firstDiscountHours");
    }

    @Test
    public void eliteIsBoughtOnlyWhenTheStoreSellsIt() {
        MainActivity main = signInMan();
        tap(main.findViewById(R.id.layout_nav_me));
        tap(main.findViewById(R.id.layout_get_plus));
        PayActivity pay = Host.launch(next(PayActivity.class));

        // Unpaid store: the flow ends cancelled, nothing is uploaded and nothing unlocks.
        tap(pay.findViewById(R.id.layout_continue));
        Host.runUntil(2000, () -> false);
        assertFalse(pay.isFinishing());
        assertFalse(AppCache.isUserLevelOne());
        assertTrue(uploads().isEmpty());

        BillingClient.setTestPaid(true);
        tap(pay.findViewById(R.id.layout_plus_6m));
        tap(pay.findViewById(R.id.layout_continue));
        assertTrue(Host.runUntil(10000, pay::isFinishing));
        assertTrue(AppCache.isUserLevelOne());
        assertEquals("kasualelite.6m.android", uploads().get(0).get("subscriptionId").getAsString());
        assertEquals(1, own().getAsJsonObject("iap").get("vip").getAsInt());

        // The Me tab now opens the membership's details: six months.
        tap(main.findViewById(R.id.layout_get_plus));
        PayDetailActivity detail = Host.launch(next(PayDetailActivity.class));
        assertEquals("6", ((TextView) detail.findViewById(R.id.tv_plus_month)).getText().toString());
    }

    @Test
    public void firstDiscountSheetSellsItsBasePlansOnlyWhileTheOfferLasts() {
        // The server offers the first discount for a day after sign-up: the Me tab's card opens the sheet.
        System.setProperty("hookup.server.firstDiscountHours", "24");
        MainActivity main = signInMan();
        tap(main.findViewById(R.id.layout_nav_me));
        View card = main.findViewById(R.id.layout_get_plan_b_plus);
        assertTrue(Host.runUntil(5000, card::isShown));
        tap(card);
        PayPlanBActivity plan = Host.launch(next(PayPlanBActivity.class));
        assertFalse(plan.isFinishing());
        BillingClient.setTestPaid(true);
        tap(plan.findViewById(R.id.tv_see_all_plans));
        tap(plan.findViewById(R.id.layout_plus_3m));
        tap(plan.findViewById(R.id.tv_subscribe));
        assertTrue(Host.runUntil(10000, plan::isFinishing));
        assertTrue(AppCache.isUserLevelOne());
        assertEquals("35off.elite", uploads().get(0).get("subscriptionId").getAsString());
        // The 3-month base plan gives three months from the purchase, though the product id names none.
        Calendar until = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        until.setTimeInMillis(uploads().get(0).get("at").getAsLong());
        until.add(Calendar.MONTH, 3);
        assertEquals(until.getTimeInMillis(), own().getAsJsonObject("iap").get("vipExpiredAt").getAsLong());
        // Subscribed: no first-discount deadline from the server any more.
        assertEquals(0, own().get("firstDiscountTfc").getAsLong());
        tap(main.findViewById(R.id.layout_get_plus));
        PayDetailActivity detail = Host.launch(next(PayDetailActivity.class));
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_plus_month)).getText().toString());
    }
}
