/*
 * Robolectric tests drive Edit profile against a running backend. One test saves a bio, picks, a
 * height and an answer, checks them on the server, wipes the device's copy, and then checks that
 * the app's refresh brings them back. A second test drags a photo in the photo grid, and a third
 * checks that a man cannot hide his age without paying. Each test runs in a fresh process state
 * and ends that process afterwards. The helpers launch the editor the app started from its intent,
 * hand its result back through the Robolectric shadow, fake touches and drawn frames so gestures
 * and scrolling run, and find rows by their visible text.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiUrls;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileHeightEditActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileItemEditActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyItemEditActivity;
import co.lorsalin.hookup.service.UserOpService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.db.migration.LocalUserDao;

/**
 * J31: on Edit profile the member writes a bio, picks an ethnicity, a job title and a height,
 * answers a question and hides her age, previews the profile and leaves; the changes reach the backend and,
 * with the device's copy gone, come back from it into Edit profile; an emptied bio is cleared there. Dragging a photo reorders the
 * photos there; hiding the age is a paid choice for a man.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ProfileEditTest {

    /**
     * These texts are asserted both in the backend's stored profile and on the screens reloaded
     * after the device's copy is cleared.
     */
    private static final String BIO = "Coffee and long walks";
    private static final String ANSWER = "To meet kind people";
    private static final String JOB = "Tram driver";

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshProcess() {
        // startFresh clears FileProvider's static root cache and the default EventBus, so screens
        // from earlier tests in the same JVM stay out of this one.
        ProfilePhotoTest.startFresh();
    }

    @After
    public void endProcess() {
        Taps.endProcess();
    }

    @Test
    public void editsTheProfileAndTheChangesComeBack() {
        MainActivity main = MeTabTest.openMeTab(1);
        ProfileEditActivity edit = openEdit(main);
        ((EditText) edit.findViewById(R.id.pet_bio).findViewById(R.id.et_content)).setText(BIO);
        pick(edit, "Ethnicity", "White", ProfileItemEditActivity.class);
        // The Age row opens the privacy item editor rather than the profile item editor; "Only me"
        // is later expected on the server as ageCode 2.
        pick(edit, "Age", "Only me", SettingPrivacyItemEditActivity.class);
        Intent opened = open(edit, "Job title", ProfileItemEditActivity.class);
        Activity job = Host.launch(opened);
        ((EditText) job.findViewById(R.id.et_content)).setText(JOB);
        // Back finishes the job editor with its result; returnResult asserts that the screen is
        // finishing before passing the result on.
        job.onBackPressed();
        returnResult(job, edit, opened);
        opened = open(edit, "Height", ProfileHeightEditActivity.class);
        Activity height = Host.launch(opened);
        View picker = height.findViewById(R.id.picker_height);
        // The tap lands at half the picker's height plus three fifths of it: for a picker 500 px
        // tall, y = 250 + 300 = 550. Which height that picks is not asserted; the shown text is
        // recorded below and compared after the reload.
        tap(picker, picker.getHeight() / 2f + 3 * picker.getHeight() / 5f);
        // Draws 1000 ms of frames so the picker's scroll can move on in computeScroll before the
        // result is taken.
        frames(height, 1000);
        height.onBackPressed();
        returnResult(height, edit, opened);
        String heightShown = desc(edit, "Height");
        edit.findViewById(R.id.layout_questions_tip).performClick();
        Dialog questions = ShadowDialog.getLatestDialog();
        ViewGroup list = questions.findViewById(R.id.layout_questions);
        String question = ((TextView) list.getChildAt(0).findViewById(R.id.tv_question)).getText().toString();
        list.getChildAt(0).findViewById(R.id.layout_root).performClick();
        // Tapping a question opens the answer dialog; the wait ends once the latest dialog is no
        // longer the question list.
        assertTrue(Host.runUntil(3000, () -> ShadowDialog.getLatestDialog() != questions));
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.et_answer)).setText(ANSWER);
        answer.findViewById(R.id.tv_save).performClick();

        // Without this pause, ClickGuard could drop the preview tap as too close to the previous
        // one.
        ProfilePhotoTest.pauseBetweenTaps();
        edit.findViewById(R.id.layout_right).performClick();
        Intent preview = Host.runUntilStarted(2000, ProfileActivity.class);
        assertEquals(ProfileActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is opened before saving, so finding BIO in it shows that the preview uses
        // the unsaved edits.
        assertTrue(texts(Host.launch(preview).getWindow().getDecorView()).contains(BIO));

        edit.findViewById(R.id.layout_left).performClick();
        // Saved: the service has the server's answer and has stored the profile on the device.
        assertTrue(Host.runUntil(15000, () -> AppCache.currentUserBean == null));
        JsonObject me = ProfilePhotoTest.ownProfile();
        assertEquals(BIO, me.get("aboutMe").getAsString());
        // "White" is stored as ethnicity code 8, and the age's "Only me" as ageCode 2.
        assertEquals(8, me.getAsJsonObject("userExpandInfo").get("ethnicity").getAsInt());
        assertEquals(2, me.getAsJsonObject("userPrivacyConfig").get("ageCode").getAsInt());
        assertTrue(me.get("questions").toString().contains(ANSWER));

        // The device's copy of the profile is gone; the app's own refresh brings it back.
        new LocalUserDao(main).clearLocalUser(main, null);
        assertTrue(Host.runUntil(8000, () -> localUser(main) != null && BIO.equals(localUser(main).getSlogan())));
        edit = openEdit(main);
        EditText bio = edit.findViewById(R.id.pet_bio).findViewById(R.id.et_content);
        // The result of this wait is not checked; the asserts that follow do the checking once the
        // bio has loaded or the time has run out.
        Host.runUntil(5000, () -> BIO.contentEquals(bio.getText()));
        assertEquals(BIO, ((EditText) edit.findViewById(R.id.pet_bio).findViewById(R.id.et_content)).getText().toString());
        assertEquals("White", desc(edit, "Ethnicity"));
        assertEquals(JOB, desc(edit, "Job title"));
        assertEquals(heightShown, desc(edit, "Height"));
        String shown = texts(edit.getWindow().getDecorView());
        assertTrue(shown.contains(question) && shown.contains(ANSWER));

        // An emptied bio is left out of the full update, which clears it; the unchanged answer stays.
        ((EditText) edit.findViewById(R.id.pet_bio).findViewById(R.id.et_content)).setText("");
        edit.findViewById(R.id.layout_left).performClick();
        // Saving with the bio empty should remove aboutMe from the stored profile altogether, not
        // store an empty string.
        assertTrue(Host.runUntil(15000, () -> !ProfilePhotoTest.ownProfile().has("aboutMe")));
        assertTrue(ProfilePhotoTest.ownProfile().get("questions").toString().contains(ANSWER));
    }

    /** Dragging the second photo onto the first makes it the main photo on the backend. */
    @Test
    public void draggingAPhotoReordersThePhotos() {
        MainActivity main = MeTabTest.openMeTab(1);
        JsonArray photos = new JsonArray();
        JsonObject first = new JsonObject();
        // Keeps the current main photo's url as the first entry so that the partial update adds a
        // second photo without dropping the first.
        first.add("url", ProfilePhotoTest.ownProfile().getAsJsonArray("photos").get(0).getAsJsonObject().get("url"));
        photos.add(first);
        JsonObject second = ProfilePhotoTest.storedPhoto("second.png", 0xFF3050A0);
        photos.add(second);
        JsonObject body = new JsonObject();
        body.add("photos", photos);
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.PARTIAL_USER_URL + "/" + AppCache.getUserAccount(), body);
        // Makes the app fetch its own profile, so that the grid opened next holds both photos once
        // the local avatar list has two entries.
        UserOpService.startGetOwnUserInfo(main, false);
        assertTrue(Host.runUntil(8000, () -> AppCache.getUserAvatarLocal_list() != null && AppCache.getUserAvatarLocal_list().size() == 2));
        ProfileEditActivity edit = openEdit(main);
        RecyclerView grid = edit.findViewById(R.id.recycler_view);
        // The first photo's image is expected to fill its card's full width.
        assertEquals(grid.getChildAt(0).findViewById(R.id.card_view).getWidth(), grid.getChildAt(0).findViewById(R.id.iv_avatar).getWidth());
        // With two photos, grid slot 2 is the first empty one and shows the add art.
        View add = grid.getChildAt(2).findViewById(R.id.view_add);
        assertTrue("the empty slot shows the add art", add != null && add.isShown());
        drag(grid, 1, 0);

        // The key runs from the url's last slash, so a url ending "/x.png" gives "/x.png";
        // endsWith then matches the same file even if the stored url's prefix differs.
        String key = second.get("url").getAsString().substring(second.get("url").getAsString().lastIndexOf('/'));
        assertTrue(Host.runUntil(10000, () -> ProfilePhotoTest.ownProfile().getAsJsonArray("photos").get(0)
                .getAsJsonObject().get("url").getAsString().endsWith(key)));
    }

    /** Who may see the age is a paid choice for a man: an unpaid one is sent to the pay page and the choice is undone. */
    @Test
    public void anUnpaidManCannotHideHisAge() {
        MainActivity main = MeTabTest.openMeTab(2);
        ProfileEditActivity edit = openEdit(main);
        Intent opened = open(edit, "Age", SettingPrivacyItemEditActivity.class);
        // Built with a controller instead of Host.launch, so the test can pause, stop and resume
        // the editor as happens around a visit to the pay page.
        ActivityController<SettingPrivacyItemEditActivity> privacy = Robolectric.buildActivity(SettingPrivacyItemEditActivity.class, opened).setup();
        row(findText(privacy.get().getWindow().getDecorView(), "Only me")).performClick();
        assertEquals(PayActivity.class.getName(), Host.runUntilStarted(2000, PayActivity.class).getComponent().getClassName());
        // Coming back from the pay page without buying: the editor falls back to the choice he had
        // before.
        privacy.pause().stop().resume();
        privacy.get().onBackPressed();
        returnResult(privacy.get(), edit, opened);

        assertEquals("Always visible", ((TextView) item(edit, "Age").findViewById(R.id.tv_right_txt)).getText().toString());
        // Expected to run out: the assert then checks that ageCode is still 0, so the unpaid
        // choice was never sent.
        Host.runUntil(1000, () -> ProfilePhotoTest.ownProfile().getAsJsonObject("userPrivacyConfig").get("ageCode").getAsInt() != 0);
        assertEquals(0, ProfilePhotoTest.ownProfile().getAsJsonObject("userPrivacyConfig").get("ageCode").getAsInt());
    }

    /** Long-presses the grid's item at from and drags it onto the item at to. */
    private static void drag(RecyclerView grid, int from, int to) {
        // Both positions must be laid out on screen, as findViewByPosition gives null for an item
        // that is not.
        View a = grid.getLayoutManager().findViewByPosition(from);
        View b = grid.getLayoutManager().findViewByPosition(to);
        float ax = a.getX() + a.getWidth() / 2f, ay = a.getY() + a.getHeight() / 2f;
        // past the target's centre: the held photo's edge has to pass the target's edge
        float bx = b.getX() + b.getWidth() / 2f + (b.getX() - a.getX()) * 0.3f;
        float by = b.getY() + b.getHeight() / 2f + (b.getY() - a.getY()) * 0.3f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ax, ay, 0));
        // Idling the main looper for 700 ms with the finger down lets the long press fire before
        // any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Ten even steps from a's centre to the target; step 5 sits halfway, and each step is
        // followed by 32 ms of frames so the drag helper can follow.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    ax + (bx - ax) * i / 10, ay + (by - ay) * i / 10, 0));
            frames(edit(grid), 32);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bx, by, 0));
        // 500 ms of frames after the finger lifts let the drop animation end and the reorder be
        // handled.
        frames(edit(grid), 500);
    }

    /**
     * The grid's context is taken as its hosting activity, which frames needs for the decor view.
     */
    private static Activity edit(View view) {
        return (Activity) view.getContext();
    }

    static ProfileEditActivity openEdit(MainActivity main) {
        ProfilePhotoTest.pauseBetweenTaps();
        main.findViewById(R.id.layout_edit).performClick();
        // Waits up to 3000 ms for the Edit profile intent, then runs 1000 ms so the screen can
        // fill in the profile.
        ProfileEditActivity edit = Host.launch(Host.runUntilStarted(3000, ProfileEditActivity.class));
        Host.run(1000);
        return edit;
    }

    /** Opens the item's editor, picks the option and goes back, handing the choice to Edit profile. */
    private static void pick(Activity edit, String item, String option, Class<? extends Activity> editorClass) {
        Intent opened = open(edit, item, editorClass);
        Activity editor = Host.launch(opened);
        // Options may appear after launch, so the wait lasts until a view with the option's exact
        // text exists.
        Host.runUntil(3000, () -> findText(editor.getWindow().getDecorView(), option) != null);
        row(findText(editor.getWindow().getDecorView(), option)).performClick();
        // The 300 ms run lets the pick register before Back finishes the editor with it.
        Host.run(300);
        editor.onBackPressed();
        returnResult(editor, edit, opened);
    }

    private static Intent open(Activity edit, String item, Class<? extends Activity> editor) {
        item(edit, item).performClick();
        return Host.runUntilStarted(2000, editor);
    }

    /** The profile the device holds for the app's user, or null. */
    private static UserBean localUser(Activity activity) {
        LocalUserDao dao = new LocalUserDao(activity);
        try {
            // The dao is closed in finally, even when loadUser throws.
            return dao.loadUser(AppCache.getUserAccount());
        } finally {
            dao.close();
        }
    }

    /** Hands the finished screen's result to the screen that opened it, as the system does. */
    private static void returnResult(Activity finished, Activity opener, Intent opened) {
        assertTrue(finished.isFinishing());
        // Passes the finished screen's result code and data to the opener against the intent it
        // started, then runs 300 ms so the opener can apply it.
        shadowOf(opener).receiveResult(opened, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.run(300);
    }

    /**
     * Draws the screen frame by frame for millis of clock time, as the display does (Robolectric
     * lays views out but draws no frames; a scrolling view moves on in computeScroll while drawn).
     */
    static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view, so the screen must be laid out: createBitmap
        // rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms: for 1000 ms that is t = 0, 16, and so on up to 992, which makes 63 drawn
        // frames.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    static void tap(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point in the view's horizontal middle, the up 50 ms after the
        // down, which is read as a tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    /** The profile item row (ProfileItemView) with this label. */
    static View item(Activity activity, String label) {
        // Takes the first TextView whose whole text equals the label, then climbs to its clickable
        // row.
        return row(findText(activity.getWindow().getDecorView(), label));
    }

    static String desc(Activity activity, String label) {
        return ((TextView) item(activity, label).findViewById(R.id.tv_desc)).getText().toString();
    }

    /** The clickable row a text sits in. */
    private static View row(View text) {
        View v = text;
        // Stops at the first clickable view, the text itself if it is clickable; when none is
        // clickable the topmost view is returned.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View findText(View view, String text) {
        // A depth-first search in child order; only an exact match of the whole text counts, and
        // null means no view holds it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // EditText is a TextView, so typed content is included; each text ends with a newline, so
        // contains checks against the result can match any text on screen.
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
