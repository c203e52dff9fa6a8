package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.module.image.PhotoViewActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J30: the Me tab shows the member's own profile, an unpaid membership (the billing stand-in sold
 * nothing) whose card leads to the pay page, the selfie's review status, and lets the member add
 * a photo (camera roll, edit, face check, upload) and delete it again through the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = ProfilePhotoTest.DecodingMediaStore.class)
public class MeTabTest {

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
    public void showsTheOwnProfileAnUnpaidMembershipAndTheSelfieInReview() {
        MainActivity main = openMeTab(2);
        assertEquals(text(R.string.man), this.<TextView>view(main, R.id.tv_gender).getText().toString());
        assertEquals("30", this.<TextView>view(main, R.id.tv_age).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_get_plus).getVisibility());
        assertEquals(text(R.string.get_plus), this.<TextView>view(main, R.id.tv_get_plus).getText().toString());
        // An anonymous account: the badge asks to connect one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_badge).getVisibility());

        main.findViewById(R.id.iv_certification).performClick();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        assertTrue(ProfileEditTest.texts(review.getWindow().getDecorView()).contains(text(R.string.dlg_verify_review_title)));
        review.dismiss();
        ProfilePhotoTest.pauseBetweenTaps();

        main.findViewById(R.id.layout_get_plus).performClick();
        assertEquals(PayActivity.class.getName(), Host.runUntilStarted(3000, PayActivity.class).getComponent().getClassName());
    }

    @Test
    public void addsAPhotoAndDeletesItAgain() throws Exception {
        MainActivity main = openMeTab(2);
        RecyclerView photos = main.findViewById(R.id.layout_me_root).findViewById(R.id.recycler_view);
        addFacePicture(main, photos);

        assertTrue(Host.runUntil(15000, () -> ProfilePhotoTest.ownProfile().getAsJsonArray("photos").size() == 2));
        assertTrue(Host.runUntil(5000, () -> ((ImageView) photos.getChildAt(1).findViewById(R.id.iv_avatar)).getDrawable() != null));
        photos.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
        Intent viewer = Host.runUntilStarted(3000, PhotoViewActivity.class);
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        PhotoViewActivity photo = Host.launch(viewer);
        assertEquals(photo.getWindow().getDecorView().getWidth(), photo.findViewById(R.id.iv_photo).getWidth());
        photo.findViewById(R.id.layout_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        assertTrue(Host.runUntil(15000, () -> ProfilePhotoTest.ownProfile().getAsJsonArray("photos").size() == 1));
        assertTrue(Host.runUntil(3000, photo::isFinishing));
    }

    /** The main screen closes while the new photo's face check is still running: the app goes on. */
    @Test
    public void closingTheMainScreenDuringTheFaceCheck() throws Exception {
        MainActivity main = openMeTab(2);
        addFacePicture(main, main.findViewById(R.id.layout_me_root).findViewById(R.id.recycler_view));
        Host.controller(main).pause().stop().destroy();

        // The check ends by saving the new photo as uploading (local status 3).
        assertTrue(Host.runUntil(5000, () -> AppCache.getUserAvatarLocal_list() != null
                && AppCache.getUserAvatarLocal_list().stream().anyMatch(m -> m.getLocalStatus() == 3)));
    }

    /** Taps the empty second photo slot, picks a face picture from the camera roll and confirms it. */
    private static void addFacePicture(MainActivity main, RecyclerView photos) throws Exception {
        photos.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_from_camera_roll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Uri picture = Uri.fromFile(ProfilePhotoTest.facePicture(main, "me_face.png"));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        EditPhotoActivity editor = Host.launch(Host.runUntilStarted(3000, EditPhotoActivity.class));
        editor.findViewById(R.id.iv_confirm).performClick();
    }

    /**
     * Starts the app from its launcher screen (which sizes the cards for this screen), signs the
     * app's user in (gender: the app's 1 woman, 2 man), opens the main screen and its Me tab.
     */
    static MainActivity openMeTab(int gender) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Host.run(3000);
        splash.pause().stop().destroy();
        MainActivity main = Host.launch(Accounts.signInApp(gender, 3 - gender, 30, 38.72, -9.14));
        Host.destroyFinished();
        Host.run(1000);
        main.findViewById(R.id.layout_nav_me).performClick();
        RecyclerView photos = main.findViewById(R.id.layout_me_root).findViewById(R.id.recycler_view);
        assertTrue(Host.runUntil(5000, () -> photos.getChildCount() > 1));
        Host.dropStarts(); // the main screen's own starts
        return main;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
