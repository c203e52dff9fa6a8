/*
 * Signs member accounts up with the backend, signs the app in at the same place, opens the For You
 * tab and checks who its two pages list. Listing works by tapping every shown card and collecting
 * the im_name extra of each profile screen the tap starts. Each test starts from cleared user data
 * and a logged-out IM session. Each ends with Host.destroyAll, so screens and late replies of one
 * test cannot act in the next.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J12: the For You tab lists the wanted members (v3/user/relations/for/you) and its Active tab the
 * recently active ones (v3/user/relations/active); the Active tab is for paying members and women,
 * a man on the free plan gets the pay page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ForYouTest {

    /**
     * Every account in this class is placed here, so the members are near the signed-in user.
     */
    private static final double LAT = 38.72;
    private static final double LNG = -9.14;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshInstall() {
        // The cache would otherwise keep the previous test's account, and the IM client its login.
        AppCache.clearUserData();
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void closeScreens() {
        Host.destroyAll();
    }

    @Test
    public void forYouAndActiveListTheWantedMembers() {
        // Three accounts with gender code 2 wanting code 1 mirror the signed-in account (1 wanting
        // 2), so both pages must show them; the account with code 1 wanting 2 must not appear.
        List<String> men = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            men.add(Accounts.signUp(2, 1, 28, LAT, LNG).uid);
        }
        String woman = Accounts.signUp(1, 2, 28, LAT, LNG).uid;
        MainActivity main = LuckyCardsTest.launch(Accounts.signInApp(1, 2, 30, LAT, LNG));
        LuckyCardsTest.tap(main.findViewById(R.id.layout_nav_for_you));
        // The pager is looked up inside the For You root, because view_pager is a view id that can
        // appear elsewhere in the main screen.
        ViewGroup pager = main.findViewById(R.id.layout_for_you_root).findViewById(R.id.view_pager);
        // The tab sets up its two pages when first shown.
        assertTrue(Host.runUntil(5000, () -> pager.getChildCount() > 1));

        Set<String> forYou = listed(main, pager.getChildAt(0));
        assertTrue(forYou.containsAll(men));
        assertFalse(forYou.contains(woman));
        // The signed-in user must not be listed to themselves.
        assertFalse(forYou.contains(AppCache.getUserAccount()));

        LuckyCardsTest.tap(tab(main, "Active"));
        // No pay start within one second means this account (code 1, a woman by the class comment)
        // may open Active.
        assertNull(LuckyCardsTest.next(PayActivity.class, 1000));
        // Page 1 of the pager is the Active list, page 0 the For You list.
        Set<String> active = listed(main, pager.getChildAt(1));
        assertTrue(active.containsAll(men));
        assertFalse(active.contains(woman));
    }

    @Test
    public void theActiveTabSendsAManOnTheFreePlanToThePayPage() {
        MainActivity main = LuckyCardsTest.signInMan();
        LuckyCardsTest.tap(main.findViewById(R.id.layout_nav_for_you));
        ViewGroup pager = main.findViewById(R.id.layout_for_you_root).findViewById(R.id.view_pager);
        assertTrue(Host.runUntil(5000, () -> pager.getChildCount() > 1));
        // The tap goes as a raw down/up pair at the centre of tab_touch_active rather than a
        // click.
        View active = main.findViewById(R.id.tab_touch_active);
        int[] at = new int[2];
        active.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner, so half the size is added: a view at
        // (100, 40) sized 80 by 48 is touched at (140, 64).
        float x = at[0] + active.getWidth() / 2f, y = at[1] + active.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent pay = LuckyCardsTest.next(PayActivity.class, 3000);
        assertNotNull(pay);
        // The pay page's type extra must be 29 for this entry point; FilterTest expects 8 for the
        // verified-only switch.
        assertEquals(29, pay.getIntExtra("type", -1));
    }

    /**
     * Waits for the list to load at its first show, then taps each member card shown and collects
     * whose profile the app opens.
     */
    static Set<String> listed(MainActivity main, View list) {
        ViewGroup recycler = list.findViewById(R.id.recycler_view);
        // Waits up to eight seconds for at least one shown card, since the list loads from the
        // backend after first show.
        assertTrue(Host.runUntil(8000, () -> !cards(recycler).isEmpty()));
        // A LinkedHashSet keeps tap order and counts a member listed twice only once.
        Set<String> uids = new LinkedHashSet<>();
        for (View card : cards(recycler)) {
            // Cards take a tap 500 ms (real time) after the last one; a start on the way must not end the wait.
            Host.runUntil(600, () -> false);
            LuckyCardsTest.tap(card);
            Intent profile = LuckyCardsTest.next(ProfileActivity.class, 3000);
            assertNotNull(profile);
            // Each profile intent names its member in im_name, which the callers compare with the
            // uids from sign-up.
            uids.add(profile.getStringExtra("im_name"));
        }
        return uids;
    }

    private static List<View> cards(ViewGroup recycler) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Rows without a card_view, or whose card is not shown, are skipped.
            View card = recycler.getChildAt(i).findViewById(R.id.card_view);
            if (card != null && card.isShown()) {
                out.add(card);
            }
        }
        return out;
    }

    /** A pull-down gesture on a refresh layout. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 500, 0));
    }

    /** The tab title with this text (the view that takes the tap). */
    private static View tab(MainActivity main, String title) {
        // Searches depth-first under the tab indicator for the first TextView showing exactly this
        // title.
        View text = find(main.findViewById(R.id.magic_indicator), title);
        assertNotNull(text);
        View tab = text;
        // Climbs from the text to the nearest ancestor with a click listener, because the title
        // text itself may not take the tap.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    private static View find(View view, String text) {
        // contentEquals compares by content, so styled or spanned text still matches the plain
        // title.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
