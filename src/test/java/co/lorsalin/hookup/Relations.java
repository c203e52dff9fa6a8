package co.lorsalin.hookup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The relation jobs' common steps: the app started from its launcher and signed in, other people
 * acting on the backend, and what the user does on lists and profiles.
 */
final class Relations {

    static final int WOMAN = 1;
    static final int MAN = 2;
    static final double LAT = 38.72;
    static final double LNG = -9.14;

    private Relations() {
    }

    /** Another person near Lisbon; sign everyone up before startApp. */
    static Accounts member(int gender, int likeGender) {
        return Accounts.signUp(gender, likeGender, 30, LAT, LNG);
    }

    /** The app from its launcher (splash sizes the cards) through sign-in to the main screen. */
    static MainActivity startApp(int gender, int likeGender) {
        Host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        drain();
        Host.destroyFinished();
        MainActivity main = Host.launch(Accounts.signInApp(gender, likeGender, 28, LAT, LNG));
        Host.destroyFinished();
        drain();
        return main;
    }

    /** Lets the app settle and drops the screens it started meanwhile. */
    static void drain() {
        for (int i = 0; i < 5 && Host.run(1500) != null; i++) {
            // the next screen is not wanted here
        }
    }

    static String me() {
        return AppCache.getUserAccount();
    }

    static String myToken() {
        return AppCache.getUserIdToken();
    }

    /** A request as that person (token) to a path under the backend's base URL. */
    static JsonObject call(String token, String path, Object... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof Number) {
                body.addProperty((String) keyValues[i], (Number) value);
            } else {
                body.addProperty((String) keyValues[i], String.valueOf(value));
            }
        }
        return Accounts.call(token, "POST", ApiUrls.baseUrl + path, body);
    }

    static void like(String token, String uid) {
        call(token, "v3/user/relations/like", "likeUid", uid, "unLike", 0);
    }

    static void pass(String token, String uid) {
        call(token, "v3/user/relations/like", "likeUid", uid, "unLike", 1);
    }

    /** The relations of a type the backend holds from (toMe 0) or to (toMe 1) that person. */
    static JsonArray search(String token, int type, int toMe) {
        return call(token, "v3/user/relations/search", "type", type, "toMe", toMe, "pageSize", 50)
                .getAsJsonArray("data");
    }

    static boolean has(JsonArray users, String uid) {
        for (int i = 0; i < users.size(); i++) {
            if (uid.equals(users.get(i).getAsJsonObject().get("uid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The screen's card list once the app has filled it with that many cards. */
    static RecyclerView cards(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Host.runUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps a card (or any view) and opens the screen the app starts for it. */
    static <T extends Activity> T tapAndOpen(View view) {
        tap(view);
        Intent next = Host.runUntilStarted(4000, intent -> intent.getComponent() != null);
        if (next == null) {
            throw new AssertionError("no screen opened");
        }
        return Host.launch(next);
    }

    /** A tap as a person makes it: cards ignore a tap within 500 ms (real time) of the last one. */
    static void tap(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** The member a card stands for: the one whose profile the app opens on a tap. */
    static String tappedUid(RecyclerView list, int index) {
        Host.runUntil(3000, () -> list.getChildCount() > index);
        tap(list.getChildAt(index));
        Intent profile = Host.runUntilStarted(3000, ProfileActivity.class);
        return profile == null ? null : profile.getStringExtra("im_name");
    }

    /** Opens the profile from a list card and steps through the first-visit guide. */
    static ProfileActivity openProfile(RecyclerView list, int index) {
        Host.runUntil(3000, () -> list.getChildCount() > index);
        ProfileActivity profile = tapAndOpen(list.getChildAt(index));
        View guide = profile.findViewById(R.id.layout_guide);
        Host.runUntil(4000, guide::isShown);
        for (int i = 0; i < 8 && guide.isShown(); i++) {
            guide.performClick();
            Host.run(800);
        }
        return profile;
    }

    /** The view with that id the user sees (pages of a pager each hold their own copy). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A row of a CommonItemLayout list showing that text. */
    static View row(RecyclerView list, String text) {
        Host.runUntil(3000, () -> list.getChildCount() > 0);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            Host.run(200);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.tv_label);
                if (label != null && text.contentEquals(label.getText())) {
                    return list.getChildAt(i).findViewById(R.id.layout_item);
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String startedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
