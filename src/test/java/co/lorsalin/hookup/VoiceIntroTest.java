package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.view.ProfileEditActivity;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * J7: on Edit profile the member holds the record button (the recorder stand-in records), saves
 * the take, and UploadMediaService stores it on the backend as the voice intro; deleting it
 * clears it there again. Edit profile's preview shows the saved voice on the banner pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class VoiceIntroTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshProcess() {
        ProfilePhotoTest.startFresh();
    }

    @After
    public void endProcess() {
        Taps.endProcess();
    }

    @Test
    public void recordsAndUploadsAVoiceIntro() {
        ProfileEditActivity edit = openProfileEdit();
        View player = recordAndSave(edit);

        JsonObject audio = ProfilePhotoTest.ownProfile().getAsJsonObject("audio");
        assertEquals(15, audio.get("length").getAsInt());
        assertEquals("00:15", ((TextView) player.findViewById(R.id.tv_voice_play_time)).getText().toString());

        // Preview: the banner pages show the saved voice.
        edit.findViewById(R.id.layout_right).performClick();
        Activity preview = Host.launch(Host.runUntilStarted(2000, ProfileActivity.class));
        Host.runUntil(3000, () -> voiceShown(preview.getWindow().getDecorView()));
        assertTrue(voiceShown(preview.getWindow().getDecorView()));
    }

    private static boolean voiceShown(View view) {
        if (view.getId() == R.id.voice_player && view.getVisibility() == View.VISIBLE) {
            return "00:15".contentEquals(((TextView) view.findViewById(R.id.tv_voice_play_time)).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (voiceShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void deletingTheVoiceIntroRemovesItFromTheProfile() {
        ProfileEditActivity edit = openProfileEdit();
        View player = recordAndSave(edit);

        player.findViewById(R.id.iv_voice_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(Host.runUntil(15000, () -> !ProfilePhotoTest.ownProfile().has("audio")));
        Host.runUntil(3000, () -> player.getVisibility() == View.GONE);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.voice_record_view).getVisibility());
    }

    /** Holds the record button until the take is done, saves it and waits for the backend to have it. */
    private static View recordAndSave(ProfileEditActivity edit) {
        View record = edit.findViewById(R.id.layout_record_btn);
        touch(record, MotionEvent.ACTION_DOWN);
        // Robolectric runs the record button's 15 s progress animation frame by frame while the
        // clock moves on, so the take reaches the 15 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        touch(record, MotionEvent.ACTION_UP);
        View player = edit.findViewById(R.id.voice_player);
        Host.runUntil(3000, () -> player.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertFalse(ProfilePhotoTest.ownProfile().has("audio"));
        player.findViewById(R.id.iv_voice_save).performClick();
        assertTrue(Host.runUntil(15000, () -> ProfilePhotoTest.ownProfile().has("audio")));
        Host.run(500);
        return player;
    }

    /** Signs the app's user in, opens the Me tab and taps Edit profile. */
    static ProfileEditActivity openProfileEdit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = MeTabTest.openMeTab(1);
        main.findViewById(R.id.layout_edit).performClick();
        ProfileEditActivity edit = Host.launch(Host.runUntilStarted(3000, ProfileEditActivity.class));
        Host.run(1000);
        return edit;
    }

    static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
