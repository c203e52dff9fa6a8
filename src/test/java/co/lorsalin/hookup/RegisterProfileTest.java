/*
 * Robolectric tests of registration's gender, looking-for and age steps. The main test walks guide
 * → gender → looking-for → age by tapping each screen, following each started intent with
 * Host.runUntilStarted and launching it by hand. It tries age 15 and then 30, and reads the
 * account back from the server with ProfilePhotoTest.ownProfile. The other tests launch single
 * steps directly, to check when Continue shows and that a missing token sends the user back to the
 * guide. pick taps a row's inner layout_item, which is the view that takes the click.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.guide.GuideStartActivity;
import co.lorsalin.hookup.module.register.view.RegisterAgeActivity;
import co.lorsalin.hookup.module.register.view.RegisterGenderActivity;
import co.lorsalin.hookup.module.register.view.RegisterLookingForActivity;
import co.lorsalin.hookup.module.register.view.RegisterPhotoOrVoiceActivity;

import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * J4: a new account answers gender, who it is looking for and its age; the answers reach the
 * server and the photo step follows. An age under 18 is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterProfileTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeFinishedScreens() {
        // Destroys finished screens after each test so steps left over from a walk do not stay
        // alive.
        Host.destroyFinished();
    }

    @Test
    public void genderLookingForAndAgeAreSavedOnTheServer() {
        GuideStartActivity guide = Host.launch(GuideStartActivity.class);
        // Get started on the guide must open the gender step within 8000 ms.
        guide.findViewById(R.id.tv_get_started).performClick();
        Intent next = Host.runUntilStarted(8000, RegisterGenderActivity.class);
        assertEquals(RegisterGenderActivity.class.getName(), next.getComponent().getClassName());

        RegisterGenderActivity gender = Host.launch(next);
        // Woman is picked here, and the server later reports gender 1; the checks at the end tie
        // this row to that value.
        pick(gender, R.id.cil_woman);
        gender.findViewById(R.id.tv_continue).performClick();
        next = Host.runUntilStarted(1000, RegisterLookingForActivity.class);
        assertEquals(RegisterLookingForActivity.class.getName(), next.getComponent().getClassName());

        RegisterLookingForActivity lookingFor = Host.launch(next);
        // Man is picked here, and the server later stores likeGenders with 2 as its first entry.
        pick(lookingFor, R.id.cil_man);
        lookingFor.findViewById(R.id.tv_continue).performClick();
        next = Host.runUntilStarted(1000, RegisterAgeActivity.class);
        assertEquals(RegisterAgeActivity.class.getName(), next.getComponent().getClassName());

        RegisterAgeActivity age = Host.launch(next);
        // Under 18: the server refuses the age (1016) and stores nothing; the step says why.
        ((EditText) age.findViewById(R.id.et_age)).setText("15");
        age.findViewById(R.id.tv_continue).performClick();
        // The age step asks for confirmation first; its positive button is what sends the age.
        AlertDialog confirm15 = ShadowAlertDialog.getLatestAlertDialog();
        confirm15.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal is a new dialog, so the test waits up to 8000 ms for a different dialog to
        // become the latest.
        assertTrue(Host.runUntil(8000, () -> ShadowAlertDialog.getLatestAlertDialog() != confirm15));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(age.getString(R.string.dlg_age_illegal_info), shadowOf(refused).getMessage().toString());
        // An age of 0 on the server shows that the refused 15 was not stored.
        assertEquals(0, ProfilePhotoTest.ownProfile().get("age").getAsInt());
        refused.dismiss();

        ((EditText) age.findViewById(R.id.et_age)).setText("30");
        age.findViewById(R.id.tv_continue).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation is shown again for the second age, and it must be showing before it is
        // accepted.
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next = Host.runUntilStarted(8000, RegisterPhotoOrVoiceActivity.class);

        assertEquals(RegisterPhotoOrVoiceActivity.class.getName(), next.getComponent().getClassName());
        // All three answers are read back from the server after the photo step has started.
        JsonObject own = ProfilePhotoTest.ownProfile();
        assertEquals(1, own.get("gender").getAsInt());
        assertEquals(2, own.getAsJsonArray("likeGenders").get(0).getAsInt());
        assertEquals(30, own.get("age").getAsInt());
        Calendar born = Calendar.getInstance();
        // AppCache keeps the birthday as milliseconds in a string. For age 30, the birth year must
        // be the current year minus 30.
        born.setTimeInMillis(Long.parseLong(AppCache.getBirthday()));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, born.get(Calendar.YEAR));
    }

    /** Continue shows only once something is chosen, and only for an age of 2 or more. */
    @Test
    public void continueWaitsForAnAnswer() {
        // Any non-empty token keeps the step open, whereas an empty one sends the user back to the
        // guide, as the last test shows.
        AppCache.setUserIdToken("token");
        RegisterGenderActivity gender = Host.launch(RegisterGenderActivity.class);
        View genderContinue = gender.findViewById(R.id.tv_continue);
        // Before a choice, Continue may be either GONE or INVISIBLE; the check only rules out
        // VISIBLE.
        assertTrue(genderContinue.getVisibility() != View.VISIBLE);
        pick(gender, R.id.cil_couple_mm);
        assertEquals(View.VISIBLE, genderContinue.getVisibility());

        // The looking-for step is launched directly with a gender extra of 16 instead of through
        // the gender step's Continue.
        Intent lookingForIntent = new Intent(gender, RegisterLookingForActivity.class).putExtra("gender", 16);
        RegisterLookingForActivity lookingFor = Host.launch(lookingForIntent);
        View lookingContinue = lookingFor.findViewById(R.id.tv_continue);
        pick(lookingFor, R.id.cil_t);
        assertEquals(View.VISIBLE, lookingContinue.getVisibility());
        // A second tap on the same row deselects it, and Continue goes back to GONE.
        pick(lookingFor, R.id.cil_t);
        assertEquals(View.GONE, lookingContinue.getVisibility());

        RegisterAgeActivity age = Host.launch(RegisterAgeActivity.class);
        EditText ageText = age.findViewById(R.id.et_age);
        // An age of 1 is below the minimum of 2, so Continue stays hidden; 18 makes it visible.
        ageText.setText("1");
        assertEquals(View.GONE, age.findViewById(R.id.tv_continue).getVisibility());
        ageText.setText("18");
        assertEquals(View.VISIBLE, age.findViewById(R.id.tv_continue).getVisibility());
    }

    /** A registration step reached without a signed-in account sends the user back to the guide. */
    @Test
    public void genderStepWithoutSignInReturnsToTheGuide() {
        // An empty token counts as signed out for the step.
        AppCache.setUserIdToken("");
        RegisterGenderActivity gender = Host.launch(RegisterGenderActivity.class);
        // The step must send the user back to the guide within 500 ms and finish itself.
        Intent next = Host.runUntilStarted(500, GuideStartActivity.class);
        assertEquals(GuideStartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gender.isFinishing());
    }

    /** Taps a choice row as the user does (its inner item layout takes the click). */
    private static void pick(android.app.Activity screen, int rowId) {
        // The click goes to the row's inner layout_item, because that view carries the listener
        // that selects the choice.
        screen.findViewById(rowId).findViewById(R.id.layout_item).performClick();
    }
}
