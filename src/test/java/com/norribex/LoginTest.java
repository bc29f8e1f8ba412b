/*
 * Signs in through the login screen under Robolectric and checks where each account lands and what
 * the preferences hold afterwards. signIn() builds the login activity, fills in the email and
 * password and taps the login image. Each test then reads the intent started next, the latest
 * toast and the stored preferences. An account with one dropzone goes to the main menu, an account
 * with two goes to the dropzone choice, and wrong or empty credentials start no screen.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norribex.activities.CompanySelectScreen;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.MainMenu;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in and choosing one of several dropzones. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Fresh preferences for each test. One test seeds the selected dropzone before signing in, and
     * the others read what sign-in stored.
     */
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.imageview_login).performClick();
        return login;
    }

    @Test
    public void oneDropzoneOpensMainMenu() throws Exception {
        // The dropzone id is stored before sign-in, while its name and the jumper id come from the
        // sign-in answer.
        pref.setCompanySelectedID("101");
        LoginActivity login = signIn("one@example.com", "jump1234");
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(login).getComponent().getClassName());
        assertEquals("Skydive Example North", pref.getCmpanySelected());
        assertEquals("4", pref.getJumperId());
    }

    @Test
    public void severalDropzonesOpenTheChoiceAndTheChosenOneIsStored() throws Exception {
        LoginActivity login = signIn("two@example.com", "jump1234");
        Intent choice = StandIn.nextScreen(login);
        assertEquals(CompanySelectScreen.class.getName(), choice.getComponent().getClassName());

        CompanySelectScreen select = Robolectric.buildActivity(CompanySelectScreen.class, choice).setup().get();
        ListView list = select.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the second row stores that dropzone's id, name, currency, country and gateway
        // type, then opens the main menu.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(select).getComponent().getClassName());
        assertEquals("103", pref.getCmpanySelectedID());
        assertEquals("Spadochron Przyklad", pref.getCmpanySelected());
        assertEquals("PLN", pref.getcurrency());
        assertEquals("PL", pref.getCountry());
        assertEquals("8", pref.getGatewayType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = signIn("one@example.com", "wrong");
        // The rejection arrives asynchronously, so the test waits for a toast and then compares it
        // with the server's message text.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The e-mail address or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() throws Exception {
        LoginActivity login = signIn("", "");
        // Empty fields are refused before any request: the toast is already there, no progress
        // dialog was opened and no screen was started.
        assertEquals(login.getString(R.string.plz_fill_all_credential), ShadowToast.getTextOfLatestToast());
        assertNull(Util1.progressDialog);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
