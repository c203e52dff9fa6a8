package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;

import com.netease.nimlib.server.ImClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.Backend;

/**
 * J22: the 24-hour window of a chat opened on a card the user flipped. An unpaid member who let
 * it expire gets the pay page instead of a sent message (the billing stand-in answers unpaid, so
 * the gate stays closed); a first message within the window breaks the ice and keeps it open.
 * The backend replacement's clock is moved on a day to let the window pass. Read receipts stay
 * locked for an unpaid man in the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ChatLimitsTest {

    private static final long DAY_AND_AN_HOUR = 25 * 3600 * 1000L;

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshPhone() {
        ChatTest.loggedOutIm();
    }

    @Test
    public void anExpiredChatAsksForPaymentAndSendsNothing() throws Exception {
        Accounts her = Accounts.signUp(1, 2, 27, 38.72, -9.14);
        Host.launch(Accounts.signInApp(2, 1, 30, 38.72, -9.14));
        ChatTest.relate(AppCache.getUserIdToken(), "flip/v1", "flipUid", her.uid);
        // Opened within the window and left without a word: its countdown ran.
        ChatTest.chatFromProfile(her.uid, true).finish();
        Host.destroyFinished();
        Backend.advanceClock(DAY_AND_AN_HOUR);

        P2PMessageActivity chat = ChatTest.chatFromProfile(her.uid, true);
        assertTrue(Host.runUntil(5000, () -> chat.findViewById(R.id.scpv).getVisibility() == View.VISIBLE));
        // The expired ring stays empty: no countdown fills it again.
        Host.run(3000);
        assertEquals(0xffe3e3e3, ringAtSixOClock(chat.findViewById(R.id.scpv)));
        ((EditText) chat.findViewById(R.id.et_msg)).setText("Hello?");
        chat.findViewById(R.id.iv_send).performClick();
        Intent pay = payPage();
        assertTrue(Arrays.asList(PayActivity.class.getName(), PayPlanBActivity.class.getName())
                .contains(pay.getComponent().getClassName()));
        assertEquals(3, pay.getIntExtra("type", 0));
        Host.run(1000);
        assertTrue(ChatTest.history(ChatTest.imOf(her), AppCache.getUserAccount()).isEmpty());
    }

    @Test
    public void aFirstMessageWithinTheWindowKeepsTheChatOpen() throws Exception {
        Accounts her = Accounts.signUp(1, 2, 28, 38.72, -9.14);
        Host.launch(Accounts.signInApp(2, 1, 31, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        ChatTest.relate(AppCache.getUserIdToken(), "flip/v1", "flipUid", her.uid);
        ImClient herIm = ChatTest.imOf(her);

        P2PMessageActivity chat = ChatTest.chatFromProfile(her.uid, true);
        ChatTest.send(chat, "Hi, lucky card!");
        assertEquals("Hi, lucky card!", ChatTest.last(ChatTest.history(herIm, me)).getContent());
        chat.finish();
        Host.run(1000);

        Backend.advanceClock(DAY_AND_AN_HOUR);
        P2PMessageActivity later = ChatTest.chatFromProfile(her.uid, true);
        ChatTest.send(later, "Still up for a drink?");
        assertEquals("Still up for a drink?", ChatTest.last(ChatTest.history(herIm, me)).getContent());
    }

    /** The pay page the app opens (PayActivity or PayPlanBActivity); its other starts are passed over. */
    private static Intent payPage() {
        return Host.runUntilStarted(3000, intent -> intent.getComponent() != null && Arrays.asList(
                PayActivity.class.getName(), PayPlanBActivity.class.getName()).contains(intent.getComponent().getClassName()));
    }

    /** The ring's colour at six o'clock, which its arc covers while half the day or more is left. */
    private static int ringAtSixOClock(View ring) {
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        return bitmap.getPixel(ring.getWidth() / 2, ring.getHeight() - 4);
    }

    /** Read receipts are a paid feature for men: she reads it, he keeps the single check and a pay link. */
    @Test
    public void readReceiptsStayLockedForAnUnpaidMan() throws Exception {
        Accounts her = Accounts.signUp(1, 2, 29, 38.72, -9.14);
        Host.launch(Accounts.signInApp(2, 1, 32, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        ChatTest.match(her);
        ImClient herIm = ChatTest.imOf(her);
        P2PMessageActivity chat = ChatTest.chatFromProfile(her.uid, false);
        ChatTest.send(chat, "How was your day?");
        herIm.sendMessageReceipt(me, ChatTest.last(ChatTest.history(herIm, me)));
        Host.run(1000);

        RecyclerView list = chat.findViewById(R.id.recycler_view_msg);
        View mine = ChatTest.row(list, "How was your day?");
        assertEquals(R.drawable.msg_check,
                shadowOf(((ImageView) mine.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId());
        mine.findViewById(R.id.layout_show_read_receipts_tip).performClick();
        Intent pay = payPage();
        assertTrue(Arrays.asList(PayActivity.class.getName(), PayPlanBActivity.class.getName())
                .contains(pay.getComponent().getClassName()));
        assertEquals(11, pay.getIntExtra("type", 0));
    }
}
