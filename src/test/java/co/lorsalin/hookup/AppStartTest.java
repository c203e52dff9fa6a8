/*
 * A start-up smoke test that follows the app's own chain of activities from one intent and reports
 * where the chain ends. run launches the first screen, then keeps launching whatever Host.run
 * hands back until it returns nothing or an intent with no component, or until ten hops have been
 * made. report then prints the visible texts and writes a screenshot drawn with native graphics.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lorsalin.hookup.module.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The start: the host's part of launching the app. Starts the backend replacement on 127.0.0.1,
 * lets Robolectric create AppApplication from the manifest, launches SplashActivity from a
 * MAIN/LAUNCHER intent, follows the activities the app starts itself, and prints the class name
 * and visible texts of the activity it ends on, with a PNG of it in target/.
 * -Dstart.activity=<class name> starts from that activity instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppStartTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Test
    public void startsOnTheGuideScreen() throws Exception {
        String from = System.getProperty("start.activity");
        Activity screen = run(from);
        // The guide screen is asserted only for the default launcher start; with start.activity
        // set, the test just reports where the chain ends.
        if (from == null) {
            assertEquals("co.lorsalin.hookup.module.guide.GuideStartActivity", screen.getClass().getName());
        }
    }

    static Activity run(String startActivity) throws Exception {
        Intent intent;
        if (startActivity == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        } else {
            // Class.forName throws if no class has that name, so a mistyped property fails before
            // anything is launched.
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(startActivity));
        }
        Activity current = launch(intent);
        // At most ten hops of up to 5 s each, so an app that keeps starting screens still stops
        // here.
        for (int hop = 0; hop < 10; hop++) {
            Intent next = Host.run(5000);
            // An intent without a component, such as an implicit view intent, cannot be launched
            // as an activity here, so it ends the chain.
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = launch(next);
        }
        report(current);
        return current;
    }

    private static Activity launch(Intent intent) {
        System.out.println("[start] launching " + intent.getComponent().getClassName());
        return Host.launch(intent);
    }
    private static void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[start] screen: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("[start]   " + text);
        }
        // Both sides are at least 1 because createBitmap rejects a zero size, which a decor view
        // that has not been laid out can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // One file per activity class, so a later run over the same screen overwrites it; the
        // target directory must already exist or the stream fails to open.
        File png = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also checks the view's ancestors, so hidden views and everything under them are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed, collected in depth-first order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
