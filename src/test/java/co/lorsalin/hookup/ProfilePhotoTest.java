package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.api.ApiUrls;

import cameracore.CameraManager;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.camera.CameraXActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.service.UserOpService;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * J6: a new member without photos is sent to the photo step, picks a picture from the camera
 * roll, confirms it on the edit screen, and the face check and UploadMediaService store it on the
 * backend; the slot shows it and Continue leads on to the selfie step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = ProfilePhotoTest.DecodingMediaStore.class)
public class ProfilePhotoTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshProcess() {
        startFresh();
    }

    @After
    public void endProcess() {
        Taps.endProcess();
    }

    @Test
    public void addsAPhotoFromTheCameraRoll() throws Exception {
        Intent next = signInWithoutPhotos();
        assertEquals(RegisterPhotoOrVoiceActivity.class.getName(), next.getComponent().getClassName());
        RegisterPhotoOrVoiceActivity register = Host.launch(next);
        assertEquals(View.INVISIBLE, register.findViewById(R.id.tv_continue).getVisibility());

        register.findViewById(R.id.card_view_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_choose_from_camera_roll).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = facePicture(register, "album_face.png");
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent edit = Host.runUntilStarted(3000, EditPhotoActivity.class);
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        EditPhotoActivity editor = Host.launch(edit);
        editor.findViewById(R.id.iv_confirm).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(Host.runUntil(15000, () -> register.findViewById(R.id.tv_continue).getVisibility() == View.VISIBLE));
        JsonObject photo = ownProfile().getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals(1, photo.get("hasFace").getAsInt());
        assertTrue(Float.parseFloat(photo.get("riskScore").getAsString()) < 1f);
        assertEquals(480, stored(photo).getWidth());
        assertNotNull(register.<ImageView>findViewById(R.id.iv_avatar_1).getDrawable());

        register.findViewById(R.id.tv_continue).performClick();
        assertEquals(VerificationActivity.class.getName(), Host.runUntilStarted(3000, VerificationActivity.class).getComponent().getClassName());
    }

    /** The camera stand-in's shot holds no face: it is stored all the same, marked as faceless. */
    @Test
    public void aCameraShotWithoutAFaceIsStoredAsFaceless() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RegisterPhotoOrVoiceActivity register = Host.launch(signInWithoutPhotos());
        register.findViewById(R.id.card_view_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_take_a_photo).performClick();
        Host.launch(Host.runUntilStarted(3000, AddPhotoActivity.class));
        Intent camera = Host.runUntilStarted(3000, CameraXActivity.class);
        assertEquals(CameraXActivity.class.getName(), camera.getComponent().getClassName());
        CameraXActivity shutter = Host.launch(camera);
        Host.run(300);
        shutter.findViewById(R.id.iv_done).performClick();
        EditPhotoActivity editor = Host.launch(Host.runUntilStarted(3000, EditPhotoActivity.class));
        editor.findViewById(R.id.iv_confirm).performClick();

        assertTrue(Host.runUntil(15000, () -> register.findViewById(R.id.tv_continue).getVisibility() == View.VISIBLE));
        JsonObject photo = ownProfile().getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals(0, photo.get("hasFace").getAsInt());
    }

    /**
     * A tap on the top left of the photo camera's preview focuses there: on a portrait screen the
     * front camera's picture is turned 90 degrees and mirrored, so that spot is the bottom right of
     * the camera's own -1000..1000 space.
     */
    @Test
    public void aTapOnTheFrontCameraPreviewFocusesWhereTapped() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            RegisterPhotoOrVoiceActivity register = Host.launch(signInWithoutPhotos());
            register.findViewById(R.id.card_view_1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_take_a_photo).performClick();
            AddPhotoActivity screen = Host.launch(Host.runUntilStarted(3000, AddPhotoActivity.class));
            SurfaceView preview = screen.findViewById(R.id.surfaceView);
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            // ShadowCamera.setDisplayOrientation writes the preview's turn into the camera info; a
            // device's sensor orientation stays as it is.
            front.orientation = 270;
            Camera.Parameters parameters = CameraManager.getInstance().getCamera().getParameters();
            shadowOf(parameters).setMaxNumFocusAreas(1);
            float x = preview.getWidth() / 4f;
            float y = preview.getHeight() / 4f;
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

            Rect area = parameters.getFocusAreas().get(0).rect;
            assertTrue(area.toShortString(), area.centerX() > 0 && area.centerY() > 0);
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    static Intent signInWithoutPhotos() {
        return signInWithoutSelfie(false);
    }

    /**
     * Signs the app's user in with "Get started" and gives the account every registration answer
     * but the selfie (and the photo, unless withPhoto); the app then fetches its own profile and
     * routes on. Returns the next activity the app starts.
     */
    static Intent signInWithoutSelfie(boolean withPhoto) {
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        guide.findViewById(R.id.tv_get_started).performClick();
        Host.run(8000);
        JsonObject body = new JsonObject();
        body.addProperty("genders", 1);
        JsonArray liked = new JsonArray();
        liked.add(2);
        body.add("likedGenders", liked);
        body.addProperty("birthday", (System.currentTimeMillis() / 1000) - 30 * 366L * 24 * 3600);
        body.addProperty("city", "Lisbon");
        JsonObject geo = new JsonObject();
        geo.addProperty("lat", 38.72);
        geo.addProperty("lng", -9.14);
        body.add("geo", geo);
        if (withPhoto) {
            JsonArray photos = new JsonArray();
            photos.add(storedPhoto("face.png", 0xFFE0A080));
            body.add("photos", photos);
        }
        Accounts.call(AppCache.getUserIdToken(), "POST", ApiUrls.baseUrl + "v3/user/partial/" + AppCache.getUserAccount(), body);
        AppCache.setLocationCity("Lisbon");
        AppCache.setLocationLatD(38.72);
        AppCache.setLocationLngD(-9.14);
        UserOpService.startGetOwnUserInfo(RuntimeEnvironment.getApplication(), true);
        Intent next = Host.run(8000);
        Host.destroyFinished();
        return next;
    }

    /**
     * The tests of a class share one JVM, while each gets a new data directory and new
     * activities: the roots androidx FileProvider keeps in a static cache, and the default
     * EventBus with the screens of earlier tests still subscribed, start empty, as in a newly
     * started app process.
     */
    static void startFresh() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores a plain picture of this colour for the app's user through the upload URL the server
     * hands out; returns the photo item ({url}) a profile update names it by.
     */
    static JsonObject storedPhoto(String name, int color) {
        JsonObject ticket = Accounts.call(AppCache.getUserIdToken(), "GET", ApiUrls.SIGN_UPDATE_URL + "/" + name, null)
                .getAsJsonObject("data");
        Bitmap bitmap = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try {
            new OkHttpClient().newCall(new Request.Builder().url(ticket.get("uploadUrl").getAsString())
                    .put(RequestBody.create(png.toByteArray(), MediaType.parse("image/png"))).build()).execute().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject photo = new JsonObject();
        photo.add("url", ticket.get("url"));
        return photo;
    }

    /**
     * Lets a moment pass before the next tap, as a person does: ClickGuard ignores taps within
     * 500 ms (real time) of the last one, and ButterKnife's click listeners take taps again only
     * once the main looper has turned.
     */
    static void pauseBetweenTaps() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app user's profile as the backend stores it. */
    static JsonObject ownProfile() {
        return Accounts.call(AppCache.getUserIdToken(), "GET", ApiUrls.OWN_USER_URL + "/" + AppCache.getUserAccount(), null)
                .getAsJsonObject("data");
    }

    /**
     * The device's media store: MediaStore.Images.Media.getBitmap decodes the picture behind the
     * uri (Robolectric's own shadow answers a blank 100x100 bitmap in NATIVE graphics).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The picture the backend serves for a stored media item. */
    static Bitmap stored(JsonObject media) {
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url(media.get("url").getAsString()).build()).execute()) {
            return BitmapFactory.decodeStream(reply.body().byteStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A portrait with a face (skin oval, dark eyes and mouth) on a blue background, as a PNG file. */
    static File facePicture(Activity activity, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF2E4A9A);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE0A080);
        canvas.drawOval(140, 160, 340, 440, paint);
        paint.setColor(0xFF202020);
        canvas.drawCircle(200, 260, 14, paint);
        canvas.drawCircle(280, 260, 14, paint);
        canvas.drawRect(205, 360, 275, 375, paint);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
