package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaItemView;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J10: the Lucky Cards tab deals the cards of other members through LuckyCardsModel, a picked card
 * opens that member's profile and is turned (flipped) on the server when the tab comes back, and
 * the free-turn limit ends in the limit screen with its pay page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LuckyCardsTest {

    private static final double LAT = 38.72;
    private static final double LNG = -9.14;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void dealsOtherMembersCardsAndTurnsThePickedOne() {
        for (int i = 0; i < 3; i++) {
            woman();
        }
        Accounts man = Accounts.signUp(2, 1, 30, LAT, LNG);
        MainActivity main = signInMan();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);

        // Only women (the wanted gender) are dealt, never the other man.
        assertTrue(Host.runUntil(10000, () -> dealt(cards).size() >= 3));
        assertTrue(uids(WOMEN).containsAll(dealt(cards)));
        assertFalse(dealt(cards).contains(man.uid));

        String picked = pick(main, cards);
        Accounts her = WOMEN.get(uids(WOMEN).indexOf(picked));
        assertTrue(Host.runUntil(8000, () -> uids(list(her.idToken, ApiUrls.SEARCH_INTO_ME_URL, null)).contains(AppCache.getUserAccount())));
    }

    @Test
    public void turnsUsedUpShowTheLimitScreenInsteadOfCards() {
        Accounts her = woman();
        Intent start = Accounts.signInApp(2, 1, 30, LAT, LNG);
        // All free turns of the day were used before the tab loads (on another device).
        for (int i = 0; i < 10; i++) {
            flip(AppCache.getUserIdToken(), her.uid);
        }
        MainActivity main = launch(start);
        assertTrue(Host.runUntil(10000, () -> main.findViewById(R.id.layout_get_unlimited_cards).isShown()));
        assertFalse(main.findViewById(R.id.lucky_cards_view).isShown());

        tap(main.findViewById(R.id.tv_get_unlimited_cards));
        Intent pay = next(PayActivity.class, 3000);
        assertNotNull(pay);
        assertEquals(13, pay.getIntExtra("type", -1));
    }

    @Test
    public void aTurnTheServerRefusesWith4003IsNotStoredAndTheNextPageIsTheLimitScreen() {
        for (int i = 0; i < 5; i++) {
            woman();
        }
        Intent start = Accounts.signInApp(2, 1, 30, LAT, LNG);
        for (int i = 0; i < 9; i++) {
            flip(AppCache.getUserIdToken(), WOMEN.get(0).uid);
        }
        MainActivity main = launch(start);
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> dealt(cards).size() == 4));
        // The last free turn goes on another device while these cards are on screen.
        flip(AppCache.getUserIdToken(), WOMEN.get(0).uid);

        String picked = pick(main, cards);
        Accounts her = WOMEN.get(uids(WOMEN).indexOf(picked));
        Host.run(3000);
        assertFalse(uids(list(her.idToken, ApiUrls.SEARCH_INTO_ME_URL, null)).contains(AppCache.getUserAccount()));

        tap(main.findViewById(R.id.layout_nav_cards));
        assertTrue(Host.runUntil(8000, () -> main.findViewById(R.id.layout_get_unlimited_cards).isShown()));
        assertFalse(cards.isShown());
    }

    @Test
    public void likingTheMemberOfAPickedCardWhoLikedMeMakesAMatch() {
        Accounts her = woman();
        Intent start = Accounts.signInApp(2, 1, 30, LAT, LNG);
        like(her.idToken, AppCache.getUserAccount(), 0);
        MainActivity main = launch(start);
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> dealt(cards).contains(her.uid)));

        ProfileActivity profile = openCard(main, cards, her.uid);
        passGuide(profile);
        tap(profile.findViewById(R.id.iv_like));
        // The first like of the day offers a super flip instead; the member just sends the like.
        assertTrue(Host.runUntil(5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_just_send_a_like) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_just_send_a_like).isShown()));
        ProfilePhotoTest.pauseBetweenTaps();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_just_send_a_like));
        assertTrue(Host.runUntil(6000, () -> uids(matches(her.idToken)).contains(AppCache.getUserAccount())));
    }

    @Test
    public void passingTheMemberOfAPickedCardTakesHerCardOffTheTable() {
        Accounts her = woman();
        Intent start = Accounts.signInApp(2, 1, 30, LAT, LNG);
        like(her.idToken, AppCache.getUserAccount(), 0);
        MainActivity main = launch(start);
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> dealt(cards).contains(her.uid)));

        ProfileActivity profile = openCard(main, cards, her.uid);
        passGuide(profile);
        tap(profile.findViewById(R.id.iv_unlike));
        Host.run(2000);
        back(main, profile);
        assertTrue(Host.runUntil(4000, () -> !dealt(cards).contains(her.uid)));
        JsonObject passed = new JsonObject();
        passed.addProperty("type", 0);
        assertTrue(uids(list(AppCache.getUserIdToken(), ApiUrls.RELATIONS_SEARCH_URL, passed)).contains(her.uid));
    }

    @Test
    public void aNewDealIsNotMaskedByTheRevealLeftFromTheLastPick() {
        for (int i = 0; i < 5; i++) {
            woman();
        }
        MainActivity main = signInMan();
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> dealt(cards).size() == 4));

        back(main, openCard(main, cards, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        if (main.findViewById(R.id.layout_guide).isShown()) {
            tap(main.findViewById(R.id.layout_guide));
        }
        // The member steps out and back while the other cards show (which queues the reveal of the
        // pick again), then deals a new hand from the cards tab.
        Host.controller(main).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.layout_nav_cards));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(card(cards, null).isShowFrontView());
    }

    /** Taps through the profile's first-visit guide. */
    static void passGuide(ProfileActivity profile) {
        Host.runUntil(4000, () -> profile.findViewById(R.id.layout_guide).isShown());
        for (int i = 0; i < 6 && profile.findViewById(R.id.layout_guide).isShown(); i++) {
            tap(profile.findViewById(R.id.layout_guide));
            Host.run(1200);
        }
    }

    /** A like (unLike 0) or pass (unLike 1) of the member by the user with this token. */
    static void like(String idToken, String uid, int unLike) {
        JsonObject body = new JsonObject();
        body.addProperty("likeUid", uid);
        body.addProperty("unLike", unLike);
        Accounts.call(idToken, "POST", ApiUrls.LIKE_URL, body);
    }

    /** The matches of the user with this token. */
    static List<JsonObject> matches(String idToken) {
        JsonObject body = new JsonObject();
        body.addProperty("type", 10);
        return list(idToken, ApiUrls.RELATIONS_SEARCH_URL, body);
    }

    /** The women signed up so far in this class (the server keeps them for all its tests). */
    private static final List<Accounts> WOMEN = new ArrayList<>();

    private static Accounts woman() {
        Accounts her = Accounts.signUp(1, 2, 25, LAT, LNG);
        WOMEN.add(her);
        return her;
    }

    /** Signs the app's user in as a man looking for women and shows the main screen. */
    static MainActivity signInMan() {
        return launch(Accounts.signInApp(2, 1, 30, LAT, LNG));
    }

    static MainActivity launch(Intent main) {
        MainActivity activity = Host.launch(main);
        Host.destroyFinished();
        return activity;
    }

    /** A plain turn of the member's card as the user with this token. */
    static void flip(String idToken, String uid) {
        JsonObject body = new JsonObject();
        body.addProperty("flipUid", uid);
        body.addProperty("superFlip", 0);
        Accounts.call(idToken, "POST", ApiUrls.FLIP_URL, body);
    }

    /** The member uids on the cards now dealt. */
    static List<String> dealt(DalraNiaView cards) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.cards_1, R.id.cards_2, R.id.cards_3, R.id.cards_4}) {
            DalraNiaItemView card = cards.findViewById(id);
            if (card.getLuckyCardBean() != null) {
                out.add(card.getLuckyCardBean().getImName());
            }
        }
        return out;
    }

    /**
     * Taps the back of a dealt card, opens the profile the app starts for it, closes it again and
     * brings the tab back (which sends the turn and shows the other cards masked). Returns the
     * picked member's uid.
     */
    static String pick(MainActivity main, DalraNiaView cards) {
        ProfileActivity profile = openCard(main, cards, null);
        String uid = profile.getIntent().getStringExtra("im_name");
        back(main, profile);
        // The other cards come back masked a moment later, the first time with a guide over them.
        Host.runUntil(2500, () -> false);
        if (main.findViewById(R.id.layout_guide).isShown()) {
            tap(main.findViewById(R.id.layout_guide));
        }
        return uid;
    }

    /** Taps the back of the member's card (or of any dealt card) and shows the profile it opens. */
    static ProfileActivity openCard(MainActivity main, DalraNiaView cards, String uid) {
        DalraNiaItemView card = card(cards, uid);
        tap(card.findViewById(R.id.layout_backView));
        Intent profile = next(ProfileActivity.class, 6000);
        assertNotNull(profile);
        assertEquals(card.getLuckyCardBean().getImName(), profile.getStringExtra("im_name"));
        Host.controller(main).pause().stop();
        ProfileActivity screen = Host.launch(profile);
        Host.run(1000);
        return screen;
    }

    /** The dealt card of the member, or the first dealt card when uid is null. */
    static DalraNiaItemView card(DalraNiaView cards, String uid) {
        for (int id : new int[]{R.id.cards_1, R.id.cards_2, R.id.cards_3, R.id.cards_4}) {
            DalraNiaItemView c = cards.findViewById(id);
            if (c.getLuckyCardBean() != null && (uid == null || uid.equals(c.getLuckyCardBean().getImName()))) {
                return c;
            }
        }
        throw new AssertionError("no card dealt for " + uid);
    }

    /** Closes the profile and brings the main screen back. */
    static void back(MainActivity main, ProfileActivity profile) {
        profile.finish();
        Host.destroyFinished();
        Host.controller(main).restart().resume();
    }

    /** A tap on a view the user can see (a hidden view would take a performClick too). */
    static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
    }

    /** Runs the app until it starts the given activity; returns that intent (others are dropped). */
    static Intent next(Class<? extends Activity> cls, long millis) {
        return Host.runUntilStarted(millis, cls);
    }

    /** A list the server gives the member with this token (relation searches and the like). */
    static List<JsonObject> list(String idToken, String url, JsonObject body) {
        JsonObject request = body != null ? body : new JsonObject();
        request.addProperty("pageSize", 50);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Accounts.call(idToken, "POST", url, request).getAsJsonArray("data")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static List<String> uids(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            out.add(item instanceof Accounts ? ((Accounts) item).uid : ((JsonObject) item).get("uid").getAsString());
        }
        return out;
    }
}
