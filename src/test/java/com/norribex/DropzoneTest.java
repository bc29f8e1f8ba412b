/*
 * Covers the jumper's list of dropzones: adding one from the full list after signing in with none,
 * selecting a dropzone, removing one with a swipe, and logging out from settings. Each test starts
 * from StandIn.startFresh() and signs in through LoginActivity with the shared password. It then
 * moves from screen to screen through the Intent each one started, and open checks that Intent
 * against the expected class. Results that come later are waited for with StandIn.await, and
 * refusals are read from the latest toast.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.activities.CompanySelectScreen;
import com.norribex.activities.DropZoneSelectScreen;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.SetDropZoneActivity;
import com.norribex.activities.SettingsMenu;
import com.norribex.swipe.SwipeMenuListView;
import com.norribex.utils.NorribexPreferences;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a dropzone, switching and removing dropzones, the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class DropzoneTest {
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Takes the Intent that from started last, asserts it names the expected activity class, then
     * builds and sets up that activity from it; the test fails if a different screen was started.
     */
    private static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        Intent next = StandIn.nextScreen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Fills in the login form and taps the login image; the returned screen is the one the next
     * open reads the started Intent from.
     */
    private static LoginActivity signIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText("jump1234");
        login.findViewById(R.id.imageview_login).performClick();
        return login;
    }

    /** A jumper with no dropzone signs in and is offered every dropzone. */
    private static DropZoneSelectScreen addScreen() throws Exception {
        CompanySelectScreen none = open(CompanySelectScreen.class, signIn("none@example.com"));
        // This account has no dropzone, so company select shows an alert whose neutral button
        // leads on to the full dropzone list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        return open(DropZoneSelectScreen.class, none);
    }

    /** Signs in two@example.com (last at dropzone 103) and opens MainMenu, then Settings. */
    private SettingsMenu settings() throws Exception {
        // Stored before login, so MainMenu and Settings open with dropzone 103 selected; the
        // logout test reads its name from the settings title.
        pref.setCompanySelectedID("103");
        MainMenu menu = open(MainMenu.class, signIn("two@example.com"));
        menu.findViewById(R.id.btn_settings_main_menu).performClick();
        return open(SettingsMenu.class, menu);
    }

    private static SwipeMenuListView listed(SetDropZoneActivity screen, int rows) throws Exception {
        SwipeMenuListView list = screen.findViewById(R.id.list_view_set_drop_zone);
        // Waits for the adapter and for exactly rows laid-out children; getChildAt reads only
        // these children, so rows not laid out are not counted.
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_company_row)).getText().toString();
    }

    /**
     * Sends one MotionEvent to v; down is the gesture's start time, shared by all its events, and
     * each event is recycled after dispatch.
     */
    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Slides the row open with the finger, then taps its Delete item. */
    private static void swipeDelete(SwipeMenuListView list, int row) {
        View r = list.getChildAt(row);
        float w = list.getWidth(), y = r.getTop() + r.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A leftward drag from w − 10 to w − 300, 290 px in all, at the row's vertical centre: a
        // small first move, then the long one.
        touch(list, t, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, t, MotionEvent.ACTION_MOVE, w - 60, y);
        touch(list, t, MotionEvent.ACTION_MOVE, w - 300, y);
        touch(list, t, MotionEvent.ACTION_UP, w - 300, y);
        // Running the main looper lets the row finish opening before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // The Delete item is treated as 90 dp wide at the right edge; at density 1 that is 90 px,
        // so the tap lands at w − 45, its centre.
        float itemWidth = 90 * list.getResources().getDisplayMetrics().density;
        t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, w - itemWidth / 2, y);
        touch(list, t, MotionEvent.ACTION_UP, w - itemWidth / 2, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingADropzoneListsItAndSelectsIt() throws Exception {
        DropZoneSelectScreen add = addScreen();
        ListView all = add.findViewById(R.id.list_view);
        // Three dropzones are offered, and the upper-case search filters them to one, so the
        // filter matches regardless of letter case.
        assertEquals(3, all.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.searchBarEdit)).setText("BEISPIEL");
        assertEquals(1, all.getAdapter().getCount());
        // Tapping that single row adds the dropzone, shows the added toast and opens
        // SetDropZoneActivity.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);

        SetDropZoneActivity mine = open(SetDropZoneActivity.class, add);
        assertEquals(add.getString(R.string.ur_dz_has_been_added), ShadowToast.getTextOfLatestToast());
        SwipeMenuListView list = listed(mine, 1);
        assertEquals("Fallschirm Beispiel Sued", name(list, 0));
        // Selecting the row opens MainMenu; the dropzone's settings are stored later, so the
        // currency is waited for and the other values are checked after it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(mine).getComponent().getClassName());
        StandIn.await(() -> "EUR".equals(pref.getcurrency()));
        assertEquals("102", pref.getCmpanySelectedID());
        assertEquals("DE", pref.getCountry());
        assertEquals("kg", pref.getunits_weight());
    }

    @Test
    public void aRefusedAddShowsTheServersMessage() throws Exception {
        DropZoneSelectScreen add = addScreen();
        StandIn.start(StandIn.SEED);  // the server restarted: the session is gone
        ListView all = add.findViewById(R.id.list_view);
        // Adding with a session the restarted server no longer knows.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your session is no longer valid. Please log in again.", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity leaves the queue as it is; no screen may have started.
        assertNull(shadowOf(add).peekNextStartedActivity());
    }

    @Test
    public void switchingAndRemovingDropzones() throws Exception {
        SettingsMenu settings = settings();
        settings.findViewById(R.id.btn_set_drop_zone).performClick();
        SetDropZoneActivity mine = open(SetDropZoneActivity.class, settings);
        SwipeMenuListView list = listed(mine, 2);
        assertEquals("Spadochron Przyklad", name(list, 1));

        // Row 1 is dropzone 103; swiping it away leaves one row.
        swipeDelete(list, 1);
        StandIn.await(() -> list.getChildCount() == 1);
        assertEquals("remove", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mine).peekNextStartedActivity());  // the Delete tap selects nothing
        assertEquals("Skydive Example North", name(list, 0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(mine).getComponent().getClassName());
        StandIn.await(() -> "USD".equals(pref.getcurrency()));
        assertEquals("101", pref.getCmpanySelectedID());
        // The gateway type for dropzone 101 is stored as the string "1".
        assertEquals("1", pref.getGatewayType());

        settings.findViewById(R.id.btn_set_drop_zone).performClick();
        // Reopening the list from settings reads it again, and it shows only one row, so the
        // removal persisted.
        SwipeMenuListView again = listed(open(SetDropZoneActivity.class, settings), 1);
        assertEquals("Skydive Example North", name(again, 0));
    }

    @Test
    public void aRefusedRemoveShowsTheServersMessageAndKeepsTheRow() throws Exception {
        SettingsMenu settings = settings();
        settings.findViewById(R.id.btn_set_drop_zone).performClick();
        // Two lists open on the same data, each showing two rows.
        SwipeMenuListView first = listed(open(SetDropZoneActivity.class, settings), 2);
        settings.findViewById(R.id.btn_set_drop_zone).performClick();
        SwipeMenuListView second = listed(open(SetDropZoneActivity.class, settings), 2);
        swipeDelete(first, 1);
        StandIn.await(() -> first.getChildCount() == 1);

        // The second list still shows the row the first list removed; removing it again is
        // refused, and that list keeps both rows.
        swipeDelete(second, 1);
        StandIn.await(() -> "You are not a member of Spadochron Przyklad.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, second.getChildCount());
    }

    @Test
    public void loggingOutFromSettingsOpensLoginAndClearsTheFlag() throws Exception {
        SettingsMenu settings = settings();
        assertEquals("Spadochron Przyklad", ((TextView) settings.findViewById(R.id.txt_company_name_main_menu)).getText().toString());
        settings.findViewById(R.id.btn_logout_main_screen).performClick();
        Intent login = StandIn.nextScreen(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exactly these two flags, so login becomes the only screen of a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        Field stored = NorribexPreferences.class.getDeclaredField("pref");  // the flag has no getter
        stored.setAccessible(true);
        // The default true comes back only when the key is missing, so false means logout wrote
        // false.
        assertFalse(((SharedPreferences) stored.get(pref)).getBoolean(NorribexPreferences.IS_LOGGED_IN, true));
    }
}
