package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;

import com.google.gson.JsonObject;

import java.util.List;

/** Steps the purchase and settings tests share: a signed-in man, taps, what the server holds. */
final class Purchases {

    private Purchases() {
    }

    /** The app's user (a man, so the pay pages are offered), on the main screen with the store's products listed. */
    static MainActivity signInMan() {
        MainActivity main = Host.launch(Accounts.signInApp(2, 1, 30, 38.72, -9.14));
        Host.destroyFinished();
        // The store connects and lists its products, and the user config is fetched, when the main screen starts.
        Host.runUntil(3000, () -> AppCache.getSkuInappBoostListBean() != null && AppCache.getSkuListBeanFromStore() != null);
        return main;
    }

    /** A tap as a person makes it: after the app's double-tap guards (500 ms) have let go. */
    static void tap(View view) {
        Host.runUntil(550, () -> false);
        view.performClick();
    }

    /** The next screen the app opens, which must be of this class. */
    static Intent next(Class<?> expected) {
        Intent next = Host.runUntilStarted(3000, expected.asSubclass(Activity.class));
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The app user's purchase uploads (v3/iap/android) the server got, oldest first. */
    static List<JsonObject> uploads() {
        List<JsonObject> all = Host.backend().getBackend().records("v3/iap/android");
        all.removeIf(r -> !AppCache.getUserAccount().equals(r.get("uid").getAsString()));
        return all;
    }

    /** The app user as the server sends it to the app (v3/user/own). */
    static JsonObject own() {
        return Accounts.call(AppCache.getUserIdToken(), "GET",
                ApiUrls.OWN_USER_URL + "/" + AppCache.getUserAccount(), null).getAsJsonObject("data");
    }
}
