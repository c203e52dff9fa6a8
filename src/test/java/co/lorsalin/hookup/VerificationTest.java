/*
 * Runs the verification step of sign-up against the backend, which is started once for the class.
 * Before each test ProfilePhotoTest.startFresh gives a fresh app process, and after it
 * Taps.endProcess tears that process down, so no screens or singletons carry over between tests.
 * Both tests sign in a member who has no selfie and open the verification screen through
 * openVerification. From there one test takes the selfie and the other skips it. Either way the
 * app must start the location-access screen, and the backend's verifiedStatus tells the two
 * outcomes apart: 1 after the selfie is submitted, 4 after a skip.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import co.lorsalin.hookup.module.register.view.RegisterLocationAccessActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.module.verification.view.VerificationPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J8: a member with a photo but no selfie is sent to verification, takes the gesture selfie with
 * the camera stand-in and UploadMediaService submits it (in review on the backend); or skips it.
 * Either way registration goes on to the location step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class VerificationTest {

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
    public void takesAndSubmitsAVerificationSelfie() {
        // The camera permission is granted only in this test; the skip test never opens the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        VerificationActivity verification = openVerification();
        verification.findViewById(R.id.tv_take_verification_photo).performClick();
        // Under Robolectric a started activity is only recorded, not created, so the returned
        // intent is checked and then launched with Host.launch.
        Intent camera = Host.runUntilStarted(3000, VerificationPhotoActivity.class);
        assertEquals(VerificationPhotoActivity.class.getName(), camera.getComponent().getClassName());
        VerificationPhotoActivity selfie = Host.launch(camera);
        // Lets the new screen settle for 500 ms before the shutter tap.
        Host.run(500);
        selfie.findViewById(R.id.iv_done).performClick();
        // Waits up to 5 s for the captured photo to show; the return value is ignored here, so the
        // assertion below is what fails on a timeout.
        Host.runUntil(5000, () -> selfie.findViewById(R.id.iv_photo).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, selfie.findViewById(R.id.iv_photo).getVisibility());
        selfie.findViewById(R.id.iv_confirm).performClick();

        // The 15 s limit covers the upload to the backend, which has to finish before the app
        // moves on.
        Intent next = Host.runUntilStarted(15000, RegisterLocationAccessActivity.class);
        assertEquals(RegisterLocationAccessActivity.class.getName(), next.getComponent().getClassName());
        // Once it has submitted, the selfie screen finishes itself instead of staying on the back
        // stack.
        assertTrue(selfie.isFinishing());
        assertEquals(1, ProfilePhotoTest.ownProfile().get("verifiedStatus").getAsInt());
    }

    @Test
    public void skippingTheSelfieIsRecordedAndRegistrationGoesOn() {
        VerificationActivity verification = openVerification();
        verification.findViewById(R.id.layout_skip).performClick();

        Intent next = Host.runUntilStarted(15000, RegisterLocationAccessActivity.class);
        assertEquals(RegisterLocationAccessActivity.class.getName(), next.getComponent().getClassName());
        // A skip is stored on the backend as status 4, which the submitted path's 1 must not be
        // confused with.
        assertEquals(4, ProfilePhotoTest.ownProfile().get("verifiedStatus").getAsInt());
    }

    private static VerificationActivity openVerification() {
        // The assertion checks that the app sent the member to verification first; only then is
        // that screen launched for the caller.
        Intent next = ProfilePhotoTest.signInWithoutSelfie(true);
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        return Host.launch(next);
    }
}
