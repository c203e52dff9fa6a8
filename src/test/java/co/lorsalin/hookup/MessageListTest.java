/*
 * Checks the Messages tab against real traffic. Accounts are created on the backend, matched with
 * or related to the signed-in app user, and send messages through their own IM clients. The test
 * then opens the tab and waits on the main looper until the two lists have bound. The first test
 * checks the order of the chats, the per-row badges, the tab's unread count, and where a tap on
 * each list leads. The second test keeps the app's thread pool busy with blocking tasks while
 * bursts of messages arrive, then checks that the count and the top row end on the last message.
 */
package co.lorsalin.hookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.module.intome.view.IntoMeActivity;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.module.main.message.view.P2PMessageActivity;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.netease.nimlib.server.ImClient;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import task.PriorityRunnable;
import threadpool.ThreadExecutor;

/**
 * J20: the Messages tab of MainActivity (MessageFragment) lists the recent chats from the IM
 * stand-in, newest first, with their last message and unread marks, and above them the row of
 * members who flipped/liked the user, from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MessageListTest {

    @BeforeClass
    public static void startBackend() {
        Host.backend();
    }

    @Before
    public void freshPhone() {
        ChatTest.loggedOutIm();
    }

    @Test
    public void listsRecentChatsWithUnreadCountsAndWhoLikedMe() throws Exception {
        // Both partners sign up with the same arguments as signInApp: gender 2 (man) looking for
        // 1. Their ages differ, and they share the app user's coordinates.
        Accounts match = Accounts.signUp(2, 1, 31, 38.72, -9.14);
        Accounts admirer = Accounts.signUp(2, 1, 33, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 28, 38.72, -9.14));
        // The signed-in user's IM account is the target of every relate and say call below.
        String me = AppCache.getUserAccount();
        ChatTest.match(match);
        // The admirer both flips and likes the user, so the liked-me row has someone to show.
        ChatTest.relate(admirer.idToken, "flip/v1", "flipUid", me);
        ChatTest.relate(admirer.idToken, "like", "likeUid", me);
        ChatTest.say(ChatTest.imOf(match), me, "Hi there");
        // The short sleep gives the admirer's messages a later time than the match's, so the
        // admirer's chat is the one expected on top.
        Thread.sleep(20);
        ImClient admirerIm = ChatTest.imOf(admirer);
        ChatTest.say(admirerIm, me, "Nice profile");
        ChatTest.say(admirerIm, me, "Are you there?");

        main.findViewById(R.id.layout_nav_messages).performClick();
        RecyclerView recents = main.findViewById(R.id.recycler_view_recent_contacts);
        RecyclerView likedMe = main.findViewById(R.id.recycler_view_liked_me);
        // The wait covers both lists at once, because the liked-me avatar can bind later than the
        // recent chats.
        assertTrue(Host.runUntil(10000, () -> recents.getChildCount() == 2
                && likedMe.getChildAt(0).findViewById(R.id.layout_avatar).getVisibility() == View.VISIBLE));
        assertTrue(ChatTest.texts(recents.getChildAt(0)).contains("Are you there?"));
        assertTrue(ChatTest.texts(recents.getChildAt(1)).contains("Hi there"));
        assertEquals(View.VISIBLE, recents.getChildAt(0).findViewById(R.id.view_badge).getVisibility());
        assertEquals(View.VISIBLE, recents.getChildAt(1).findViewById(R.id.view_badge).getVisibility());
        TextView unread = main.findViewById(R.id.tv_msg_unread_count);
        // Three unread messages: one from the match plus two from the admirer.
        assertEquals("3", unread.getText().toString());

        ChatTest.row(recents, "Hi there").performClick();
        Intent open = ChatTest.next(P2PMessageActivity.class);
        // The chat screen is opened for the partner whose row was tapped, identified by the
        // "im_uid" extra.
        assertEquals(match.uid, open.getStringExtra("im_uid"));
        // Opening the match's chat and closing it again marks its single message as read, so the
        // count drops from 3 to 2.
        Host.launch(open).finish();
        assertTrue(Host.runUntil(5000, () -> "2".equals(unread.getText().toString())));
        assertEquals(View.GONE, ChatTest.row(recents, "Hi there").findViewById(R.id.view_badge).getVisibility());
        assertEquals(View.VISIBLE, ChatTest.row(recents, "Are you there?").findViewById(R.id.view_badge).getVisibility());

        likedMe.getChildAt(0).performClick();
        // A tap on the first liked-me entry opens the screen of members who liked the user.
        assertEquals(IntoMeActivity.class.getName(), ChatTest.next(IntoMeActivity.class).getComponent().getClassName());
    }

    /**
     * Messages that come while the list is shown move their chat to the top with the last of them
     * and count as unread.
     */
    @Test
    public void aNewMessageMovesItsChatToTheTop() throws Exception {
        Accounts first = Accounts.signUp(2, 1, 35, 38.72, -9.14);
        Accounts second = Accounts.signUp(2, 1, 36, 38.72, -9.14);
        MainActivity main = Host.launch(Accounts.signInApp(1, 2, 30, 38.72, -9.14));
        String me = AppCache.getUserAccount();
        ChatTest.match(first);
        ChatTest.match(second);
        ImClient firstIm = ChatTest.imOf(first);
        ChatTest.say(firstIm, me, "Good morning");
        Thread.sleep(20);
        // The second partner speaks last, so "Coffee later?" heads the list before the bursts
        // start.
        ChatTest.say(ChatTest.imOf(second), me, "Coffee later?");
        main.findViewById(R.id.layout_nav_messages).performClick();
        RecyclerView recents = main.findViewById(R.id.recycler_view_recent_contacts);
        assertTrue(Host.runUntil(10000, () -> recents.getChildCount() == 2));
        assertTrue(ChatTest.texts(recents.getChildAt(0)).contains("Coffee later?"));

        // Bursts of messages while the app's background threads are busy: the list ends on the last.
        TextView unread = main.findViewById(R.id.tv_msg_unread_count);
        // Four rounds, each with its own latch, so every round starts with a busy pool.
        for (int round = 1; round <= 4; round++) {
            // The latch holds four high-priority tasks on the executor's normal threads until it
            // is counted down. The app's own work on that thread type has to wait behind them
            // while messages arrive.
            CountDownLatch busy = new CountDownLatch(1);
            for (int i = 0; i < 4; i++) {
                ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.HIGH) {
                    @Override
                    public void run() {
                        try {
                            busy.await();
                        } catch (InterruptedException ignored) {
                        }
                    }
                }, ThreadType.NORMAL_THREAD);
            }
            // Twenty messages per round, all from the first partner.
            for (int i = 1; i <= 20; i++) {
                ChatTest.say(firstIm, me, "Still there? " + round + "." + i);
            }
            // Three hundred milliseconds pass with the pool still blocked; then the tasks are
            // released.
            Host.run(300);
            busy.countDown();
            // The expected count is the two messages unread before the loop plus 20 per round. In
            // round 3 that is 2 + 60 = 62, and the last message is "Still there? 3.20".
            String last = "Still there? " + round + ".20", count = String.valueOf(2 + 20 * round);
            Host.run(1500);
            assertTrue(Host.runUntil(10000, () -> count.equals(unread.getText().toString())));
            // The list re-binds after the count.
            Host.runUntil(5000, () -> recents.getChildCount() == 2 && ChatTest.texts(recents.getChildAt(0)).contains(last));
            assertEquals(2, recents.getChildCount());
            assertTrue(ChatTest.texts(recents.getChildAt(0)).contains(last));
            // The other chat must remain second and keep its own last message.
            assertTrue(ChatTest.texts(recents.getChildAt(1)).contains("Coffee later?"));
        }
    }
}
