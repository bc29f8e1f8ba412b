/*
 * Tests the credential screens reached from the profile menu, the source and organization filters
 * of the credential list, the connection screens and the leaderboard. setUp gives each test fresh
 * preferences with ProfileTest.KEY and jumper "4". fromMenu opens ProfileTest.profileMenu, taps a
 * button and builds the screen it started. rows() waits for a list's adapter to hold a given
 * count, and row() binds a row by hand so its views can be read whether or not it fits on screen.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.activities.Credentials;
import com.norribex.activities.EditProfileMenu;
import com.norribex.activities.LeaderBoardActivity;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.SigmaActivity;
import com.norribex.activities.SigmaConnectionActivity;
import com.norribex.activities.SigmaUpdateActivity;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Credentials, Merit credentials and connections, the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        // The same access key the profile tests use, so the account matches theirs.
        pref.setAccessKey(ProfileTest.KEY);
        pref.setJumperId("4");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static <T extends Activity> T fromMenu(Class<T> screen, int button) throws Exception {
        EditProfileMenu menu = ProfileTest.profileMenu();
        menu.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each fromMenu call reads the
        // screen its own tap started.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(Activity a, int count) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waits for an exact count, not just an adapter, so a list still showing earlier data does
        // not satisfy it.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Row i as the list shows it (bound by hand: the rows need not fit on the screen). */
    @SuppressWarnings("unchecked")
    private static android.view.View row(RecyclerView list, int i) {
        // The unchecked cast lets a generic holder be created and bound. Each call makes a new
        // holder bound to position i.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String rowText(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    @Test
    public void credentialIsEditedSavedAndReadBack() throws Exception {
        Credentials c = fromMenu(Credentials.class, R.id.btn_credent);
        // The number field is filled once the credential has loaded; the other fields are read
        // after this wait.
        StandIn.await(() -> text(c, R.id.edt_last_name_profile).equals("123456"));
        assertEquals("United States Parachute Association", text(c, R.id.edt_first_name_profile));
        assertEquals("C", text(c, R.id.edt_nick_name_profile));
        // The expiry is formatted with the default locale's medium date style, as the screen is
        // expected to do, so the check does not depend on the device locale.
        String expires = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new GregorianCalendar(2027, Calendar.MARCH, 31).getTime());
        assertEquals(expires, text(c, R.id.edt_address_one_profile));
        ((EditText) c.findViewById(R.id.edt_last_name_profile)).setText("654321");
        c.findViewById(R.id.edt_nick_name_profile).performClick();
        // The rating field opens a list dialog, and item 3 is read back as "D" on the next visit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        c.findViewById(R.id.done_btn).performClick();
        // Util1.progressDialog is null once the save has finished; only then is the stored default
        // credential id checked.
        StandIn.await(() -> Util1.progressDialog == null);
        assertEquals("1", pref.getDEFAULT_CREDENTIAL_ID());

        Credentials again = fromMenu(Credentials.class, R.id.btn_credent);
        StandIn.await(() -> text(again, R.id.edt_last_name_profile).equals("654321"));
        assertEquals("D", text(again, R.id.edt_nick_name_profile));
        assertEquals("C-98765", text(again, R.id.edt_company_name_profile));
        again.findViewById(R.id.edt_first_name_profile).performClick();
        // Picking organization item 1 switches the organization and clears the number, which the
        // wait below relies on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StandIn.await(() -> text(again, R.id.edt_last_name_profile).isEmpty());
        assertEquals("British Parachute Association", text(again, R.id.edt_first_name_profile));
    }

    @Test
    public void credentialsAreListedBySourceAndOrganization() throws Exception {
        SigmaActivity s = fromMenu(SigmaActivity.class, R.id.btn_sigma);
        // Three rows with both filters at their first entry.
        rows(s, 3);
        Spinner sources = s.findViewById(R.id.spinner2), orgs = s.findViewById(R.id.spinner1);
        // The organization spinner fills later than the list, so it is awaited before its items
        // are read.
        StandIn.await(() -> orgs.getCount() == 3);
        assertEquals("All", orgs.getItemAtPosition(0).toString());
        assertEquals("USPA", orgs.getItemAtPosition(1).toString());
        assertEquals("APF", orgs.getItemAtPosition(2).toString());
        assertEquals("Merit", sources.getItemAtPosition(2).toString());
        sources.setSelection(2);
        // Source index 2 narrows the list to two rows, and organization index 2 then narrows it to
        // one.
        RecyclerView merit = rows(s, 2);
        assertEquals("USPA licence", rowText(merit, 0, R.id.edt_name));
        orgs.setSelection(2);
        RecyclerView apf = rows(s, 1);
        assertEquals("Not verified by APF", rowText(apf, 0, R.id.tv_error));
        orgs.setSelection(1);
        sources.setSelection(1);
        // The previous filter also left one row, so the wait checks the row's name as well as the
        // count to be sure the list has refreshed.
        StandIn.await(() -> s.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount() == 1
                && rowText(s.findViewById(R.id.recycler_view), 0, R.id.edt_name).equals("USPA membership"));
        assertEquals("USPA", rowText(s.findViewById(R.id.recycler_view), 0, R.id.tv_org_name));
    }

    @Test
    public void meritConnectionsAreToggledSavedAndLinksOpen() throws Exception {
        SigmaUpdateActivity u = fromMenu(SigmaUpdateActivity.class, R.id.btn_connect_sigma);
        RecyclerView list = rows(u, 2);
        assertEquals("Update My Merit Connections", text(u, R.id.tv_connect_sigma));
        android.view.View spadochron = row(list, 1);
        assertEquals("Spadochron Przyklad", ((TextView) spadochron.findViewById(R.id.tv_dropname)).getText().toString());
        // Tapping the check area of the second row toggles that connection; the button below saves
        // the change.
        spadochron.findViewById(R.id.ll_checklayout).performClick();
        u.findViewById(R.id.tv_connect_sigma).performClick();
        // The screen finishes after the save, and a success toast follows.
        StandIn.await(u::isFinishing);
        assertEquals(u.getString(R.string.updated_success), ShadowToast.getTextOfLatestToast());

        SigmaUpdateActivity again = fromMenu(SigmaUpdateActivity.class, R.id.btn_connect_sigma);
        RecyclerView saved = rows(again, 2);
        // Reopening shows the toggled connection as checked, so the change was stored.
        assertEquals(true, ((android.widget.CheckBox) row(saved, 1).findViewById(R.id.check1)).isChecked());
        again.findViewById(R.id.tv_disconnect_sigma).performClick();
        // Disconnect starts a view intent for the user's disconnect page.
        Intent disconnect = StandIn.nextScreen(again);
        assertEquals("https://merit.example/disconnect?user=m-4004", disconnect.getDataString());

        SigmaConnectionActivity connection = Robolectric.buildActivity(SigmaConnectionActivity.class).setup().get();
        StandIn.await(() -> text(connection, R.id.tv_connect_sigma).equals("Manage My Sigma Account"));
        // The manage button opens the sign-in page through a view intent.
        connection.findViewById(R.id.tv_connect_sigma).performClick();
        assertEquals("https://sig.ma/login", shadowOf(connection).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnconnectedJumperGetsTheMeritSignInLink() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_name)).setText("two@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("jump1234");
        login.findViewById(R.id.imageview_login).performClick();
        // The started screen is taken so the sign-in completes before the other account's
        // connection screen is opened.
        StandIn.nextScreen(login);
        SigmaUpdateActivity u = Robolectric.buildActivity(SigmaUpdateActivity.class).setup().get();
        // An account with no connection gets the connect label, and its button opens the authorize
        // page.
        StandIn.await(() -> text(u, R.id.tv_connect_sigma).equals("Connect My Merit Account"));
        u.findViewById(R.id.tv_connect_sigma).performClick();
        Intent signIn = StandIn.nextScreen(u);
        assertEquals(Intent.ACTION_VIEW, signIn.getAction());
        assertEquals("https://merit.example/authorize?client=norribex&state=1007", signIn.getDataString());
        // The first-time flag is still true after this flow.
        assertEquals(true, pref.isFirstTime());
    }

    @Test
    public void leaderboardListsThisYearsTopJumpers() throws Exception {
        LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        RecyclerView list = rows(board, 3);
        // The title ends with the current year from the device clock, so the expected text changes
        // with the year.
        assertEquals(board.getString(R.string.tit) + " " + Calendar.getInstance().get(Calendar.YEAR), text(board, R.id.title_txt));
        String[] names = {"Ben Sample", "Anna Example", "expired@example.com"}, jumps = {"57", "42", "12"};
        // Rows come in descending order of jump count: 57, 42, 12.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], rowText(list, i, R.id.txt_jumper_name));
            assertEquals(jumps[i], rowText(list, i, R.id.jump));
        }
        // bars are scaled against the top count and rounded: 42 of 57 is 73.7
        assertEquals(74, ((android.widget.ProgressBar) row(list, 1).findViewById(R.id.progress_bar)).getProgress());
    }
}
