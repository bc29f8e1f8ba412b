/*
 * Exercises the logbook screen, its entry editor and its preferences against the seeded entries of
 * jumper 4, reading what the list, totals, toasts, dialogs and written files show. setUp stores an
 * access key and dropzone 101 and clears the static MainMenu.status and LogbookHistory.running.
 * open() goes from the main menu to the logbook and returns once loaded() sees both an adapter and
 * a jump total. rowsAfter() wraps each range button or date pick and returns the number of rows
 * shown, counting a hidden list as zero. pickDate() and swipeDelete() drive the date dialog and
 * the swipe menu through real views and touch events.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norribex.activities.Coverflow;
import com.norribex.activities.Imageview;
import com.norribex.activities.LogActivity;
import com.norribex.activities.LogbookHistory;
import com.norribex.activities.MainMenu;
import com.norribex.activities.PreferencesActivity;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

/** The logbook and its preferences, from the main menu, on the stand-in's entries of jumper 4. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")  // weeks start on Monday
public class LogbookTest {
    /**
     * Days before today of the five seeded entries. seededInYear() counts those that fall in a
     * given year, so the yearly expectations hold on whatever day the test runs.
     */
    private static final int[] SEEDED_DAYS_AGO = {0, 7, 30, 400, 800};
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        pref.setCompanySelectedID("101");
        MainMenu.status = "";
        // Both statics outlive an activity, so they are reset here so that a previous test cannot
        // change how the menu or the logbook starts.
        LogbookHistory.running = false;
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Takes the intent started by the last click, checks its target class, and builds that
     * activity from it with setup(), so the intent's extras reach the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = StandIn.nextScreen(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The logbook from the main menu, once today's entries and the totals are shown. */
    private static LogbookHistory open() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_logbook_main_menu).performClick();
        LogbookHistory log = next(menu, LogbookHistory.class);
        return loaded(log);
    }

    private static LogbookHistory loaded(LogbookHistory log) throws Exception {
        // The adapter is set when the entries load and total_jumps is filled when the totals
        // arrive, so both are awaited.
        StandIn.await(() -> list(log).getAdapter() != null && text(log, R.id.total_jumps).length() > 0);
        return log;
    }

    private static SwipeMenuListView list(Activity log) {
        return log.findViewById(R.id.listView_transcation);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String loadName(LogbookHistory log, int row) {
        // The row is built straight from the adapter with no parent layout, so rows can be read
        // while the list itself is unmeasured.
        View view = list(log).getAdapter().getView(row, null, list(log));
        return ((TextView) view.findViewById(R.id.load_name)).getText().toString();
    }

    /** Clicks, waits for the new list (or the no-data toast) and gives the number of rows shown. */
    private static int rowsAfter(LogbookHistory log, Runnable click) throws Exception {
        ListAdapter before = list(log).getAdapter();
        // Toasts are cleared first so that a no-data toast from this click can be told apart from
        // older ones.
        ShadowToast.reset();
        click.run();
        // The adapter is compared by identity: a reload installs a new adapter, while an empty
        // range keeps the old one and shows a toast instead.
        StandIn.await(() -> list(log).getAdapter() != before || ShadowToast.getLatestToast() != null);
        // An empty range hides the list while the old adapter remains, so visibility decides and a
        // hidden list counts as 0 rows.
        return list(log).getVisibility() == View.VISIBLE ? list(log).getAdapter().getCount() : 0;
    }

    private static int seededInYear(int year) {
        int n = 0;
        // For example, run on a mid-March day of year Y, the entries 0, 7 and 30 days back fall in
        // Y, 400 days back in Y-1 and 800 days back in Y-2, so Y gives 3 and Y-1 gives 1.
        for (int d : SEEDED_DAYS_AGO) n += LocalDate.now().minusDays(d).getYear() == year ? 1 : 0;
        return n;
    }

    private static Runnable pickDate(LogbookHistory log, int field, LocalDate date) {
        return () -> {
            log.findViewById(field).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.findViewById(R.id.btnSet).performClick();
        };
    }

    /** Swipes the first row open and taps its Delete. */
    private static void swipeDelete(LogbookHistory log) {
        SwipeMenuListView lv = list(log);
        // Robolectric lays nothing out on its own, so the list is measured and laid out at 480 by
        // 800 px to give the rows a size and position for the touches.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        int w = lv.getWidth(), y = lv.getChildAt(0).getHeight() / 2;
        // Each pair is an action and an x: a press 10 px from the right edge is dragged to 300 px
        // from it and released, a 290 px leftward swipe at half the first row's height.
        float[][] moves = {{MotionEvent.ACTION_DOWN, w - 10}, {MotionEvent.ACTION_MOVE, w - 60},
                {MotionEvent.ACTION_MOVE, w - 300}, {MotionEvent.ACTION_UP, w - 300}};
        long t = SystemClock.uptimeMillis();
        // Each event's time is 10 ms after the previous one, so the list sees an ordered gesture.
        // The action and x come from the array and y stays fixed.
        for (float[] m : moves) lv.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, (int) m[0], m[1], y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap lands 45 dp in from the right edge, on the opened Delete item. Density converts
        // dp to pixels.
        float x = w - log.getResources().getDisplayMetrics().density * 45;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRangeListsItsEntriesWithTheTotals() throws Exception {
        LogbookHistory log = open();
        // On opening, only today's entry is listed.
        assertEquals(1, list(log).getAdapter().getCount());
        assertEquals("Load 3", loadName(log, 0));
        assertEquals("105", text(log, R.id.total_jumps));  // 5 entries after start jump number 100
        assertEquals("1h 4m 30s", text(log, R.id.total_freefall));  // 3600 s + 270 s of the entries
        int year = LocalDate.now().getYear();
        // Pairs of a range button and its expected rows: this week, last week and today each hold
        // one seeded entry, 0 or 7 days back, and all holds the five.
        int[][] expected = {{R.id.btn_this_week, 1}, {R.id.btn_last_week, 1}, {R.id.btn_this_year, seededInYear(year)},
                {R.id.btn_last_year, seededInYear(year - 1)}, {R.id.btn_all, 5}, {R.id.btn_today, 1}};
        for (int[] e : expected) assertEquals(e[1], rowsAfter(log, () -> log.findViewById(e[0]).performClick()));
        // A start 30 days back lists the entries 0, 7 and 30 days back. Adding an end 7 days back
        // then leaves the entries 7 and 30 days back.
        assertEquals(3, rowsAfter(log, pickDate(log, R.id.edt_start, LocalDate.now().minusDays(30))));
        assertEquals(2, rowsAfter(log, pickDate(log, R.id.edt_end, LocalDate.now().minusDays(7))));
        // a range, then only a new end: the range's start stays
        assertEquals(seededInYear(year - 1), rowsAfter(log, () -> log.findViewById(R.id.btn_last_year).performClick()));
        // Last year's start stays while the end moves to yesterday, so the rows are last year's
        // plus this year's minus today's. On a March day that is 1 + 3 - 1 = 3.
        assertEquals(seededInYear(year - 1) + seededInYear(year) - 1, rowsAfter(log, pickDate(log, R.id.edt_end, LocalDate.now().minusDays(1))));
    }

    @Test
    public void swipeDeleteRemovesTheEntry() throws Exception {
        LogbookHistory log = open();
        // The all range is listed first so that the swiped row is known to be the newest, Load 3,
        // at the top.
        assertEquals(5, rowsAfter(log, () -> log.findViewById(R.id.btn_all).performClick()));
        assertEquals("Load 3", loadName(log, 0));
        swipeDelete(log);
        // The swipe must first shrink the shown list to four. The reload below then checks that
        // the entry stays gone and that Load 1 is now first.
        StandIn.await(() -> list(log).getAdapter().getCount() == 4);
        assertEquals(4, rowsAfter(log, () -> log.findViewById(R.id.btn_all).performClick()));
        assertEquals("Load 1", loadName(log, 0));
    }

    @Test
    public void aPickedPhotoIsUploadedAndThenOpens() throws Exception {
        LogbookHistory log = open();
        View row = list(log).getAdapter().getView(0, null, list(log));
        row.findViewById(R.id.images).performClick();
        assertEquals("No image uploaded yet.", ShadowToast.getTextOfLatestToast());
        // With no image yet, the row's dialog starts the photo picker from its negative button.
        // The idle runs that button's handler.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/1");
        // A real PNG from the app's drawables is registered as the content behind the picked URI,
        // so the upload reads actual image bytes.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/rw.png").toPath());
        shadowOf(log.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        ListAdapter before = list(log).getAdapter();
        // Returning RESULT_OK with the URI as data hands the pick back to the logbook. The logbook
        // uploads it and reloads the list with a new adapter, which the wait watches for.
        shadowOf(log).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        StandIn.await(() -> list(log).getAdapter() != before);

        // Once an image exists, the same button opens the image viewer, passing the uploaded
        // file's address and the entry id as extras.
        list(log).getAdapter().getView(0, null, list(log)).findViewById(R.id.images).performClick();
        Intent shown = StandIn.nextScreen(log);
        assertEquals(Imageview.class.getName(), shown.getComponent().getClassName());
        assertEquals("https://core.manifest-service.example/uploads/logbook/log1_1.png", shown.getStringExtra("url"));
        assertEquals("1", shown.getStringExtra("id"));
    }

    @Test
    public void exportWritesTheListedEntriesAsCsv() throws Exception {
        // The export writes to the public Downloads folder, so this permission is granted on the
        // shadow application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogbookHistory log = open();
        // The number of rows listed for this year decides how many data lines the file must have
        // below its header.
        int rows = rowsAfter(log, () -> log.findViewById(R.id.btn_this_year).performClick());
        log.findViewById(R.id.download_img).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.name_et)).setText("mylog");
        ask.findViewById(R.id.ok_tv).performClick();
        // The file is named from the text typed in the dialog plus .csv.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mylog.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals(1 + rows, lines.size());  // entries oldest first; today's last
        assertTrue(lines.get(0).startsWith("\"date\",\"dropzone_name\",\"load_name\",\"number\""));
        // The last line is today's entry, with its ISO date written using slashes. The line itself
        // is the failure message, so a mismatch shows what was written.
        assertTrue(lines.get(rows), lines.get(rows).startsWith("\"" + LocalDate.now().toString().replace('-', '/')
                + "\",\"Skydive Example North\",\"Load 3\",\"105\",\"4\",\"RW\",\"Sabre 170\",\"13000\",\"60\",\"Four-way\""));
        // a period with no entries exports nothing, not the period before
        assertEquals(0, rowsAfter(log, pickDate(log, R.id.edt_end, LocalDate.of(1990, 1, 1))));
        log.findViewById(R.id.download_img).performClick();
        // With the range empty, export only toasts and writes no file.
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
    }

    /** Adds an entry through + and gives the logbook shown after saving it. */
    private static LogbookHistory saved(LogbookHistory log, String load, String freefall) throws Exception {
        log.findViewById(R.id.btn_plus_detail_screen).performClick();
        LogActivity entry = next(log, LogActivity.class);
        ((EditText) entry.findViewById(R.id.edt_log_load_name)).setText(load);
        ((EditText) entry.findViewById(R.id.edt_log_num_jumpers)).setText("3");
        ((EditText) entry.findViewById(R.id.edt_log_altitude)).setText("13000");
        ((EditText) entry.findViewById(R.id.edt_log_freefall)).setText(freefall);
        // Saving starts a new logbook screen. loaded() waits for that screen's list and totals,
        // and it is returned in place of the old one.
        entry.findViewById(R.id.btn_save_log).performClick();
        return loaded(next(entry, LogbookHistory.class));
    }

    @Test
    public void aNewEntryIsSavedAndListed() throws Exception {
        LogbookHistory back = saved(open(), "Load 9", "45");
        // The new entry is dated today, so it joins Load 3 in the opening list at the top, and
        // total_jumps moves from 105 to 106.
        assertEquals(2, list(back).getAdapter().getCount());
        assertEquals("Load 9", loadName(back, 0));
        assertEquals("106", text(back, R.id.total_jumps));
        // without a freefall time, the list works it out from the exit altitude (90 s from 13000 ft)
        back = saved(back, "Load 10", "");
        assertEquals(3, list(back).getAdapter().getCount());
        View row = list(back).getAdapter().getView(0, null, list(back));
        assertEquals("Load 10", ((TextView) row.findViewById(R.id.load_name)).getText().toString());
        String freefall = ((TextView) row.findViewById(R.id.freefall_time)).getText().toString();
        assertTrue(freefall, freefall.startsWith("90"));
        // The total rises only by the 45 s typed for Load 9: 3870 s + 45 s = 3915 s, shown as 1h
        // 5m 15s. The 90 s worked out for Load 10 appears in its row only.
        assertEquals("1h 5m 15s", text(back, R.id.total_freefall));
    }

    @Test
    public void changedPreferencesAreSavedAndUsedByTheTotals() throws Exception {
        LogbookHistory log = open();
        log.findViewById(R.id.get_preferenceactivity).performClick();
        PreferencesActivity prefs = next(log, PreferencesActivity.class);
        // The fields are filled by a request, so the wait is on the counter showing the stored 100
        // before the other fields are read.
        StandIn.await(() -> text(prefs, R.id.edt_log_book_counter).equals("100"));
        assertEquals("13000", text(prefs, R.id.edt_default_exit_alt));
        assertEquals("Sabre 170", text(prefs, R.id.edt_default_canopy));
        assertEquals("RW", text(prefs, R.id.edt_default_format));
        // 01:00:00 is the 3600 s that the freefall total starts from.
        assertEquals("01:00:00", text(prefs, R.id.edt_free_fall_time));

        ((EditText) prefs.findViewById(R.id.edt_log_book_counter)).setText("200");
        ((EditText) prefs.findViewById(R.id.edt_free_fall_time)).setText("");  // empty: not sent, stays 3600 s
        ((EditText) prefs.findViewById(R.id.edt_default_exit_alt)).setText("14000");
        prefs.findViewById(R.id.edt_default_format).performClick();
        // The format picker's dialog holds the Coverflow as the first child of its content view.
        Coverflow cover = (Coverflow) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Clicking position 10 of the cover flow sets the format field to Tandem and closes the
        // choice.
        cover.performItemClick(cover.getAdapter().getView(10, null, cover), 10, 10);
        assertEquals("Tandem", text(prefs, R.id.edt_default_format));
        prefs.findViewById(R.id.btn_prefrense).performClick();
        LogbookHistory after = loaded(next(prefs, LogbookHistory.class));
        assertEquals("Preferences updated. Please check in again.", ShadowToast.getTextOfLatestToast());
        // The new counter of 200 plus the five entries gives 205. The freefall total keeps 1h 4m
        // 30s because the emptied time was not sent.
        assertEquals("205", text(after, R.id.total_jumps));
        assertEquals("1h 4m 30s", text(after, R.id.total_freefall));
        // The chosen altitude and format are also written to the local preferences that the test
        // read at setUp.
        assertEquals("14000", pref.getDefaultExtAlt());
        assertEquals("Tandem", pref.getDEFAULT_FORMATION());
    }

    @Test
    public void anEmptyRangeAndARefusedDeleteSayWhy() throws Exception {
        LogbookHistory log = open();
        // An end date in 1990 leaves no entries, so the list hides and the toast names the empty
        // range.
        assertEquals(0, rowsAfter(log, pickDate(log, R.id.edt_end, LocalDate.of(1990, 1, 1))));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("No data found for ["));

        assertEquals(5, rowsAfter(log, () -> log.findViewById(R.id.btn_all).performClick()));
        // The replaced access key makes the delete request fail with the session message. The row
        // stays, and the list keeps all five entries.
        pref.setAccessKey("expired");
        ShadowToast.reset();
        swipeDelete(log);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your session is no longer valid. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list(log).getAdapter().getCount());
    }
}
