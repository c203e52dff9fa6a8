/*
 * Checks super flips on the Lucky Card deck of MainActivity against the shared backend, reusing
 * LuckyCardsTest's helpers to deal, pick and tap cards and to wait for started activities. Most
 * tests start from womanWithCards, which signs up four men and then signs a woman in until four
 * cards are dealt. A card is picked first, so otherCard can take a different, still masked one.
 * Purchases go through buy, which turns on test payment, pauses main, runs the shop until it
 * finishes and resumes main. Outcomes are read back from the server through superFlipped, and the
 * message through imClientOf, which logs in as that man.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayForSuperFlipsActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaItemView;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.server.ImClient;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J11: a super flip (an extra turn) on a masked Lucky Card reaches that member with the super-flip
 * message, the balance on the tab follows it, and without super flips the card leads to the pay
 * page (the super-flip shop for women, after which the flip goes out by itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SuperFlipTest {

    /**
     * Every account in this class is created at these coordinates, so the men and the woman share
     * one place.
     */
    private static final double LAT = 38.72;
    private static final double LNG = -9.14;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        // Each test starts with no cached account and no IM session, so its sign-in does not
        // inherit the previous test's.
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void closeScreens() {
        // Turns test payment off again, so a later test's purchase only goes through when it calls
        // buy.
        BillingClient.setTestPaid(false);
        Host.destroyAll();
    }

    @Test
    public void anExtraTurnOnAMaskedCardSuperFlipsThatMemberWithTheMessage() {
        MainActivity main = womanWithCards();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        buySuperFlips(main);
        // buySuperFlips buys five, so the tab text must read 5 before a flip is spent.
        Host.runUntil(5000, () -> "5".equals(superFlips(main)));
        assertEquals("5", superFlips(main));

        String picked = LuckyCardsTest.pick(main, cards);
        DalraNiaItemView other = otherCard(cards, picked);
        String him = other.getLuckyCardBean().getImName();
        // The extra-turn area of a masked card other than the picked one is the super-flip action.
        LuckyCardsTest.tap(other.findViewById(R.id.layout_extra));

        // The super-flip profile of that member opens once the server confirms the flip.
        Intent profile = LuckyCardsTest.next(ProfileActivity.class, 6000);
        assertNotNull(profile);
        assertEquals(him, profile.getStringExtra("im_name"));
        assertTrue(profile.getBooleanExtra("is_from_super_flip", false));
        // One flip spent: the tab goes from 5 to 4, and the server holds the flip from her to him.
        assertEquals("4", superFlips(main));
        assertTrue(superFlipped(him));
        // Read in his own IM client: the last P2P message from her account must carry the remote
        // extension superFlip = 1.
        IMMessage message = imClientOf(him).queryLastMessage(AppCache.getUserAccount(), SessionTypeEnum.P2P);
        assertNotNull(message);
        assertEquals("1", message.getRemoteExtension().get("superFlip"));
    }

    @Test
    public void withoutSuperFlipsAWomanBuysThemAndTheWantedSuperFlipFollows() {
        MainActivity main = womanWithCards();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        String picked = LuckyCardsTest.pick(main, cards);
        DalraNiaItemView other = otherCard(cards, picked);
        String him = other.getLuckyCardBean().getImName();

        // With no super flips, tapping the mask leads a woman to the super-flip shop with type 16.
        LuckyCardsTest.tap(other.findViewById(R.id.mask));
        Intent shop = LuckyCardsTest.next(PayForSuperFlipsActivity.class, 3000);
        assertNotNull(shop);
        assertEquals(16, shop.getIntExtra("type", -1));
        // Buying five makes the wanted flip go out without another tap, leaving 5 - 1 = 4.
        buy(main, shop);
        assertTrue(Host.runUntil(6000, () -> superFlipped(him)));
        assertEquals("4", superFlips(main));
    }

    @Test
    public void withoutSuperFlipsAManIsSentToTheSubscriptionPage() {
        for (int i = 0; i < 4; i++) {
            // The argument pair is reversed from womanWithCards, so these four accounts are of the
            // other kind and become the man's cards.
            Accounts.signUp(1, 2, 25, LAT, LNG);
        }
        MainActivity main = LuckyCardsTest.signInMan();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).size() == 4));
        String picked = LuckyCardsTest.pick(main, cards);
        DalraNiaItemView other = otherCard(cards, picked);

        LuckyCardsTest.tap(other.findViewById(R.id.mask));
        Intent pay = LuckyCardsTest.next(PayActivity.class, 3000);
        assertNotNull(pay);
        // The man gets the general pay page with the same type 16, and no flip reaches the server.
        assertEquals(16, pay.getIntExtra("type", -1));
        assertFalse(superFlipped(other.getLuckyCardBean().getImName()));
    }

    @Test
    public void aSuperFlipTheServerRefusesWith4004IsUndoneOnTheCard() {
        MainActivity main = womanWithCards();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        buySuperFlips(main);
        String picked = LuckyCardsTest.pick(main, cards);
        DalraNiaItemView other = otherCard(cards, picked);
        String him = other.getLuckyCardBean().getImName();
        // The five super flips go on another device while the tab still counts them.
        for (int i = 0; i < 5; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("superFlipUid", picked);
            // Each call spends one of the five server-side flips on the picked member, with no tap
            // in the app.
            Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.SUPER_FLIP_RELATION_URL, body);
        }

        // The tap is made while the app's cached count still shows flips left.
        LuckyCardsTest.tap(other.findViewById(R.id.layout_extra));
        // The super-flipped badge appears as soon as the tap is made, before the server has
        // answered.
        assertTrue(other.findViewById(R.id.layout_super_flipped).isShown());
        // No super-flip profile opens and the card loses its super-flip badge again.
        assertNull(LuckyCardsTest.next(ProfileActivity.class, 3000));
        assertFalse(other.findViewById(R.id.layout_super_flipped).isShown());
        assertFalse(superFlipped(him));
    }

    @Test
    public void aSuperFlipFromAProfileReachesThatMember() {
        MainActivity main = womanWithCards();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        buySuperFlips(main);
        // Opens a dealt card's profile; the man's IM name comes from that profile's intent.
        ProfileActivity profile = LuckyCardsTest.openCard(main, cards, null);
        String him = profile.getIntent().getStringExtra("im_name");
        LuckyCardsTest.passGuide(profile);
        LuckyCardsTest.tap(profile.findViewById(R.id.layout_op_super_flip));
        // Both the server relation and the cached extra-turn count, down from 5 to 4, must hold in
        // one wait.
        assertTrue(Host.runUntil(6000, () -> superFlipped(him) && AppCache.getExtraTurn() == 4));
        IMMessage message = imClientOf(him).queryLastMessage(AppCache.getUserAccount(), SessionTypeEnum.P2P);
        assertEquals("1", message.getRemoteExtension().get("superFlip"));
    }

    @Test
    public void withoutSuperFlipsAProfileKeepsTheMessageAndOpensThePayPage() {
        MainActivity main = womanWithCards();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        ProfileActivity profile = LuckyCardsTest.openCard(main, cards, null);
        LuckyCardsTest.passGuide(profile);
        LuckyCardsTest.tap(profile.findViewById(R.id.layout_op_super_flip));
        // Without flips, the profile's super-flip action shows a chat box instead of sending
        // anything.
        Host.runUntil(3000, () -> profile.findViewById(R.id.layout_sf_chat).isShown());
        assertTrue(profile.findViewById(R.id.layout_sf_chat).isShown());
        ((TextView) profile.findViewById(R.id.et_sf_chat)).setText("Hi there");
        LuckyCardsTest.tap(profile.findViewById(R.id.layout_send_msg));
        Intent pay = LuckyCardsTest.next(PayActivity.class, 3000);
        assertNotNull(pay);
        // Sending the typed message from that box leads to the pay page with type 17, unlike the
        // card's 16.
        assertEquals(17, pay.getIntExtra("type", -1));
    }

    /** The men signed up so far in this class (the server keeps them for all its tests). */
    private static final List<Accounts> MEN = new ArrayList<>();

    /** A woman looking for men signs in with four men's cards dealt. */
    private static MainActivity womanWithCards() {
        for (int i = 0; i < 4; i++) {
            // Each man is kept in MEN so imClientOf can find his token later; the list only grows,
            // matching the backend keeping accounts across tests.
            MEN.add(Accounts.signUp(2, 1, 25, LAT, LNG));
        }
        MainActivity main = LuckyCardsTest.launch(Accounts.signInApp(1, 2, 30, LAT, LNG));
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        // Waits up to 10 s for all four signed-up men to be dealt as cards.
        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).size() == 4));
        return main;
    }

    /** Buys five super flips in the super-flip shop (the store answers paid for this test). */
    static void buySuperFlips(MainActivity main) {
        // A plain intent to the shop, with no type extra.
        buy(main, new Intent(main, PayForSuperFlipsActivity.class));
    }

    private static void buy(MainActivity main, Intent shop) {
        // Turns on test payment, so the purchase below goes through.
        BillingClient.setTestPaid(true);
        // Main is paused and stopped as when another screen covers it; restart and resume after
        // the purchase give it its return to the foreground.
        Host.controller(main).pause().stop();
        Activity screen = Host.launch(shop);
        Host.run(1000);
        // Picks the five-flip pack, then continues after a short run.
        LuckyCardsTest.tap(screen.findViewById(R.id.layout_pay_5_super_flips));
        Host.run(300);
        LuckyCardsTest.tap(screen.findViewById(R.id.layout_continue));
        // The shop finishing within 8 s is taken as the purchase having completed.
        assertTrue(Host.runUntil(8000, screen::isFinishing));
        Host.destroyFinished();
        Host.controller(main).restart().resume();
        // A short run after resume lets main update before the caller reads its tab.
        Host.run(500);
    }

    private static String superFlips(MainActivity main) {
        // Reads the count shown on the tab, not the cached value.
        return ((TextView) main.findViewById(R.id.tv_super_flips_num)).getText().toString();
    }

    /** A masked card of another member than the picked one. */
    private static DalraNiaItemView otherCard(DalraNiaView cards, String picked) {
        for (String uid : LuckyCardsTest.dealt(cards)) {
            DalraNiaItemView card = LuckyCardsTest.card(cards, uid);
            // Goes in dealt order and takes the first card whose uid is not the picked one and
            // whose mask is still shown.
            if (!uid.equals(picked) && card.findViewById(R.id.mask).isShown()) {
                return card;
            }
        }
        // Fails the test rather than returning null when no such card exists.
        throw new AssertionError("no other masked card dealt");
    }

    /** Whether the server holds a super flip from the app's user to the member. */
    private static boolean superFlipped(String uid) {
        JsonObject body = new JsonObject();
        body.addProperty("type", 6);
        body.addProperty("status", 2);
        // Searches her relations with type 6 and status 2 under her own token and only checks
        // whether his uid is among them.
        List<JsonObject> flips = LuckyCardsTest.list(AppCache.getUserIdToken(), ApiUrls.RELATIONS_SEARCH_URL, body);
        return LuckyCardsTest.uids(flips).contains(uid);
    }

    /** That member's own IM client (a fresh sign-in hands out the IM token). */
    private static ImClient imClientOf(String uid) {
        // Finds the man by his position in MEN; a uid not in MEN gives indexOf -1, and get then
        // throws.
        Accounts him = MEN.get(LuckyCardsTest.uids(MEN).indexOf(uid));
        JsonObject login = new JsonObject();
        login.addProperty("idToken", him.idToken);
        // Logs in again as him only to receive an IM token from the reply's data.
        String imToken = Accounts.call(him.idToken, "POST", ApiUrls.LOGIN_URL, login)
                .getAsJsonObject("data").get("imToken").getAsString();
        ImClient client = new ImClient();
        // A separate ImClient logged in as him, apart from the app's own NIMClient session.
        client.login(new LoginInfo(him.uid, imToken));
        return client;
    }
}
