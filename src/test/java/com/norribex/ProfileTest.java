/*
 * Exercises the profile menu reached from MainMenu, against the backend StandIn restarts for each
 * test, with jumper 4 signed in through preferences. Changes are typed into the menu's chain of
 * input dialogs: enter() fills the newest alert and confirms it, which brings up the next step,
 * and mismatches are refused on the spot before any request. Successful changes are proven by a
 * real login through LoginActivity with the new credentials, while links, log out and the deep
 * link are checked through the intents they start. profileMenu and KEY are also used by
 * PrivacySettingsTest.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.activities.EditProfile;
import com.norribex.activities.EditProfileMenu;
import com.norribex.activities.LoginActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.SplashScreenActivity;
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

/** The profile menu: e-mail, password, PIN, waiver, privacy links, log out, the deep link. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Package-visible so PrivacySettingsTest signs in with the same key.
     */
    static final String KEY = "0123456789abcdef0123456789abcdef";
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        // startFresh clears the preferences, so the session and e-mail are written after it.
        pref = StandIn.startFresh();
        pref.setAccessKey(KEY);
        pref.setJumperId("4");
        pref.setUserEmailID("one@example.com");
        pref.setCompanySelectedID("101");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** MainMenu's Profile entry opens the profile menu. */
    static EditProfileMenu profileMenu() throws Exception {
        // A new MainMenu each call, so each opened menu starts from what the preferences hold now.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_profile_main_menu).performClick();
        Intent next = StandIn.nextScreen(menu);
        // Fails early if the profile button opens another screen.
        assertEquals(EditProfileMenu.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileMenu.class, next).setup().get();
    }

    /** Types into the menu's current input dialog and confirms it. */
    private static void enter(String text) {
        // Always the newest alert, so a multi-step change is filled in the order its dialogs
        // appear: for a password the current one, the new one, then its repetition.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogue_edit_text)).setText(text);
        dialog.findViewById(R.id.btn_cnfrm).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Awaited, since these toasts follow a backend reply.
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void signIn(String email, String password) throws Exception {
        // A real login request; only accepted credentials lead to MainMenu.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.imageview_login).performClick();
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void changesEmailPasswordAndPin() throws Exception {
        EditProfileMenu menu = profileMenu();
        // A password change takes three entries: current, new, and the new one repeated.
        menu.findViewById(R.id.btn_edt_password).performClick();
        enter("jump1234");
        enter("skydive99");
        enter("skydive99");
        awaitToast(menu.getString(R.string.pswd_chnge_successfully));
        // An e-mail change takes two entries: the new address and its repetition.
        menu.findViewById(R.id.btn_edt_email).performClick();
        enter("anna@example.com");
        enter("anna@example.com");
        awaitToast(menu.getString(R.string.email_chnge_successfully));
        // The PIN change follows the same two-entry pattern.
        menu.findViewById(R.id.btn_edt_pin).performClick();
        enter("4321");
        enter("4321");
        awaitToast(menu.getString(R.string.pin_chnge_successfully));
        // Logging in with the new e-mail and password shows both changes were stored by the
        // backend.
        signIn("anna@example.com", "skydive99");
    }

    @Test
    public void mismatchesAreRefusedWithoutARequestAndTheServerRefusesAWrongPassword() throws Exception {
        EditProfileMenu menu = profileMenu();
        menu.findViewById(R.id.btn_edt_password).performClick();
        enter("");
        // Read at once without awaiting, since this refusal needs no request.
        assertEquals(menu.getString(R.string.plz_fill_all_credential), ShadowToast.getTextOfLatestToast());
        enter("jump1234");
        enter("skydive99");
        // A confirmation that differs by one character is refused.
        enter("skydive98");
        assertEquals(menu.getString(R.string.new_pswd_confirm), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.btn_edt_password).performClick();
        enter("jump1234");
        enter("skydive99");
        // A difference in case alone also counts as a mismatch.
        enter("SKYDIVE99");
        assertEquals(menu.getString(R.string.new_pswd_confirm), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.btn_edt_email).performClick();
        enter("anna@example.com");
        enter("ana@example.com");
        assertEquals(menu.getString(R.string.new_email_confirm), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.btn_edt_pin).performClick();
        enter("4321");
        enter("1234");
        assertEquals(menu.getString(R.string.new_pin_confirm), ShadowToast.getTextOfLatestToast());

        // Only this attempt reaches the backend, which rejects the wrong current password.
        menu.findViewById(R.id.btn_edt_password).performClick();
        enter("wrong-one");
        enter("skydive99");
        enter("skydive99");
        awaitToast("The old password is incorrect.");
        // The original password still logs in, so the refused change stored nothing.
        signIn("one@example.com", "jump1234");
    }

    @Test
    public void waiverOpensInTheBrowser() throws Exception {
        EditProfileMenu menu = profileMenu();
        menu.findViewById(R.id.btn_waiver).performClick();
        // nextScreen waits for the browser intent rather than reading it at once.
        Intent browser = StandIn.nextScreen(menu);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://waivers.example/skydive-example-north", browser.getDataString());
    }

    @Test
    public void privacyPolicyAndForgetMeOpenTheirIntents() throws Exception {
        EditProfileMenu menu = profileMenu();
        menu.findViewById(R.id.btn_noti).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.ll_privacy_policy).performClick();
        // Read at once: the privacy policy link starts its browser intent directly on the click.
        Intent policy = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://company.example/page/privacy_policy/", policy.getDataString());

        privacy.findViewById(R.id.ll_forgot).performClick();
        // The forget-me row asks first; tapping tv_cancel in that dialog still starts the mail
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The mail intent is wrapped in EXTRA_INTENT of the started intent, as a chooser intent
        // holds its target.
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("info@support.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void logoutClearsTheStoredDataButThePrivacyPromptFlag() throws Exception {
        // Set before logout to check that this one flag survives it.
        pref.setPrivacyFeaturePrompt(true);
        EditProfileMenu menu = profileMenu();
        menu.findViewById(R.id.btn_logout).performClick();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the login screen replaces the earlier screens of the
        // task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout clears the stored key and jumper id.
        assertEquals("", pref.getAccessKey());
        assertEquals("", pref.getJumperId());
        assertTrue(pref.getPrivacyFeaturePrompt());
    }

    @Test
    public void jumperLinkOpensTheJumpersOwnProfile() throws Exception {
        pref.setShowEmailPassword(true);
        // A deep link whose path has the segment jumper followed by the signed-in jumper's id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://core.manifest-service.example/jumper/4"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, link).setup().get();
        Intent next = StandIn.nextScreen(splash);
        // The splash screen passes the path's first segment on to MainMenu, which then opens
        // EditProfile without a click.
        assertEquals("jumper", next.getStringExtra("DEEP_LINK_URI_PATH"));
        Activity menu = Robolectric.buildActivity(MainMenu.class, next).setup().get();
        Intent profile = shadowOf(menu).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), profile.getComponent().getClassName());
        EditProfile screen = Robolectric.buildActivity(EditProfile.class, profile).setup().get();
        TextView name = screen.findViewById(R.id.txt_name_profile);
        // The name arrives from the backend, so the field is polled until it is filled.
        StandIn.await(() -> name.getText().length() > 0);
        assertEquals("Anna Example", name.getText().toString());
        // The profile shown is the signed-in jumper's own, with id 4.
        assertEquals("Jumper ID: 4", ((TextView) screen.findViewById(R.id.txt_jumper_id_profile)).getText().toString());
    }
}
