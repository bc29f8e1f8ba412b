/*
 * Drives the account screens under Robolectric: each test builds a real activity, types into its
 * fields, taps its buttons and checks the toasts, dialogs and started intents that follow. setUp
 * takes fresh preferences from StandIn.startFresh before each test, and tearDown calls
 * StandIn.stop afterwards. The private helpers sign in, type into an activity or dialog, read the
 * latest toast and read the class of the next started screen. Any check that depends on work
 * finishing later first polls a condition through StandIn.await instead of asserting at once.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norribex.activities.ChangePinActivity;
import com.norribex.activities.CompanySelectScreen;
import com.norribex.activities.EnterEmailSignUpActivity;
import com.norribex.activities.ForgotPassword;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.LoginSignUpActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.NewPasswordActivity;
import com.norribex.activities.PrivacyTermsActivity;
import com.norribex.activities.SignInPrivacyTermsActivity;
import com.norribex.activities.SignUpActivity;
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

/** The account jobs: expired password, forgotten password, sign-up, privacy and terms. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Preferences for the running test, replaced in every setUp, so a test can set values such as
     * the selected company before it signs in.
     */
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
    }

    @After
    public void tearDown() {
        // Matches the StandIn.startFresh in setUp, so it runs once after every test.
        StandIn.stop();
    }

    /**
     * Builds a new LoginActivity, fills both fields and taps the login image, then returns at once
     * without waiting for the outcome. Callers read the result through toast(), next() or the
     * latest dialog.
     */
    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.imageview_login).performClick();
        return login;
    }

    /**
     * Both overloads cast the view to EditText, so an id that names some other kind of view throws
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * Waits for any toast, returns its text, then resets the shadow so that the next call waits
     * for a new toast. Without the reset, two checks in a row could read the same message twice.
     */
    private static String toast() throws InterruptedException {
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static String next(Activity a) throws InterruptedException {
        // Throws NullPointerException if the next intent has no explicit component, for example an
        // implicit view intent.
        return StandIn.nextScreen(a).getComponent().getClassName();
    }

    @Test
    public void expiredPasswordIsChangedAndTheNewOneSignsIn() throws Exception {
        // A company is chosen before sign-in, so the second sign-in at the end lands on MainMenu.
        // The sign-up test sets none, and its sign-in lands on CompanySelectScreen instead.
        pref.setCompanySelectedID("101");
        signIn("expired@example.com", "jump1234");
        // ProgressDialog extends AlertDialog, so the latest alert can still be the spinner;
        // waiting until it is not one makes sure the expiry message is the one read.
        StandIn.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your password has expired. Please choose a new one.", shadowOf(alert).getMessage());
        // The neutral button opens the change dialog; the wait below ends once the latest dialog
        // has the new-password field.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.new_password) != null);

        Dialog change = ShadowDialog.getLatestDialog();
        type(change, R.id.new_password, "newpass99");
        type(change, R.id.new_password2, "newpass98");
        // Three attempts run in order: fields that differ, a matching but five-character "short"
        // below the 8-character minimum, and then a valid pair.
        change.findViewById(R.id.expired_password_confirm_btn).performClick();
        assertEquals("Passwords don't match", toast());
        type(change, R.id.new_password, "short");
        type(change, R.id.new_password2, "short");
        change.findViewById(R.id.expired_password_confirm_btn).performClick();
        assertEquals("Password must be at least 8 characters", toast());
        type(change, R.id.new_password, "newpass99");
        type(change, R.id.new_password2, "newpass99");
        change.findViewById(R.id.expired_password_confirm_btn).performClick();
        assertEquals("Your password has been changed.", toast());
        // After a successful change the dialog must be dismissed.
        assertFalse(change.isShowing());

        // Signing in again with the new password reaches MainMenu, which shows the change took
        // effect.
        assertEquals(MainMenu.class.getName(), next(signIn("expired@example.com", "newpass99")));
    }

    @Test
    public void forgottenPasswordFromTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot_password).performClick();
        // The link is checked by the intent's class before that intent is used to build the next
        // screen.
        Intent open = StandIn.nextScreen(login);
        assertEquals(ForgotPassword.class.getName(), open.getComponent().getClassName());
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, open).setup().get();

        forgot.findViewById(R.id.btn_forgot_send).performClick();
        // Sending with an empty field shows the fill-email string resource.
        assertEquals(forgot.getString(R.string.plz_fill_email), toast());
        type(forgot, R.id.edt_forgot_email, "nobody@example.com");
        forgot.findViewById(R.id.btn_forgot_send).performClick();
        assertEquals("No account uses this e-mail address.", toast());
        type(forgot, R.id.edt_forgot_email, "one@example.com");
        forgot.findViewById(R.id.btn_forgot_send).performClick();
        // A known address returns the user to LoginActivity and shows the sent-password message.
        assertEquals(LoginActivity.class.getName(), next(forgot));
        assertEquals(forgot.getString(R.string.new_password_sent_toEmail), toast());

        // After the reset the old password no longer signs in.
        signIn("one@example.com", "jump1234");
        assertEquals("The e-mail address or password is incorrect.", toast());
    }

    @Test
    public void signUpForATakenEmailOffersTheReset() throws Exception {
        EnterEmailSignUpActivity enter = Robolectric.buildActivity(EnterEmailSignUpActivity.class).setup().get();
        type(enter, R.id.edt_sign_up_email, "two@example.com");
        enter.findViewById(R.id.btn_next).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        // A taken address brings up a dialog; its forget button requests the reset for that
        // address.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_forget_pin).performClick();
        assertEquals(LoginActivity.class.getName(), next(enter));
        // Reads the latest toast directly, without the wait and reset that toast() adds.
        assertEquals(enter.getString(R.string.new_password_sent_toEmail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpCreatesAnAccountThatSignsIn() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Agreeing to the terms starts the e-mail screen, which is built from that intent.
        signUp.findViewById(R.id.btn_agree).performClick();
        EnterEmailSignUpActivity enter = Robolectric.buildActivity(EnterEmailSignUpActivity.class,
                StandIn.nextScreen(signUp)).setup().get();
        enter.findViewById(R.id.btn_next).performClick();
        assertEquals(enter.getString(R.string.plz_fill_email), toast());
        type(enter, R.id.edt_sign_up_email, "new@example.com");
        enter.findViewById(R.id.btn_next).performClick();
        Intent pinIntent = StandIn.nextScreen(enter);
        // The address travels to the PIN screen as the "email" extra.
        assertEquals("new@example.com", pinIntent.getStringExtra("email"));

        ChangePinActivity pin = Robolectric.buildActivity(ChangePinActivity.class, pinIntent).setup().get();
        type(pin, R.id.edt_current_pin, "123456");
        type(pin, R.id.edt_confirm_pin, "654321");
        pin.findViewById(R.id.btn_change_pin).performClick();
        // Two different PINs are refused before the matching pair goes through.
        assertEquals(pin.getString(R.string.pin_not_match), toast());
        type(pin, R.id.edt_confirm_pin, "123456");
        pin.findViewById(R.id.btn_change_pin).performClick();
        Intent passwordIntent = StandIn.nextScreen(pin);
        // The confirmed PIN is passed on as the "pin" extra.
        assertEquals("123456", passwordIntent.getStringExtra("pin"));

        NewPasswordActivity password = Robolectric.buildActivity(NewPasswordActivity.class, passwordIntent).setup().get();
        type(password, R.id.edt_new_password, "skydive99");
        type(password, R.id.edt_confirm_new_password, "skydive98");
        password.findViewById(R.id.btn_save_password).performClick();
        assertEquals(password.getString(R.string.password_not_match), toast());
        type(password, R.id.edt_confirm_new_password, "skydive99");
        password.findViewById(R.id.btn_save_password).performClick();
        // Saving starts two screens, and the two next() calls check them in the order they were
        // started.
        assertEquals(LoginSignUpActivity.class.getName(), next(password));
        assertEquals(LoginActivity.class.getName(), next(password));

        // Fresh preferences hold no selected company, so this sign-in leads to
        // CompanySelectScreen.
        assertEquals(CompanySelectScreen.class.getName(), next(signIn("new@example.com", "skydive99")));
    }

    /** The text of a page: the TextView in the ScrollView under its header. */
    private static String body(Activity page) {
        // Relies on the layout shape: the content root's first child holds the header at index 0
        // and a ScrollView at index 1, which wraps a TextView. Any other shape fails with a
        // ClassCastException or a null.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) ((ScrollView) root.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    @Test
    public void privacyAndTermsOpenAndGoBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_signin_terms).performClick();
        Intent terms = StandIn.nextScreen(login);
        assertEquals(SignInPrivacyTermsActivity.class.getName(), terms.getComponent().getClassName());
        SignInPrivacyTermsActivity termsScreen = Robolectric.buildActivity(SignInPrivacyTermsActivity.class, terms)
                .setup().get();
        // The page shows the full terms string resource.
        assertEquals(termsScreen.getString(R.string.terms_of_use_text), body(termsScreen));
        termsScreen.findViewById(R.id.btn_back_signin_privacy).performClick();
        // The back button finishes the page rather than starting another screen.
        assertTrue(termsScreen.isFinishing());

        login.findViewById(R.id.txt_signin_privacy).performClick();
        Intent privacy = StandIn.nextScreen(login);
        assertEquals(PrivacyTermsActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyTermsActivity privacyScreen = Robolectric.buildActivity(PrivacyTermsActivity.class, privacy)
                .setup().get();
        assertEquals(privacyScreen.getString(R.string.privacy_policy_text), body(privacyScreen));
        privacyScreen.findViewById(R.id.btn_back_privacy).performClick();
        assertTrue(privacyScreen.isFinishing());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.txt_privacy_statements).performClick();
        // The privacy link on the sign-up screen opens the same privacy page as the login link.
        assertEquals(PrivacyTermsActivity.class.getName(), next(signUp));
        // Nothing else is started after it, so the tap starts exactly one screen.
        assertNull(shadowOf(signUp).peekNextStartedActivity());
    }
}
