/*
 * Exercises team management, organizers and managed jumpers through their real screens under
 * Robolectric, with StandIn serving data from a fresh seed. setUp stores a session for jumper 4 at
 * dropzone 101 before any activity is built. Screens are reached either by clicking through
 * MainMenu and DropZoneMainMenu, whose started Intents StandIn.nextScreen returns, or by building
 * an activity directly. Most steps run inside dialogs, so helpers find the newest showing dialog
 * that holds a view and wait on list sizes, because data loads asynchronously. Alert buttons are
 * pressed and the main looper is then idled, so their listeners finish before the next step.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norribex.activities.*;
import com.norribex.adapter.ManageListAdapter;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/** Teams, my organizers and the jumpers I manage, signed in as jumper 4 at dropzone 101. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    @Before
    public void setUp() throws Exception {
        // Every test signs in before building a screen. One test later swaps this key for
        // "expired" to get a refused request.
        NorribexPreferences pref = StandIn.startFresh();
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        pref.setJumperId("4");
        pref.setCompanySelectedID("101");
        pref.setCompanySelected("Skydive Example North");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static DropZoneMainMenu openMenu() throws Exception {
        // Clicking the dropzone button on MainMenu starts DropZoneMainMenu. That Intent is then
        // built into a live activity, so clicks on it start further screens.
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.btn_dropzone_main_menu).performClick();
        return Robolectric.buildActivity(DropZoneMainMenu.class, StandIn.nextScreen(home)).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        // Builds whichever screen from last started, using that Intent, so the screen sees its
        // extras.
        return Robolectric.buildActivity(screen, StandIn.nextScreen(from)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The newest showing dialog that holds the view, or null. */
    private static Dialog dialogWith(int id) {
        // Walks from newest to oldest because stacked dialogs can share ids. The isShowing check
        // skips dialogs that were shown earlier and since closed.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    /** Waits for a dialog whose list holds that many rows. */
    private static ListView listIn(int dialogView, int list, int rows) throws Exception {
        // The dialog is looked up again on every poll because a reload can show a new one. The
        // exact row count keeps a partly filled or older list from being taken.
        StandIn.await(() -> dialogWith(dialogView) != null && ((ListView) dialogWith(dialogView).findViewById(list)).getAdapter() != null
                && ((ListView) dialogWith(dialogView).findViewById(list)).getAdapter().getCount() == rows);
        return dialogWith(dialogView).findViewById(list);
    }

    private static View row(ListView list, int i) {
        // Inflates a fresh row from the adapter, so the helper does not depend on which rows the
        // ListView has laid out. Clicks on that row still reach the adapter's listeners.
        return list.getAdapter().getView(i, null, list);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void awaitAlert(String message) throws Exception {
        // String.valueOf turns the CharSequence message, possibly null, into text that equals can
        // compare.
        StandIn.await(() -> alert() != null && message.equals(String.valueOf(shadowOf(alert()).getMessage())));
    }

    /** Presses a button of the newest alert (its listener runs from the main looper). */
    private static void press(int button) {
        alert().getButton(button).performClick();
        // Idling runs the button's listener and anything it posts before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a team name into the name dialog and presses its OK (the negative button). */
    private static void nameTeam(String name) {
        ((EditText) alert().findViewById(R.id.dialogue_edit_text)).setText(name);
        press(DialogInterface.BUTTON_NEGATIVE);
    }

    private static ListView members(int rows) throws Exception {
        // The member list's id serves both to find its dialog and as the list itself.
        return listIn(R.id.list_view_teammembers, R.id.list_view_teammembers, rows);
    }

    private static void selectAllForLoad() {
        Dialog m = dialogWith(R.id.list_view_teammembers);
        // Selects every member first, then asks to send them to a load, so the load request covers
        // the whole team.
        m.findViewById(R.id.btn_selection_teammembers).performClick();
        m.findViewById(R.id.btn_selectload_teammembers).performClick();
    }

    @Test
    public void teamsAreMadeFilledByTickAndQrCheckedInAndSentToALoad() throws Exception {
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_teams).performClick();
        ManageTeamsActivity screen = open(ManageTeamsActivity.class, menu);
        ListView teams = screen.findViewById(R.id.list_view_displayteams);
        // The seed holds one team before anything is added.
        StandIn.await(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1);
        assertEquals("Alpha", text(row(teams, 0), R.id.txt_team_name));

        // an empty team, then the organizable jumpers are offered: two ticked make a new team
        screen.findViewById(R.id.btn_add_newteam).performClick();
        nameTeam("bravo");
        // Naming the new team opens the jumpers this jumper may organize, three rows.
        ListView jumpers = listIn(R.id.list_jumper, R.id.list_jumper, 3);
        // Row labels keep their leading spaces, one here and four in member lists, so comparisons
        // include them.
        assertEquals(" Ben Sample", text(row(jumpers, 1), R.id.check_add));
        row(jumpers, 1).findViewById(R.id.check_add).performClick();
        row(jumpers, 2).findViewById(R.id.check_add).performClick();
        // Saving with rows 1 and 2 ticked asks for a second name, and the ticked jumpers go into
        // that team.
        dialogWith(R.id.list_jumper).findViewById(R.id.btn_save_team).performClick();
        nameTeam("charlie");
        // The team name comes back capitalised: "charlie" is shown as "Charlie".
        StandIn.await(() -> dialogWith(R.id.text_teamname) != null && text(dialogWith(R.id.text_teamname).getWindow().getDecorView(), R.id.text_teamname).equals("Charlie"));
        assertEquals("    Cara Test", text(row(members(2), 1), R.id.check_add));

        // Dan lets no one organize him: his scanned code makes the jumper his organizer, and he joins
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialogWith(R.id.btn_scan_qr).findViewById(R.id.btn_scan_qr).performClick();
        QRCodeReaderView camera = dialogWith(R.id.qrdecoderview).findViewById(R.id.qrdecoderview);
        // The reader view's private listener is read by reflection and called with the text "13"
        // and no points, as a real decode would call it.
        Field listener = QRCodeReaderView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((QRCodeReaderView.OnQRCodeReadListener) listener.get(camera)).onQRCodeRead("13", null);
        // Jumper 13 joins as the third member.
        assertEquals("    Dan Test", text(row(members(3), 2), R.id.check_add));

        // Ben is not checked in: the team goes back to its members, Ben in red
        selectAllForLoad();
        awaitAlert("Jumpers in red are not checked in.");
        ListView red = members(3);
        // The first member row is drawn in the red colour resource, so the test compares against
        // that resource's value.
        assertEquals(screen.getResources().getColor(R.color.red), ((TextView) row(red, 0).findViewById(R.id.check_add)).getCurrentTextColor());
        // Ticks the red member, deletes them and accepts the confirming alert.
        row(red, 0).findViewById(R.id.check_add).performClick();
        dialogWith(R.id.list_view_teammembers).findViewById(R.id.btn_delete_teammembers).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        awaitAlert(screen.getString(R.string.jumper_removed));

        selectAllForLoad();
        // With only checked-in members left, selecting all now starts the load screen.
        Intent load = StandIn.nextScreen(screen);
        assertEquals(JoinLoadActivity.class.getName(), load.getComponent().getClassName());
        // "temp" carries the chosen jumper ids as a JSON array: 12 and 13.
        assertEquals("[12,13]", load.getStringExtra("temp"));
        // "object" holds one map per jumper, each with a "detail" list and a "paytype" list. Index
        // 1 is jumper 13, with default pay 3 and two pay types.
        List<HashMap<String, List<HashMap<String, String>>>> group = (List) load.getSerializableExtra("object");
        assertEquals("Dan", group.get(1).get("detail").get(0).get("first_name"));
        assertEquals("3", group.get(1).get("detail").get(0).get("default_pay"));
        assertEquals(2, group.get(1).get("paytype").size());
        JoinLoadActivity join = Robolectric.buildActivity(JoinLoadActivity.class, load).setup().get();
        // The load screen lists one row per sent jumper, two here.
        assertEquals(2, ((ListView) join.findViewById(R.id.list_join_load)).getAdapter().getCount());

        // Alpha is deleted after confirming
        row(teams, 0).findViewById(R.id.layout_team).performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitAlert("Team deleted.");
        assertEquals("Bravo", text(row(teams, 0), R.id.txt_team_name));
        // After the reload only one team remains, and it is Bravo.
        assertEquals(1, teams.getAdapter().getCount());
    }

    @Test
    public void aRefusedCheckSendsNoOneAndOnlyTheTickedMembersAreChecked() throws Exception {
        // Built directly rather than through the menus, because only the teams screen is needed.
        ManageTeamsActivity screen = Robolectric.buildActivity(ManageTeamsActivity.class).setup().get();
        ListView teams = screen.findViewById(R.id.list_view_displayteams);
        StandIn.await(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1);
        screen.findViewById(R.id.btn_add_newteam).performClick();
        nameTeam("bravo");
        ListView jumpers = listIn(R.id.list_jumper, R.id.list_jumper, 3);
        // Rows 0 and 1 go into the new team "delta".
        row(jumpers, 0).findViewById(R.id.check_add).performClick();
        row(jumpers, 1).findViewById(R.id.check_add).performClick();
        dialogWith(R.id.list_jumper).findViewById(R.id.btn_save_team).performClick();
        nameTeam("delta");
        assertEquals("    Ben Sample", text(row(members(2), 1), R.id.check_add));

        // Ben alone, ticked after Anna: his own row turns red
        row(members(2), 1).findViewById(R.id.check_add).performClick();
        // Only the second member is ticked before asking for a load.
        dialogWith(R.id.list_view_teammembers).findViewById(R.id.btn_selectload_teammembers).performClick();
        awaitAlert("Jumpers in red are not checked in.");
        int red = screen.getResources().getColor(R.color.red);
        assertEquals(red, ((TextView) row(members(2), 1).findViewById(R.id.check_add)).getCurrentTextColor());
        // Only the ticked row turns red; the unticked first row keeps another colour, so only
        // ticked members were checked.
        assertTrue(red != ((TextView) row(members(2), 0).findViewById(R.id.check_add)).getCurrentTextColor());

        // the check-in check is refused: its message shows and the members come back, no load opens
        AlertDialog first = alert();
        // An access key StandIn refuses makes the next check-in check fail with a session message.
        NorribexPreferences.getInstance(screen).setAccessKey("expired");
        selectAllForLoad();
        StandIn.await(() -> "Your session is no longer valid. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        // A new alert replacing the kept one shows that the members were offered again, and no
        // screen may start.
        StandIn.await(() -> alert() != first);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyTeamNameOrNoTickedJumperSendsNothing() throws Exception {
        ManageTeamsActivity screen = Robolectric.buildActivity(ManageTeamsActivity.class).setup().get();
        ListView teams = screen.findViewById(R.id.list_view_displayteams);
        StandIn.await(() -> teams.getAdapter() != null && teams.getAdapter().getCount() == 1);
        screen.findViewById(R.id.btn_add_newteam).performClick();
        // An empty name stops at the plz_fill_all_credential toast.
        nameTeam("");
        assertEquals(screen.getString(R.string.plz_fill_all_credential), ShadowToast.getTextOfLatestToast());

        // Alpha's members: nothing ticked for a load; no jumper ticked for a new team
        row(teams, 0).findViewById(R.id.layout_team).performClick();
        // The negative button of the team row's alert lists its members, two of them.
        press(DialogInterface.BUTTON_NEGATIVE);
        members(2);
        dialogWith(R.id.list_view_teammembers).findViewById(R.id.btn_selectload_teammembers).performClick();
        // An empty selection is reported in the alert's title, not its message.
        assertEquals("No jumper selected.", String.valueOf(shadowOf(alert()).getTitle()));
        dialogWith(R.id.list_view_teammembers).findViewById(R.id.btn_add_teammembers).performClick();
        listIn(R.id.list_jumper, R.id.list_jumper, 3);
        // Saving with nothing ticked must raise a fresh alert, so it is compared with the alert
        // shown before.
        AlertDialog before = alert();
        dialogWith(R.id.list_jumper).findViewById(R.id.btn_save_team).performClick();
        assertTrue(alert() != before);
        assertEquals("No jumper selected.", String.valueOf(shadowOf(alert()).getTitle()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    private static void touch(View v, long down, int action, float x, float y) {
        // All events passed the same down time form a single gesture. Each event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void myOrganizersAreChosenRatedDeletedAndChattedWith() throws Exception {
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_organizers).performClick();
        OrganizersActivity screen = open(OrganizersActivity.class, menu);
        ListView list = screen.findViewById(R.id.list_organizers);
        // Counts laid-out children, not adapter rows, because the swipe and clicks below act on
        // visible child views.
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // allow_org starts checked. Clicking "no" changes the stored choice, which the second
        // visit reads back.
        assertTrue(((RadioButton) screen.findViewById(R.id.allow_org)).isChecked());
        assertEquals("Ben Sample", text(list.getChildAt(0), R.id.txt_jumper_name));
        assertEquals("3.5", text(list.getChildAt(1), R.id.jumper_rating));
        screen.findViewById(R.id.no).performClick();

        // Ben gets five stars
        list.getChildAt(0).findViewById(R.id.jumper_rating).performClick();
        ((RatingBar) OrganizerListAdapter.dialog.findViewById(R.id.ratingBar)).setRating(5);
        // OrganizerListAdapter.dialog is a static field holding the rating dialog this click
        // opened. OK sends the five-star rating.
        OrganizerListAdapter.dialog.findViewById(R.id.dialog_ok).performClick();
        // The rating shows with one decimal, so 5 reads as "5.0".
        StandIn.await(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.jumper_rating).equals("5.0"));

        // Cara is slid open and deleted
        View r = list.getChildAt(1);
        // The swipe runs at the vertical centre of the second row, from 10 px inside the right
        // edge to 300 px inside it. Those 290 px of travel uncover the row's hidden second child.
        float w = list.getWidth(), y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, t, MotionEvent.ACTION_MOVE, w - 60, y);
        touch(list, t, MotionEvent.ACTION_MOVE, w - 300, y);
        touch(list, t, MotionEvent.ACTION_UP, w - 300, y);
        // Lets the swipe's posted animation and layout work finish before the uncovered view is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
        StandIn.await(() -> list.getChildCount() == 1);

        // a long press on Ben's name opens a chat with him
        list.getChildAt(0).findViewById(R.id.txt_jumper_name).performLongClick();
        Intent chat = StandIn.nextScreen(screen);
        assertEquals(ChatScreen.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries the jumper ids as a JSON array and the names as plain text.
        assertEquals("[7]", chat.getStringExtra("ids"));
        assertEquals("Ben Sample", chat.getStringExtra("jumpers"));

        // the choice and the rating were kept; the long press on the menu shows my QR code
        menu.findViewById(R.id.btn_organizers).performLongClick();
        OrganizersActivity again = open(OrganizersActivity.class, menu);
        ListView list2 = again.findViewById(R.id.list_organizers);
        StandIn.await(() -> list2.getChildCount() == 1 && text(list2.getChildAt(0), R.id.jumper_rating).equals("5.0"));
        assertTrue(((RadioButton) again.findViewById(R.id.no)).isChecked());
        // The code's pixels are copied out and decoded with ZXing; the decoded text must be "4",
        // the signed-in jumper id.
        Bitmap code = ((BitmapDrawable) ((ImageView) dialogWith(R.id.myCode).findViewById(R.id.myCode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("4", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }

    @Test
    public void myJumpersNotesAndGroupSizesAreKeptAndLeadToALoadOrAChat() throws Exception {
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_manage_jumpers).performLongClick();
        // A long press passes "longpress" as "1"; the plain click below opens the screen used for
        // the rest of the test.
        assertEquals("1", open(ManageJumpersActivity.class, menu).getIntent().getStringExtra("longpress"));
        menu.findViewById(R.id.btn_manage_jumpers).performClick();
        ManageJumpersActivity screen = open(ManageJumpersActivity.class, menu);
        ListView list = screen.findViewById(R.id.list_manage_jumpers);
        // All three managed jumpers must be laid out before rows are read by child index.
        StandIn.await(() -> list.getChildCount() == 3);
        assertEquals("Belly, slow fall rate", text(list.getChildAt(2), R.id.jumper_custom_note));
        assertEquals("4", text(list.getChildAt(2), R.id.jumper_max_group));

        list.getChildAt(1).findViewById(R.id.jumper_custom_note).performClick();
        ((EditText) ManageListAdapter.dialog.findViewById(R.id.edit)).setText("Camera flyer");
        ManageListAdapter.dialog.findViewById(R.id.dialog_ok).performClick();
        StandIn.await(() -> list.getChildCount() == 3 && text(list.getChildAt(1), R.id.jumper_custom_note).equals("Camera flyer"));
        list.getChildAt(1).findViewById(R.id.jumper_max_group).performClick();
        ((EditText) ManageListAdapter.dialog.findViewById(R.id.edit)).setText("6");
        ManageListAdapter.dialog.findViewById(R.id.dialog_ok).performClick();
        StandIn.await(() -> list.getChildCount() == 3 && text(list.getChildAt(1), R.id.jumper_max_group).equals("6"));
        // Rechecking the note after the group-size save shows the second save kept the first.
        assertEquals("Camera flyer", text(list.getChildAt(1), R.id.jumper_custom_note));

        // A long press on a name opens an alert. Its positive button sends that jumper to a load,
        // and its neutral button opens a chat.
        list.getChildAt(1).findViewById(R.id.txt_jumper_name).performLongClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent load = StandIn.nextScreen(screen);
        assertEquals(JoinLoadActivity.class.getName(), load.getComponent().getClassName());
        assertEquals("[7]", load.getStringExtra("temp"));
        list.getChildAt(1).findViewById(R.id.txt_jumper_name).performLongClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent chat = StandIn.nextScreen(screen);
        assertEquals(ChatScreen.class.getName(), chat.getComponent().getClassName());
        // Started from this screen, the chat Intent carries "for" as "manage" along with the
        // jumper ids.
        assertEquals("manage", chat.getStringExtra("for"));
        assertEquals("[7]", chat.getStringExtra("ids"));
    }
}
