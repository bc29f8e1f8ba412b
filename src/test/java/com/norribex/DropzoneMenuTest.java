/*
 * Drives the dropzone menu through Robolectric from MainMenu's dropzone button, then follows each
 * screen the menu starts and checks what those screens show and store. Every test begins from the
 * preferences StandIn.startFresh() returns, with jumper 4 signed in at dropzone 101, and ends with
 * StandIn.stop(). Screens are chained by taking the Intent the last screen started and building
 * the next activity from it. Results that arrive later are waited for with StandIn.await before
 * they are asserted. Some tests sign in another jumper, or count log lines with StandIn.logged to
 * see that a request went out.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norribex.activities.*;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The dropzone menu and what it starts: check-in with the Covid questions, check-out, the
 * organize permission and my QR code, the load timer. */
@RunWith(RobolectricTestRunner.class)
public class DropzoneMenuTest {
    /**
     * Preferences the app reads; setUp and signIn write them before any screen is built, so every
     * screen opened afterwards sees that jumper and dropzone.
     */
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        signIn("0123456789abcdef0123456789abcdef", "4", "101", "Skydive Example North");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Stores the key, jumper id, dropzone id, dropzone name and USD as the currency; call it
     * before openMenu so the menu is built with these values.
     */
    private void signIn(String key, String jumper, String dz, String name) {
        pref.setAccessKey(key);
        pref.setJumperId(jumper);
        pref.setCompanySelectedID(dz);
        pref.setCompanySelected(name);
        pref.setcurrency("USD");
    }

    /**
     * Builds and sets up MainMenu, clicks its dropzone button, and returns a controller for the
     * DropZoneMainMenu that the click started; the controller has not been created yet, so the
     * caller decides how far to drive its lifecycle.
     */
    private static ActivityController<DropZoneMainMenu> menu() throws Exception {
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.btn_dropzone_main_menu).performClick();
        return Robolectric.buildActivity(DropZoneMainMenu.class, StandIn.nextScreen(home));
    }

    private static DropZoneMainMenu openMenu() throws Exception {
        return menu().setup().get();
    }

    /** The dropzone home, its organize box set against the stored choice before it starts, once the box shows it. */
    private static DropZoneMainMenu openMenuShowing(boolean allowOrganize) throws Exception {
        // Only onCreate has run here, so the box can be changed before the rest of the lifecycle.
        ActivityController<DropZoneMainMenu> menu = menu().create();
        CheckBox box = menu.get().findViewById(R.id.check_allow_permission);
        // The box starts at the opposite of the expected value, so the await below passes only
        // once the menu has applied the stored choice itself, not because the box already held it.
        box.setChecked(!allowOrganize);
        menu.start().postCreate(null).resume().visible();
        StandIn.await(() -> box.isChecked() == allowOrganize);
        return menu.get();
    }

    /**
     * Reads the text of a TextView under root by id; a view of another type throws
     * ClassCastException, and an absent id gives a NullPointerException on getText.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void menuShowsTheDropzoneAndItsButtonsOpenTheirScreens() throws Exception {
        DropZoneMainMenu menu = openMenu();
        assertEquals("Skydive Example North", text(menu, R.id.txt_company_name_drop_zone_menu));
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // the same index, e.g. index 7 pairs the load timer button with LoaderTime.
        int[] buttons = {R.id.btn_check_out, R.id.btn_join_load, R.id.btn_leave_load, R.id.btn_transaction_history,
                R.id.btn_membership, R.id.btn_teams, R.id.btn_track, R.id.btn_load_timer, R.id.btn_organizers,
                R.id.btn_manage_jumpers};
        Class<?>[] screens = {CheckOutActivity.class, JoinLoadActivity.class, Myload.class, TransactionActivity.class,
                MembershipCard.class, ManageTeamsActivity.class, LeaderBoardActivity.class, LoaderTime.class,
                OrganizersActivity.class, ManageJumpersActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent next = StandIn.nextScreen(menu);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each opened screen is also set up from the exact Intent it received, so a screen
            // that fails to start with that Intent fails the test.
            Robolectric.buildActivity((Class<? extends android.app.Activity>) screens[i], next).setup();
        }
    }

    @Test
    public void checkInShowsTheJumperWithColouredDates() throws Exception {
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_check_in).performClick();
        Intent next = StandIn.nextScreen(menu);
        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class, next).setup().get();
        // The jumper's details arrive after the screen starts, so the first name is waited for and
        // the other fields are asserted once it has appeared.
        StandIn.await(() -> text(screen, R.id.edt_first_name).equals("One"));
        assertEquals("Example", text(screen, R.id.edt_last_name));
        assertEquals("1004", text(screen, R.id.edt_customer_id));
        assertEquals("212", text(screen, R.id.edt_total_jump));
        assertEquals("$85.00", text(screen, R.id.edt_account_balance));
        // Opaque green for this $85.00 balance; a zero balance shows red in the Covid test.
        assertEquals(Color.argb(255, 0, 255, 0), ((TextView) screen.findViewById(R.id.edt_account_balance)).getCurrentTextColor());
        assertEquals("You are checked in.", text(screen, R.id.txt_checked_in));
        // the licence expires within two weeks, the reserve has expired, the medical is good
        assertEquals(Color.argb(255, 255, 165, 0), ((TextView) screen.findViewById(R.id.edt_license_expire)).getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.red), ((TextView) screen.findViewById(R.id.edt_rem_expire)).getCurrentTextColor());
        assertEquals(Color.argb(255, 0, 255, 0), ((TextView) screen.findViewById(R.id.edt_medical_ecpires)).getCurrentTextColor());
    }

    /** Opens the Covid questions of dropzone 103 for two@example.com and answers them (null: left empty). */
    private DropZoneMainMenu answerCovid(boolean fever, String temperature) throws Exception {
        // Replaces the defaults from setUp with a second jumper at dropzone 103, whose check-in
        // goes through the questions.
        signIn("fedcba9876543210fedcba9876543210", "7", "103", "Spadochron Przyklad");
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_check_in).performClick();
        // The dialog and its two rows appear later; getLatestDialog is read again on each check
        // because the dialog may not exist on the first one.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.questions_rv) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.questions_rv)).getChildCount() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView questions = dialog.findViewById(R.id.questions_rv);
        assertEquals("1) Have you had a fever in the last 14 days?", text(questions.getChildAt(0), R.id.question_text_view));
        // Row 0 is the yes/no fever question; row 1 holds the EditText for the temperature.
        questions.getChildAt(0).findViewById(fever ? R.id.yes_radio_button : R.id.no_radio_button).performClick();
        if (temperature != null) {
            ((EditText) questions.getChildAt(1).findViewById(R.id.ans_et)).setText(temperature);
        }
        // Submitting decides whether the check-in screen starts; each caller checks which outcome
        // occurred.
        dialog.findViewById(R.id.submit_tv).performClick();
        return menu;
    }

    @Test
    public void covidQuestionsPassedThenCheckedInOwingNothing() throws Exception {
        DropZoneMainMenu menu = answerCovid(false, "36.6");
        // Passing answers start CheckInActivity, built here from the menu's next Intent.
        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class, StandIn.nextScreen(menu)).setup().get();
        StandIn.await(() -> text(screen, R.id.edt_first_name).equals("Two"));
        assertEquals("You are checked in.", text(screen, R.id.txt_checked_in));
        // a balance of 0 shows red
        assertEquals(screen.getResources().getColor(R.color.red), ((TextView) screen.findViewById(R.id.edt_account_balance)).getCurrentTextColor());
    }

    @Test
    public void covidFailOrAnEmptyAnswerDoesNotCheckIn() throws Exception {
        DropZoneMainMenu menu = answerCovid(false, null);
        assertEquals("You must answer all the questions.", ShadowToast.getTextOfLatestToast());
        // A second run on a new menu, this time with a fever; only this second menu is checked for
        // a started activity below.
        menu = answerCovid(true, "36.6");
        StandIn.await(() -> "You cannot check in because you have symptoms of Covid-19.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void checkOutListsTheActivitiesAndChecksOutOnce() throws Exception {
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_check_out).performClick();
        CheckOutActivity screen = Robolectric.buildActivity(CheckOutActivity.class, StandIn.nextScreen(menu)).setup().get();
        ListView list = screen.findViewById(R.id.list_load);
        // Five rows are expected; row 4, the last, is built straight from the adapter rather than
        // read from the laid-out children.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Card payment", text(row, R.id.txt_row_descp1));
        assertEquals("$100.00", text(row, R.id.txt_row_amount1));
        // The checked-in state is stored as the string "false".
        assertEquals("false", pref.getIsCheckedIn());
        // checked out already: a second check-out is refused
        Robolectric.buildActivity(CheckOutActivity.class).setup();
        StandIn.await(() -> "You are not checked in.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void allowOrganizeIsSentAndShownAgainAndOrganizedShowsMyQrCode() throws Exception {
        // Log line counted for each set_organize_permission request answered with 200; before is
        // read first so that earlier requests in this run are not counted.
        String sent = "cfe_jumper/set_organize_permission -> 200";
        long before = StandIn.logged(sent);
        openMenuShowing(false).findViewById(R.id.check_allow_permission).performClick();
        // One click sends exactly one request, so the count must grow by one.
        StandIn.await(() -> StandIn.logged(sent) == before + 1);
        // No toast means no error message was shown for the change.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // the home opened again shows the stored choice, on and then off
        openMenuShowing(true).findViewById(R.id.check_allow_permission).performClick();
        // Turning the box off sends a second request, and the menu opened next must show the box
        // cleared.
        StandIn.await(() -> StandIn.logged(sent) == before + 2);
        DropZoneMainMenu menu = openMenuShowing(false);

        // The organized button opens a dialog with the QR image in myCode.
        menu.findViewById(R.id.btn_organized).performClick();
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.myCode);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // RGBLuminanceSource takes width × height ARGB pixels in row order, so the bitmap is
        // copied out that way before ZXing decodes it.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code carries the jumper id stored in setUp.
        assertEquals("4", decoded);
    }

    @Test
    public void loadTimerShowsTheSoonestLoadAndSetsTheAlarms() throws Exception {
        // Both reminder toggles are on, so two alarms are expected: one ten minutes and one five
        // minutes before take-off.
        pref.settogletenminut(true);
        pref.settoglefiveminut(true);
        // Read before the screen opens; the seeded load takes off about now + 2,400,000 ms, that
        // is 40 minutes later.
        long now = System.currentTimeMillis();
        DropZoneMainMenu menu = openMenu();
        menu.findViewById(R.id.btn_load_timer).performClick();
        LoaderTime screen = Robolectric.buildActivity(LoaderTime.class, StandIn.nextScreen(menu)).setup().get();
        StandIn.await(() -> text(screen, R.id.load_name).equals("Load 7"));
        // Forty minutes away; 0:39 is accepted too, because some time passes before the text is
        // drawn.
        assertTrue(text(screen, R.id.load_time).matches("0:(39|40)"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            // Time left before take-off when the alarm fires: an alarm at now + 1,800,000 gives
            // 2,400,000 − 1,800,000 = 600,000 ms, the ten-minute alarm. Each alarm must be within
            // 10 s of 600,000 or 300,000.
            long beforeTakeOff = now + 2_400_000 - alarm.getTriggerAtMs();
            assertTrue(beforeTakeOff + " ms", Math.abs(beforeTakeOff - 600_000) < 10_000 || Math.abs(beforeTakeOff - 300_000) < 10_000);
            // The pending intent must carry the notification action, and that action must resolve
            // to the AlarmDetails activity.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("com.norribex.activities.DisplayNotification", intent.getAction());
            assertEquals(AlarmDetails.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name);
        }
    }
}
