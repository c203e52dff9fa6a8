package co.lorsalin.hookup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * What a user's finger and eyes do on the settings-style screens: tap a CommonItemLayout row or a
 * row of a label list, read a row's value, and see which screen the app opened.
 */
final class Taps {

    private Taps() {
    }

    /**
     * The end of a test's process: what is posted runs (ButterKnife's click debouncer re-enables
     * itself by a post), its screens are destroyed and the app's process-wide singletons that hold
     * them (ActivityStack, ToastUtils' toast of the old Application) are let go.
     */
    static void endProcess() {
        shadowOf(Looper.getMainLooper()).idle();
        Host.destroyAll();
        co.lorsalin.hookup.base.ActivityStack.finishAll();
        try {
            java.lang.reflect.Field toast = app.util.ToastUtils.class.getDeclaredField("toast");
            toast.setAccessible(true);
            toast.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a CommonItemLayout row; rows ignore a tap within 500 ms (real time) of the last one. */
    static void row(Activity activity, int item) {
        sleep(550);
        activity.findViewById(item).findViewById(R.id.layout_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value a CommonItemLayout row shows ("" when hidden). */
    static String value(Activity activity, int item) {
        TextView desc = activity.findViewById(item).findViewById(R.id.tv_desc);
        return desc.getVisibility() == View.VISIBLE ? desc.getText().toString() : "";
    }

    /**
     * Taps the row of a list (R.id.recycler_view) whose tv_label shows the text: a CommonItemLayout
     * row by its item area, any other row itself.
     */
    static void listRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_label);
            if (label != null && text.contentEquals(label.getText())) {
                View item = row.findViewById(R.id.layout_item);
                if (item != null) {
                    sleep(550);
                    item.performClick();
                } else {
                    row.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The WebView a WebNormalActivity puts in its container. */
    static android.webkit.WebView webView(Activity page) {
        android.view.ViewGroup container = page.findViewById(R.id.layout_web_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof android.webkit.WebView) {
                return (android.webkit.WebView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no web view");
    }

    /**
     * The latest activity of that class the app started (started activities queue up app-wide);
     * with null, the latest implicit intent (another app's activity: mail, store, browser).
     */
    static Intent started(Class<?> cls) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            boolean implicit = next.getComponent() == null;
            if (cls == null ? implicit : !implicit && cls.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Lets the app run until it starts an activity of that class (other starts are passed over). */
    static Intent runUntilStarted(Class<?> cls, long millis) {
        Intent[] found = new Intent[1];
        Host.runUntil(millis, () -> {
            Intent next = started(cls);
            if (next != null) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The latest activity of that class started for a result. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) {
        ShadowActivity.IntentForResult found = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && cls.getName().equals(next.intent.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** The screen finishes with its result, which the system hands to the screen that asked. */
    static void returnResult(Activity asker, Activity screen) {
        screen.onBackPressed();
        shadowOf(asker).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
