/*
 * Drives travel places from the filter screen's location entry. Places are added through search,
 * listed, viewed, selected and deleted, and a selected place changes which members the Lucky Cards
 * deal. Each screen change goes through open and close. They tap, wait for the started intent,
 * stop the screen below and launch the new one, then restart the screen below once the top one
 * finishes. On-screen lists are checked against the server's saved positions, read with the user's
 * id token. The free-plan test shows that adding or selecting a place sends a man to the pay page
 * and leaves the server's selection unchanged.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.filter.view.FilterActivity;
import co.lorsalin.hookup.module.filter.view.LocationActivity;
import co.lorsalin.hookup.module.filter.view.LocationAddNewActivity;
import co.lorsalin.hookup.module.filter.view.LocationSearchActivity;
import co.lorsalin.hookup.module.filter.view.LocationViewActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.widgets.custom.cards.DalraNiaView;

import com.google.gson.JsonObject;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J14: travel places are added on the location screen (searched by name and geocoded through the
 * Mapbox client, against the geocoding replacement), listed, viewed, selected and deleted there,
 * and a selected place moves the Lucky Cards there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LocationTest {

    /**
     * Each pair is latitude then longitude. Both are used for member sign-ups and for saved
     * places.
     */
    private static final double[] LISBON = {38.72, -9.14};
    private static final double[] PORTO = {41.15, -8.61};

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        // Each test starts with cleared user data and a logged-out NIM session, so the sign-in
        // below begins from nothing stored.
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placesFoundBySearchAreAddedViewedSelectedAndDeletedAndMoveTheCards() {
        // One member is signed up at each city, so which one the cards deal shows which place is
        // selected.
        String inLisbon = Accounts.signUp(2, 1, 30, LISBON[0], LISBON[1]).uid;
        String inPorto = Accounts.signUp(2, 1, 30, PORTO[0], PORTO[1]).uid;
        Intent start = Accounts.signInApp(1, 2, 30, LISBON[0], LISBON[1]);
        // Lisbon is saved as selected (select 1), so the first deal comes from Lisbon.
        save("Lisbon", LISBON, 1);
        MainActivity main = LuckyCardsTest.launch(start);
        DalraNiaView cards = main.findViewById(R.id.lucky_cards_view);
        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).contains(inLisbon)));

        FilterActivity filter = (FilterActivity) open(main, main.findViewById(R.id.layout_filter), FilterActivity.class);
        CompoundButton expand = filter.findViewById(R.id.switch_expand_distance);
        // The expand-distance switch is turned off when it is on, so the last check can expect the
        // Porto member alone.
        if (expand.isChecked()) {
            LuckyCardsTest.tap(expand);
        }
        Activity locations = open(filter, filter.findViewById(R.id.cil_location).findViewById(R.id.layout_item), LocationActivity.class);
        Host.run(2000);
        // The short query "mad" must still list Madrid.
        String porto = add(locations, "Porto", "Porto", "Porto, Porto, Portugal", "PT");
        String madrid = add(locations, "mad", "Madrid", "Madrid, Madrid, Spain", "ES");
        Host.runUntil(5000, () -> places(locations).size() == 2);
        // The expected order puts Madrid, added second, before Porto.
        assertEquals(Arrays.asList("Madrid", "Porto"), places(locations));

        // The current location's title is whole and clear of the Update pill.
        Activity current = open(locations, locations.findViewById(R.id.layout_current_location), LocationViewActivity.class);
        TextView title = current.findViewById(R.id.tv_top_bar_title);
        View pill = current.findViewById(R.id.layout_right_2);
        // The title's first line must have no ellipsis. Its right edge must not pass the pill's
        // left edge, taken as the pill parent's left plus the pill's own left to put it in the
        // title's frame.
        assertTrue(title.getLayout().getEllipsisCount(0) == 0 && title.getRight() <= ((View) pill.getParent()).getLeft() + pill.getLeft());
        // The top bar's left control closes this screen without changing any place.
        LuckyCardsTest.tap(current.findViewById(R.id.top_bar).findViewById(R.id.layout_left));
        close(locations, current);
        Activity view = open(locations, row(locations, "Porto"), LocationViewActivity.class);
        assertEquals("Porto", ((TextView) view.findViewById(R.id.tv_city)).getText().toString());
        // The view screen's set button selects Porto. The server's selectStatus must then point at
        // Porto's id.
        LuckyCardsTest.tap(view.findViewById(R.id.tv_set));
        close(locations, view);
        assertEquals(porto, selected());

        view = open(locations, row(locations, "Madrid"), LocationViewActivity.class);
        // The top bar's right control on the view screen deletes Madrid. The list and the server's
        // saved ids must both drop it.
        LuckyCardsTest.tap(view.findViewById(R.id.top_bar).findViewById(R.id.layout_right));
        close(locations, view);
        Host.runUntil(5000, () -> places(locations).size() == 1);
        assertEquals(Collections.singletonList("Porto"), places(locations));
        assertFalse(savedIds().contains(madrid));

        // Finishing the locations screen and backing out of the filter returns to main. Main then
        // has to re-deal from Porto, so its Porto member is the only card.
        locations.finish();
        close(filter, locations);
        filter.onBackPressed();
        close(main, filter);
        assertTrue(Host.runUntil(10000, () -> LuckyCardsTest.dealt(cards).equals(Collections.singletonList(inPorto))));
    }

    @Test
    public void aManOnTheFreePlanIsSentToThePayPageToAddOrSelectAPlace() {
        // This user signs in as a man on the free plan. Lisbon is saved as selected and Porto as
        // saved but not selected (select 0).
        Intent start = Accounts.signInApp(2, 1, 30, LISBON[0], LISBON[1]);
        save("Lisbon", LISBON, 1);
        String porto = save("Porto", PORTO, 0);
        MainActivity main = LuckyCardsTest.launch(start);
        Host.run(2000);
        FilterActivity filter = (FilterActivity) open(main, main.findViewById(R.id.layout_filter), FilterActivity.class);
        Activity locations = open(filter, filter.findViewById(R.id.cil_location).findViewById(R.id.layout_item), LocationActivity.class);
        assertTrue(Host.runUntil(5000, () -> places(locations).contains("Porto")));

        // Adding a place starts the pay page with type extra 18 instead of the search screen.
        LuckyCardsTest.tap(locations.findViewById(R.id.layout_add_a_new_location));
        Intent pay = LuckyCardsTest.next(PayActivity.class, 3000);
        assertNotNull(pay);
        assertEquals(18, pay.getIntExtra("type", -1));
        // Selecting Porto also starts the pay page. After a second, the server still has not
        // selected Porto.
        LuckyCardsTest.tap(row(locations, "Porto").findViewById(R.id.view_select));
        pay = LuckyCardsTest.next(PayActivity.class, 3000);
        assertNotNull(pay);
        Host.run(1000);
        assertFalse(porto.equals(selected()));
    }

    /**
     * Adds a place as the user does: types the query on the search screen, picks the city it lists,
     * sees its address on the place's screen and saves it there. Returns the saved place's id.
     */
    private static String add(Activity locations, String query, String city, String address, String countryCode) {
        // Typing the query into the search field starts the search. The test waits up to 5000 ms
        // for a row naming the city.
        Activity search = open(locations, locations.findViewById(R.id.layout_add_a_new_location), LocationSearchActivity.class);
        ((TextView) search.findViewById(R.id.et_search)).setText(query);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        assertTrue(Host.runUntil(5000, () -> ChatTest.row(found, city) != null));
        Activity place = open(search, ChatTest.row(found, city), LocationAddNewActivity.class);
        assertEquals(city, ((TextView) place.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(address, ((TextView) place.findViewById(R.id.tv_address)).getText().toString());
        // The place is saved once its reverse geocoding (which stores the city it found) has come back.
        assertTrue(Host.runUntil(5000, () -> city.equals(AppCache.getLocationCityCache())));
        // The top bar's right control saves the place. The place screen must then finish on its
        // own.
        LuckyCardsTest.tap(place.findViewById(R.id.top_bar).findViewById(R.id.layout_right));
        assertTrue(Host.runUntil(5000, place::isFinishing));
        close(locations, search);
        // The last entry of the server's list is taken as the one just saved. saved() is called
        // twice, so the list is fetched twice.
        JsonObject saved = saved().get(saved().size() - 1);
        assertEquals(city, saved.get("city").getAsString());
        assertEquals(countryCode, saved.get("countryCode").getAsString());
        return saved.get("id").getAsString();
    }

    /** Saves a place for the app's user through the position endpoint; returns its id. */
    private static String save(String city, double[] at, int select) {
        // The address is built from the city, for example "Porto, Iberia". A select of 1 saves the
        // place as the selected one.
        JsonObject body = new JsonObject();
        body.addProperty("city", city);
        body.addProperty("address", city + ", Iberia");
        body.addProperty("country", "Iberia");
        body.addProperty("countryCode", "IB");
        body.addProperty("lat", at[0]);
        body.addProperty("lng", at[1]);
        body.addProperty("selectStatus", select);
        return Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.POSITION_ADD_OR_EDIT_URL, body)
                .getAsJsonObject("data").get("id").getAsString();
    }

    private static List<JsonObject> saved() {
        // With no body, the list helper sends only a pageSize of 50, so at most 50 places are
        // read.
        return LuckyCardsTest.list(AppCache.getUserIdToken(), ApiUrls.POSITION_LIST_URL, null);
    }

    private static List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject place : saved()) {
            ids.add(place.get("id").getAsString());
        }
        return ids;
    }

    /** The id of the place the server has selected. */
    private static String selected() {
        // Returns the first place with selectStatus 1, or null when none is selected.
        for (JsonObject place : saved()) {
            if (place.get("selectStatus").getAsInt() == 1) {
                return place.get("id").getAsString();
            }
        }
        return null;
    }

    /** The cities of the saved places the location screen lists, in order. */
    private static List<String> places(Activity locations) {
        // Only rows laid out in the recycler are read, so rows scrolled off screen are missing
        // from the result.
        ViewGroup list = locations.findViewById(R.id.recycler_view_recent_location);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cities.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_location_city)).getText().toString());
        }
        return cities;
    }

    private static View row(Activity locations, String city) {
        ViewGroup list = locations.findViewById(R.id.recycler_view_recent_location);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the row's CharSequence without building a String.
            if (city.contentEquals(((TextView) row.findViewById(R.id.tv_location_city)).getText())) {
                return row;
            }
        }
        // An AssertionError fails the test at once when no laid-out row names the city.
        throw new AssertionError("no row for " + city);
    }

    /** Taps the view and shows the screen of the given class that the app starts for it. */
    private static Activity open(Activity from, View tap, Class<? extends Activity> cls) {
        // Rows take a tap 500 ms (real time) after the last one; a start on the way must not end the wait.
        Host.runUntil(600, () -> false);
        // The wait for the started intent is capped at 3000 ms. The screen tapped from is paused
        // and stopped before the new one is launched, then 500 ms run so the new screen can load.
        LuckyCardsTest.tap(tap);
        Intent intent = LuckyCardsTest.next(cls, 3000);
        assertNotNull(intent);
        Host.controller(from).pause().stop();
        Activity screen = Host.launch(intent);
        Host.run(500);
        return screen;
    }

    /** Runs until the screen on top closes itself, then shows the one below again. */
    private static void close(Activity below, Activity top) {
        // The top screen must finish within 5000 ms. Finished screens are then destroyed before
        // the one below is restarted and resumed, and 1000 ms run so it can reload.
        assertTrue(Host.runUntil(5000, top::isFinishing));
        Host.destroyFinished();
        Host.controller(below).restart().resume();
        Host.run(1000);
    }
}
