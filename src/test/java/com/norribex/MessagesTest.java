/*
 * Drives the messaging screens end to end under Robolectric against the backend process that
 * StandIn restarts for each test, signing in only by writing an access key, jumper id and dropzone
 * into the shared preferences. Helpers walk from MainMenu through the conversations list into a
 * ChatScreen, poll with StandIn.await until the list adapters hold the expected rows, and read
 * rows back as "name: message" strings. The backend keeps its state while a test switches the
 * signed-in jumper, so one jumper can send a message and another, signed in afterwards, sees and
 * answers it. The notification tests reseed the backend, and the push test feeds payloads straight
 * into the messaging service.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import com.norribex.activities.*;
import com.norribex.pushnotifications.CustomFirebaseMessagingService;
import com.norribex.utils.DialogLastLocationActivity;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chat, notifications and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Two access keys for switching the signed-in jumper within one test: signIn pairs ONE with
     * jumper 4 and TWO with jumper 7.
     */
    private static final String ONE = "0123456789abcdef0123456789abcdef", TWO = "fedcba9876543210fedcba9876543210";
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        // startFresh restarts the backend from its default seed and empties the preferences, so
        // every test begins with the same conversations and no leftover session.
        pref = StandIn.startFresh();
        signIn(ONE, "4");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Writes the session into preferences only and sends no login request, so later calls succeed
     * only if the backend accepts this key.
     */
    private void signIn(String key, String jumper) {
        pref.setAccessKey(key);
        pref.setJumperId(jumper);
        pref.setCompanySelectedID("101");
        pref.setCompanySelected("Skydive Example North");
    }

    /** MainMenu's Messages entry, once the conversations are listed. */
    private static ListView conversations(int rows) throws Exception {
        // Each call builds a new MainMenu, so calling it again after signIn loads the list of
        // whoever is now signed in.
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.btn_messages_main_menu).performClick();
        // nextScreen waits until the click has started an activity and then consumes that intent,
        // so a later nextScreen sees the following one.
        Intent next = StandIn.nextScreen(home);
        Activity screen = Robolectric.buildActivity(ConversationsActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // Waiting for the exact row count, not just a non-null adapter, keeps callers from reading
        // a list that is still loading; if the count never matches, await throws after its
        // 20-second limit.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The chat's rows as "name: message" (rows without a sender are hidden). */
    private static List<String> shown(ChatScreen chat) {
        ListView list = chat.findViewById(R.id.list_view);
        List<String> rows = new ArrayList<>();
        // The adapter may still be null before the chat has loaded; the result is then an empty
        // list, and callers that await a match simply try again.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view, so rows can be read
            // whether or not they are laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (!text(row, R.id.txtMessage).isEmpty()) rows.add(text(row, R.id.txtjumper) + ": " + text(row, R.id.txtMessage));
        }
        return rows;
    }

    private static ChatScreen open(ListView conversations, int row) throws Exception {
        // performItemClick needs the row's view; the row index is passed both as the position and
        // as the id.
        conversations.performItemClick(conversations.getAdapter().getView(row, null, conversations), row, row);
        // The list's context is its activity, so the intent the tap started is taken from it and
        // replayed into a newly built ChatScreen.
        return Robolectric.buildActivity(ChatScreen.class, StandIn.nextScreen((Activity) conversations.getContext())).setup().get();
    }

    private static ChatScreen newChat() throws Exception {
        // Requires exactly one listed conversation first, as the default seed gives jumper 4.
        ListView list = conversations(1);
        Activity screen = (Activity) list.getContext();
        screen.findViewById(R.id.add_dz).performClick();
        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, StandIn.nextScreen(screen)).setup().get();
        ListView picker = chat.findViewById(R.id.loadslist_jumper);
        // The chat is returned only once the jumper picker has loaded and contains jumper 7's row,
        // so callers can click that row at once.
        StandIn.await(() -> picker.getAdapter() != null && ben(picker) != null);
        return chat;
    }

    /** The picker's row of Ben Sample (jumper 7), among the jumpers I may organize. */
    private static View ben(ListView picker) {
        // Linear search by the displayed name, trimmed before comparing; null means the row is
        // absent, which newChat's await treats as not loaded yet.
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            View row = picker.getAdapter().getView(i, null, picker);
            if (text(row, R.id.check_add).trim().equals("Ben Sample")) return row;
        }
        return null;
    }

    private static void send(ChatScreen chat, String message) {
        ((EditText) chat.findViewById(R.id.send_msg)).setText(message);
        // Validation and any request happen on this click; callers await or assert the effects
        // themselves.
        chat.findViewById(R.id.send).performClick();
    }

    @Test
    public void aNewChatWithAPickedJumperIsAnsweredAndTheAnswerListed() throws Exception {
        ListView list = conversations(1);  // the one-participant conversation is not listed
        assertEquals("Ben Sample", text(list.getAdapter().getView(0, null, list), R.id.jumpers));
        ChatScreen chat = newChat();
        ListView picker = chat.findViewById(R.id.loadslist_jumper);
        // Clicking the row's layout picks the recipient; without it, sending is refused, as
        // noRecipientOrAnEmptyMessageIsRefusedWithoutARequest checks.
        ben(picker).findViewById(R.id.layout_adapter).performClick();
        send(chat, "Hello Ben");
        // The sender's own messages are labelled "Me" in the chat list.
        StandIn.await(() -> shown(chat).equals(List.of("Me: Hello Ben")));
        assertEquals("To: Ben Sample", text(chat.getWindow().getDecorView(), R.id.txt_heading));

        // Switching keys in place makes every later screen act as jumper 7; the backend kept the
        // new conversation, so this jumper now lists two.
        signIn(TWO, "7");
        ChatScreen theirs = open(conversations(2), 0);
        StandIn.await(() -> shown(theirs).equals(List.of("Anna Example: Hello Ben")));
        send(theirs, "Hi Anna");
        // Asserted without waiting, so the reply must be listed as soon as send is clicked.
        assertEquals(List.of("Anna Example: Hello Ben", "Me: Hi Anna"), shown(theirs));

        signIn(ONE, "4");
        ChatScreen mine = open(conversations(2), 0);
        // Back as jumper 4, the own message stays labelled "Me" and the reply shows the other
        // jumper's name.
        StandIn.await(() -> shown(mine).equals(List.of("Me: Hello Ben", "Ben Sample: Hi Anna")));
    }

    private static void touch(View v, long down, int action, float x, float y) {
        // down is the start time shared by all events of one gesture; each event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aConversationIsDeletedAfterConfirming() throws Exception {
        ListView list = conversations(1);
        // The touch coordinates come from the first child view, so the list must have laid out a
        // child first.
        StandIn.await(() -> list.getChildCount() == 1);
        View r = list.getChildAt(0);
        // w is the list width, y the vertical middle of the first row, and item is 90dp in pixels;
        // at density 2, for example, item is 180 and the later tap lands 90 pixels in from the
        // right edge.
        float w = list.getWidth(), y = r.getTop() + r.getHeight() / 2f, item = 90 * list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // A leftward drag from 10 to 300 pixels in from the right edge, in two moves, swipes the
        // row before the tap.
        touch(list, t, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, t, MotionEvent.ACTION_MOVE, w - 60, y);
        touch(list, t, MotionEvent.ACTION_MOVE, w - 300, y);
        touch(list, t, MotionEvent.ACTION_UP, w - 300, y);
        // Idling the main looper lets the work the swipe posted finish before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // A new down time starts a separate gesture, so the tap is not read as part of the swipe.
        t = SystemClock.uptimeMillis();
        // A tap at the middle of the rightmost 90dp of the swiped row is what brings up the delete
        // confirmation.
        touch(list, t, MotionEvent.ACTION_DOWN, w - item / 2, y);
        touch(list, t, MotionEvent.ACTION_UP, w - item / 2, y);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this conversation?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is polled until its adapter is empty after the positive button is pressed.
        StandIn.await(() -> list.getAdapter().getCount() == 0);
        // Reloading the list with no rows shows the empty-list toast.
        conversations(0);
        assertEquals("No conversation available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRecipientOrAnEmptyMessageIsRefusedWithoutARequest() throws Exception {
        // Counts the backend's log lines for the start-conversation call before the test, so the
        // final comparison shows neither refused send reached the backend.
        long before = StandIn.logged("cfe_chat/start_conversation");
        ChatScreen chat = newChat();
        send(chat, "Hello");
        assertEquals("No jumper selected.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ListView picker = chat.findViewById(R.id.loadslist_jumper);
        ben(picker).findViewById(R.id.layout_adapter).performClick();
        // A message of spaces only counts as empty.
        send(chat, "  ");
        assertEquals("Message can't be empty", ShadowToast.getTextOfLatestToast());
        // Idling lets any work posted by the click run before the log is counted again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, StandIn.logged("cfe_chat/start_conversation"));
    }

    @Test
    public void notificationsArePagedAndATapOpensTheScreenOfItsType() throws Exception {
        // Restarts the backend from a seed with notifications, replacing the default state from
        // setUp; the session written in setUp stays in preferences.
        StandIn.start("src/test/resources/notifications-seed.txt");
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.btn_notifications_main_menu).performClick();
        Activity screen = Robolectric.buildActivity(NotificationActivity.class, StandIn.nextScreen(home)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_notifications);
        // More than two children are needed because the first three rows are tapped.
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() > 2);
        // The first page holds 20 notifications; the seed's other 5 come later as a second page.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Ben Sample: Who is on Load 7?", text(list.getChildAt(0), R.id.tv_noti));
        // Each nextScreen consumes the intent the tap started, so each assertion checks only its
        // own tap.
        list.getChildAt(1).performClick();
        assertEquals(TransactionActivity.class.getName(), StandIn.nextScreen(screen).getComponent().getClassName());
        list.getChildAt(2).performClick();
        assertEquals(DialogLastLocationActivity.class.getName(), StandIn.nextScreen(screen).getComponent().getClassName());
        // The last-location screen reads its jumper from a static field that this tap set.
        assertEquals("7", DialogLastLocationActivity.jumper_id);
        // a chat message opens its conversation (not one tapped or pushed before)
        ChatScreen.conversation_id = null;
        list.getChildAt(0).performClick();
        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, StandIn.nextScreen(screen)).setup().get();
        StandIn.await(() -> shown(chat).equals(List.of("Ben Sample: Who is on Load 7?")));
        // scrolled to the end of the first page, the second one is appended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Position 19 is the last of the first 20 items.
        list.scrollToPosition(19);
        // Advancing the main looper's clock by 2.1 seconds runs delayed work the scroll scheduled,
        // including the request for the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 20 + 5 = 25 once the second page is appended.
        StandIn.await(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void aPushMessagePostsANotificationWhoseTapOpensTheScreenOfItsType() throws Exception {
        // The service is created directly and fed messages through onMessageReceived, with no
        // Firebase connection involved.
        CustomFirebaseMessagingService service = Robolectric.setupService(CustomFirebaseMessagingService.class);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Pairs of a push type and the activity its notification's tap is expected to open.
        Object[][] types = {{"6", TransactionActivity.class}, {"1", LeaveLoadActivity.class}, {"9", EditProfile.class},
                {"8", MainMenu.class}, {"14", DialogLastLocationActivity.class}, {"13", ChatScreen.class}};
        Intent tap = null;
        for (Object[] type : types) {
            String payload = type[0].equals("14") ? "7" : "1";  // a jumper id or a conversation id
            service.onMessageReceived(new RemoteMessage(Map.of("type", (String) type[0], "payload", payload),
                    new RemoteMessage.Notification("Message of type " + type[0])));
            // Notification id 0 is read each round, so every type is expected to post under that
            // id, replacing the previous notification.
            Notification posted = shadowOf(manager).getNotification(0);
            assertEquals("Message of type " + type[0], shadowOf(posted).getContentText().toString());
            // The content intent is a PendingIntent; its saved intent is what a tap would start.
            tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(((Class<?>) type[1]).getName(), tap.getComponent().getClassName());
        }
        // Type 14 with payload "7" set the static jumper id.
        assertEquals("7", DialogLastLocationActivity.jumper_id);
        // tap holds the last type's intent, a chat with conversation id 1, started directly to
        // check that this conversation's messages load.
        ChatScreen chat = Robolectric.buildActivity(ChatScreen.class, tap).setup().get();
        StandIn.await(() -> shown(chat).equals(List.of("Ben Sample: Who is on Load 7?", "Me: Me, with Ben.")));
    }
}
