/*
 * Drives the help screens and checks what the app asks of the platform. Each test signs in with
 * Accounts and launches screens with Host. It taps rows with Taps and reads the intents the app
 * starts. The checks cover web page titles and the URLs they are asked to load, how the page's
 * WebViewClient handles links, feedback mail intents, the dialog shown when no activity can take a
 * mail, and the store intent for rating. Taps.endProcess runs after each test.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.WebNormalActivity;
import co.lorsalin.hookup.module.getmorematches.GetMoreMatchesActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.setting.view.SendUsFeedbackActivity;
import co.lorsalin.hookup.module.setting.view.SettingActivity;
import co.lorsalin.hookup.module.setting.view.SettingFAQActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J40: Settings > FAQ opens the FAQ, privacy and terms pages in the app's web page (the test
 * checks what the page is asked to load; no host is reached), links inside a page, the feedback
 * mail from the Me tab (and what it shows without a mail app), and rating the app in the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class HelpTest {

    /**
     * Must run before the app loads ApiUrls, so the app talks to the local backend replacement.
     */
    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @After
    public void closeScreens() {
        Taps.endProcess();
    }

    @Test
    public void faqPrivacyAndTermsOpenInTheWebPage() throws Exception {
        // Only the signed-in state is needed; the intent signInApp returns is not launched here.
        Accounts.signInApp(1, 2, 28, 38.72, -9.14);
        SettingActivity settings = Host.launch(SettingActivity.class);
        Taps.row(settings, R.id.cil_faq);
        SettingFAQActivity help = Host.launch(Taps.started(SettingFAQActivity.class));
        // The FAQ URL carries the app's versionName as a query, so the expected URL is built at
        // run time.
        String version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // The three arrays are read by one index and must stay in the same order.
        int[] items = {R.id.cil_faq, R.id.cil_privacy_policy, R.id.cil_terms};
        String[] titles = {"FAQ", "Privacy Policy", "Terms of Use"};
        String[] urls = {"https://www.appsite.example/custom/html/faq.html?version=" + version,
                "https://www.appsite.example/custom/html/privacy.html",
                "https://www.appsite.example/custom/html/terms.html"};
        for (int i = 0; i < items.length; i++) {
            Taps.row(help, items[i]);
            WebNormalActivity page = Host.launch(Taps.started(WebNormalActivity.class));
            // Gives the page window focus, as a device does once it shows, before its title and
            // URL are read.
            page.onWindowFocusChanged(true);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.top_bar).findViewById(R.id.tv_top_bar_title)).getText().toString());
            // getLastLoadedUrl reports what loadUrl was asked for, so no host is contacted.
            assertEquals(urls[i], shadowOf(Taps.webView(page)).getLastLoadedUrl());
        }
    }

    @Test
    public void linksInAPageStayInItOrWriteToSupport() {
        Accounts.signInApp(1, 2, 28, 38.72, -9.14);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebNormalActivity.class)
                .putExtra("title", "FAQ").putExtra("url", "https://www.appsite.example/custom/html/faq.html");
        WebNormalActivity page = Host.launch(open);
        page.onWindowFocusChanged(true);
        WebView web = Taps.webView(page);

        String other = "https://www.appsite.example/custom/html/safety.html";
        // Returning true means the client took the link itself and loaded it into the same
        // WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        // The WebView keeps both pages it has shown.
        shadowOf(web).pushEntryToHistory("https://www.appsite.example/custom/html/faq.html");
        shadowOf(web).pushEntryToHistory(other);
        // A mailto link is also taken by the client but leaves the page, starting an ACTION_SENDTO
        // mail.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:support@company.example"));
        Intent mail = Taps.started(null);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@company.example"), mail.getData());

        // Back returns to the page before the link and keeps the screen open.
        page.onBackPressed();
        // Back must go back once inside the WebView instead of finishing the screen.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void feedbackFromTheMeTabIsAMailToSupport() {
        // Here the main screen from signInApp is launched; the one-second runs let it load and
        // switch to the Me tab.
        MainActivity main = Host.launch(Accounts.signInApp(2, 1, 32, 38.72, -9.14));
        Host.run(1000);
        main.findViewById(R.id.layout_nav_me).performClick();
        Host.run(1000);
        main.findViewById(R.id.tv_send_us_feedback).performClick();
        SendUsFeedbackActivity feedback = Host.launch(Taps.started(SendUsFeedbackActivity.class));

        Taps.row(feedback, R.id.cil_general_question);
        Intent mail = Taps.started(null);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@company.example"), mail.getData());
        // The subject is the row's title, and the body must carry the user's account id.
        assertEquals("General question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ID: " + AppCache.getUserAccount()));
    }

    /** No mail app on the device: the details support needs are shown, to be copied. */
    @Test
    public void withoutAMailAppTheDetailsAreShownToCopy() {
        Accounts.signInApp(2, 1, 32, 38.72, -9.14);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which stands for a device without a mail app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SendUsFeedbackActivity feedback = Host.launch(SendUsFeedbackActivity.class);
        Taps.row(feedback, R.id.cil_grammar_guardian);

        // The dialog the app showed last, which must be the details dialog.
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        String info = ((TextView) details.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(info, info.contains("User ID: " + AppCache.getUserAccount()));
        details.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must place exactly the shown details on the clipboard.
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rateTheAppOpensTheStore() {
        Accounts.signInApp(1, 2, 28, 38.72, -9.14);
        GetMoreMatchesActivity rate = Host.launch(GetMoreMatchesActivity.class);
        // The rated flag starts false, so the later true shows that the tap set it.
        assertFalse(AppCache.isRateAndReviewDone());
        rate.findViewById(R.id.tv_review).performClick();

        Intent store = Taps.started(null);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The package pins the view intent to the Play Store app.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=co.lorsalin.hookup"), store.getData());
        assertTrue(AppCache.isRateAndReviewDone());
        // The screen finishes itself after sending the user to the store.
        assertTrue(rate.isFinishing());
    }
}
