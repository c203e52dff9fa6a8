package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.filter.view.FilterLookingForActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaView;

import com.google.gson.JsonObject;
import com.jaygoo.widget.RangeSeekBar;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J13: the discovery filters (looking-for, distance, age, verified only) change which Lucky Cards
 * come back; age and verified only are for paying members and women. Each test uses its own
 * place, so the members of the other tests are too far away once the distance is limited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class FilterTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
        // The filters as a fresh install has them (the process keeps them in statics); the ages and
        // beyond-the-distance come from the server at sign-in.
        AppCache.setFilterLikeGender("");
        AppCache.setFilterDistance(159);
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void verifiedOnlyAgeAndDistanceNarrowTheCards() {
        double lat = 10;
        double lng = 10;
        String fits = member(2, 1, 25, lat, lng, true);
        String unverified = member(2, 1, 25, lat, lng, false);
        String older = member(2, 1, 45, lat, lng, true);
        String far = member(2, 1, 25, lat + 0.55, lng, true);
        MainActivity main = LuckyCardsTest.launch(Accounts.signInApp(1, 2, 30, lat, lng));
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> new HashSet<>(LuckyCardsTest.dealt(cards))
                .containsAll(Arrays.asList(fits, unverified, older, far))));

        FilterActivity filter = openFilter(main);
        // The filter of an account that never saved one: all ages, beyond the distance.
        assertEquals("18 - 80+", ((CommonItemLayout) filter.findViewById(R.id.cil_age)).getDescText());
        CompoundButton expand = filter.findViewById(R.id.switch_expand_distance);
        assertTrue(expand.isChecked());
        LuckyCardsTest.tap(((CompoundButton) filter.findViewById(R.id.switch_verified_only)));
        ((RangeSeekBar) filter.findViewById(R.id.seek_bar_age_range)).setProgress(20, 30);
        LuckyCardsTest.tap(expand);
        ((RangeSeekBar) filter.findViewById(R.id.seek_bar)).setProgress(0);
        close(main, filter);

        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).equals(Collections.singletonList(fits))));
    }

    @Test
    public void lookingForChangesTheGenderOfTheCards() {
        double lat = 20;
        double lng = 20;
        String man = member(2, 1, 25, lat, lng, false);
        String trans = member(32, 1, 25, lat, lng, false);
        MainActivity main = LuckyCardsTest.launch(Accounts.signInApp(1, 2, 30, lat, lng));
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).contains(man)));

        FilterActivity filter = openFilter(main);
        CompoundButton expand = filter.findViewById(R.id.switch_expand_distance);
        if (expand.isChecked()) {
            LuckyCardsTest.tap(expand);
        }
        LuckyCardsTest.tap(filter.findViewById(R.id.cil_show_me).findViewById(R.id.layout_item));
        Intent pick = LuckyCardsTest.next(FilterLookingForActivity.class, 3000);
        assertNotNull(pick);
        Activity lookingFor = Host.launch(pick);
        // Rows take a tap 500 ms (real time) after the last one; a start on the way must not end the wait.
        Host.runUntil(600, () -> false);
        LuckyCardsTest.tap(lookingFor.findViewById(R.id.cil_man).findViewById(R.id.layout_item));
        Host.runUntil(600, () -> false);
        LuckyCardsTest.tap(lookingFor.findViewById(R.id.cil_t).findViewById(R.id.layout_item));
        Host.run(600);
        lookingFor.onBackPressed();
        shadowOf(filter).receiveResult(pick, shadowOf(lookingFor).getResultCode(), shadowOf(lookingFor).getResultIntent());
        Host.destroyFinished();
        close(main, filter);

        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).equals(Collections.singletonList(trans))));
    }

    @Test
    public void aManOnTheFreePlanCannotFilterByVerification() {
        double lat = 30;
        double lng = 30;
        String verified = member(1, 2, 25, lat, lng, true);
        String unverified = member(1, 2, 25, lat, lng, false);
        MainActivity main = LuckyCardsTest.launch(Accounts.signInApp(2, 1, 30, lat, lng));
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).containsAll(Arrays.asList(verified, unverified))));

        FilterActivity filter = openFilter(main);
        LuckyCardsTest.tap(((CompoundButton) filter.findViewById(R.id.switch_verified_only)));
        Intent pay = LuckyCardsTest.next(PayActivity.class, 3000);
        assertNotNull(pay);
        assertEquals(8, pay.getIntExtra("type", -1));
        CompoundButton expand = filter.findViewById(R.id.switch_expand_distance);
        if (expand.isChecked()) {
            LuckyCardsTest.tap(expand);
        }
        close(main, filter);

        // The cards are fetched again (the distance changed), still with the unverified member.
        assertTrue(Host.runUntil(10000, () -> !LuckyCardsTest.dealt(cards).isEmpty()));
        Host.run(4000);
        assertEquals(new HashSet<>(Arrays.asList(verified, unverified)), new HashSet<>(LuckyCardsTest.dealt(cards)));
    }

    /**
     * Another member at the place, with an age in years (birthday in ms, as the app sends it) and
     * a selfie verified or not.
     */
    private static String member(int gender, int likeGender, int age, double lat, double lng, boolean verified) {
        Accounts member = Accounts.signUp(gender, likeGender, age, lat, lng);
        JsonObject body = new JsonObject();
        body.addProperty("birthday", System.currentTimeMillis() - (age * 365L + age / 4 + 30) * 24 * 3600 * 1000);
        if (verified) {
            body.addProperty("verifiedStatus", 3);
        }
        Accounts.call(member.idToken, "POST", ApiUrls.baseUrl + "v3/user/partial/" + member.uid, body);
        return member.uid;
    }

    /** Taps Filter on the Lucky Cards tab and shows the filter screen it opens. */
    private static FilterActivity openFilter(MainActivity main) {
        LuckyCardsTest.tap(main.findViewById(R.id.layout_filter));
        Intent intent = LuckyCardsTest.next(FilterActivity.class, 3000);
        assertNotNull(intent);
        Host.controller(main).pause().stop();
        FilterActivity filter = Host.launch(intent);
        Host.run(500);
        return filter;
    }

    /** Leaves the filter screen with back (which applies it) and shows the cards again. */
    private static void close(MainActivity main, FilterActivity filter) {
        filter.onBackPressed();
        Host.destroyFinished();
        Host.controller(main).restart().resume();
    }
}
