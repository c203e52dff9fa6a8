/*
 * Drives the passcode screens from start to finish. Each test signs in, sets a code by typing it
 * twice on the set screen, and then launches screens through the Host and Taps helpers. Lock
 * screens are found by draining the application's queue of started activities, and idle time is
 * simulated by advancing the main looper's clock after touch events. After each test, reflection
 * resets the static state kept by ForegroundHelper, BaseActivity and AppCache, so the next test
 * starts as a fresh process would.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.passcode.PassCodeAutoLockActivity;
import co.lorsalin.hookup.module.passcode.PassCodeGuideActivity;
import co.lorsalin.hookup.module.passcode.PassCodeLockedActivity;
import co.lorsalin.hookup.module.passcode.PassCodeSetActivity;
import co.lorsalin.hookup.module.passcode.PassCodeSettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyAndSecurityActivity;

import java.time.Duration;

import lifecycle.ForegroundHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J37, passcode: set from Privacy and security (guide, enter, re-enter), auto-lock delay, the lock
 * screen on the next start and after the chosen idle time, and turning it off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PasscodeTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() throws ReflectiveOperationException {
        Taps.endProcess();
        // The screen counter and its listener belong to this test's Application; the next one
        // starts with its own, as a new process would.
        clear(ForegroundHelper.class, "instance", null);
        // These BaseActivity flags and the cached lock type are static, so they would otherwise
        // carry over into the next test in the same JVM.
        clear(BaseActivity.class, "netListenerRegistered", false);
        clear(BaseActivity.class, "foregroundFlag", false);
        clear(AppCache.class, "passCodeLockType", -1);
    }

    /**
     * Writes a static field by reflection, which is why the receiver is null. It throws
     * NoSuchFieldException if the owner does not itself declare the name.
     */
    private static void clear(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void aPasscodeSetInPrivacyLocksTheNextStart() {
        // The main screen's intent is kept and launched only after the passcode exists, so that
        // launch counts as the next start.
        Intent main = Accounts.signInApp(1, 2, 26, 38.72, -9.14);
        PassCodeSettingActivity settings = setPasscode("2580");
        // Once a code is enabled, the switch row's label reads "Turn passcode off".
        assertEquals("Turn passcode off", ((android.widget.TextView) settings.findViewById(R.id.cil_passcode_switch)
                .findViewById(R.id.tv_label)).getText().toString());

        Taps.row(settings, R.id.cil_auto_lock);
        // The auto-lock screen is started for a result. Taps.returnResult hands the chosen row
        // back to settings, which then shows it as the row's value.
        PassCodeAutoLockActivity autoLock = Host.launch(Taps.startedForResult(settings, PassCodeAutoLockActivity.class).intent);
        Taps.listRow(autoLock, "After 1 minute");
        Taps.returnResult(settings, autoLock);
        Host.destroyFinished();
        assertEquals("After 1 minute", Taps.value(settings, R.id.cil_auto_lock));

        Host.launch(main);
        Intent locked = Taps.started(PassCodeLockedActivity.class);
        assertNotNull(locked);
        PassCodeLockedActivity lock = Host.launch(locked);
        // A wrong code leaves the lock screen open.
        pin(lock, "2581");
        assertFalse(lock.isFinishing());
        // The clear key empties whatever the wrong try left, and the right code then closes the
        // lock.
        pin(lock, "c2580");
        assertTrue(lock.isFinishing());
    }

    /** Back from Passcode to Privacy and security stays in the app; the next start shows one lock. */
    @Test
    public void backToPrivacyDoesNotLockAndTheNextStartLocksOnce() {
        Intent main = Accounts.signInApp(1, 2, 26, 38.72, -9.14);
        setPasscode("2468");
        SettingPrivacyAndSecurityActivity privacy = PrivacySettingsTest.openPrivacyScreen();
        touch(privacy);
        Taps.row(privacy, R.id.cil_passcode);
        // The passcode screen covers Privacy and security, which stops, and Back brings it back.
        Host.controller(privacy).pause();
        PassCodeSettingActivity passcode = Host.launch(Taps.started(PassCodeSettingActivity.class));
        Host.controller(privacy).stop();
        passcode.onBackPressed();
        Host.controller(privacy).restart().resume();
        Host.destroyFinished();
        // Moving between screens inside the app must not start a lock screen.
        assertEquals(0, lockScreens());

        Host.launch(main);
        // Exactly one lock screen on the next start, not one per screen that was open.
        assertEquals(1, lockScreens());
    }

    @Test
    public void aMismatchedRepeatSetsNothing() {
        Accounts.signInApp(1, 2, 26, 38.72, -9.14);
        PassCodeSetActivity set = openSetScreen();
        type(set, "1234");
        // The repeat differs from the first entry. The error tip shows, the screen stays, nothing
        // is enabled, and no settings screen starts.
        type(set, "4321");
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_passcode_error_tip).getVisibility());
        assertFalse(set.isFinishing());
        assertFalse(AppCache.isPassCodeEnabled());
        assertNull(Taps.started(PassCodeSettingActivity.class));
    }

    @Test
    public void locksAfterTheChosenIdleTimeOnly() {
        MainActivity home = unlockedHomeWithIdleLock(Accounts.signInApp(1, 2, 26, 38.72, -9.14));

        // Each touch restarts the idle clock. Fifty seconds after the first touch there is no
        // lock. A second touch, 50 more seconds and still none. Then 11 more seconds make 61 since
        // the last touch, past the one-minute limit, and the lock comes.
        touch(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertNull(Taps.started(PassCodeLockedActivity.class));
        touch(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertNull(Taps.started(PassCodeLockedActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Intent locked = Taps.started(PassCodeLockedActivity.class);
        assertNotNull(locked);
        // This idle lock is started without the "can_exit" extra set to true.
        assertFalse(locked.getBooleanExtra("can_exit", false));
    }

    /** Leaving home with Back twice and opening the app again: the idle lock still comes. */
    @Test
    public void locksAfterTheIdleTimeAgainOnceBackHasLeftTheApp() {
        Intent main = Accounts.signInApp(1, 2, 26, 38.72, -9.14);
        MainActivity home = unlockedHomeWithIdleLock(main);
        home.onBackPressed();
        // Two Backs are needed before home is finishing.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Host.destroyFinished();

        MainActivity again = Host.launch(main);
        // Draining the queue here discards the start-up lock, so the count below holds only the
        // idle lock.
        lockScreens();
        touch(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, lockScreens());
    }

    /** Turning the phone recreates the screen shown; the app stays in front, so nothing locks. */
    @Test
    public void turningThePhoneDoesNotLock() {
        Intent main = Accounts.signInApp(1, 2, 26, 38.72, -9.14);
        setPasscode("1470");
        // The screens left from setting the code are closed, and their queued starts are drained,
        // before home opens.
        Host.destroyAll();
        lockScreens();
        MainActivity home = Host.launch(main);
        touch(home);

        // Recreating the activity, as a rotation does, must not count as leaving the app.
        Host.controller(home).recreate();
        assertEquals(0, lockScreens());
    }

    @Test
    public void turningItOffTakesTheCurrentCode() {
        Accounts.signInApp(1, 2, 26, 38.72, -9.14);
        PassCodeSettingActivity settings = setPasscode("9999");
        Taps.row(settings, R.id.cil_passcode_switch);
        PassCodeSetActivity check = Host.launch(Taps.started(PassCodeSetActivity.class));
        // A wrong current code keeps the passcode enabled.
        type(check, "1111");
        assertTrue(AppCache.isPassCodeEnabled());
        type(check, "c9999");
        // Posted work runs before the stored state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppCache.isPassCodeEnabled());
        // Turning the passcode off also empties the stored code.
        assertEquals("", AppCache.getPassCode());
        assertTrue(settings.isFinishing());
    }

    /** Privacy and security > Passcode (the guide, as none is set) > Set a passcode. */
    private static PassCodeSetActivity openSetScreen() {
        SettingPrivacyAndSecurityActivity privacy = PrivacySettingsTest.openPrivacyScreen();
        Taps.row(privacy, R.id.cil_passcode);
        // The guide appears because no code is set yet.
        PassCodeGuideActivity guide = Host.launch(Taps.started(PassCodeGuideActivity.class));
        guide.findViewById(R.id.tv_set_a_passcode).performClick();
        return Host.launch(Taps.started(PassCodeSetActivity.class));
    }

    private static PassCodeSettingActivity setPasscode(String code) {
        PassCodeSetActivity set = openSetScreen();
        type(set, code);
        // The second entry must match the first; the set screen then finishes and starts the
        // settings screen.
        type(set, code);
        assertTrue(set.isFinishing());
        Intent next = Taps.started(PassCodeSettingActivity.class);
        // The finished set screen is destroyed before the next screen launches.
        Host.destroyFinished();
        return Host.launch(next);
    }

    /** Typing on the soft keyboard into the set screen's hidden field, one key at a time. */
    private static void type(Activity set, String keys) {
        EditText field = set.findViewById(R.id.et_code);
        for (char key : keys.toCharArray()) {
            // Each key replaces the field's text with one character. Idling after each key lets
            // the screen handle it before the next key arrives.
            field.setText(String.valueOf(key));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Tapping the lock screen's keypad ("c" is its clear key). */
    /** Passcode 1357 with the one-minute idle lock; home is opened and unlocked at start. */
    private static MainActivity unlockedHomeWithIdleLock(Intent main) {
        setPasscode("1357");
        // The lock type is written straight into the cache rather than chosen on the auto-lock
        // screen.
        AppCache.setPassCodeLockType(2);
        MainActivity home = Host.launch(main);
        // The start shows the lock screen, and the code unlocks it.
        pin(Host.launch(Taps.started(PassCodeLockedActivity.class)), "1357");
        Host.destroyFinished();
        return home;
    }

    private static void pin(Activity lock, String keys) {
        for (char key : keys.toCharArray()) {
            // Only digits and 'c' are valid. A digit indexes DIGITS, so '7' gives index 7, which
            // is R.id.seven; any other character falls outside the array and throws.
            int id = key == 'c' ? R.id.clean : DIGITS[key - '0'];
            lock.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** How many lock screens the app has started since the last look; a device shows each one. */
    private static int lockScreens() {
        int locks = 0;
        Intent next;
        // Each read removes one intent from the queue. Starts of other screens are dropped as
        // well, so a later Taps.started will not find them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && PassCodeLockedActivity.class.getName().equals(next.getComponent().getClassName())) {
                locks++;
            }
        }
        return locks;
    }

    /**
     * The order matters: the index in this array equals the digit.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private static void touch(Activity activity) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (10, 10) is sent, stamped with the current uptime. It is recycled
        // after dispatch.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();
    }
}
