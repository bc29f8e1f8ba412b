/*
 * Checks the four settings screens reached from the profile menu's privacy dialog, against the
 * backend StandIn restarts for each test, with jumper 4 signed in through ProfileTest's key. Each
 * test waits until the screen shows its loaded values, changes one, waits for the success toast,
 * then reopens the screen through the menu to see the change was stored by the backend, not only
 * shown. The tracking test also sets location permission and provider state, so that both the
 * prompt path and the direct-start path of MyService are exercised. A last test checks how a
 * screen reacts when the backend rejects the session.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norribex.activities.CommSettActivity;
import com.norribex.activities.EditProfileMenu;
import com.norribex.activities.Emergeny_loc_tracking;
import com.norribex.activities.NorribexFunctionsActivity;
import com.norribex.services.MyService;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The privacy dialog's screens: display name, logbook and notifications, communication, tracking. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        // startFresh clears the preferences, so the session is written after it.
        pref = StandIn.startFresh();
        pref.setAccessKey(ProfileTest.KEY);
        pref.setJumperId("4");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Opens one row of the profile menu's privacy dialog. */
    private static <T extends Activity> T open(Class<T> screen, int row) throws Exception {
        // Each call walks the whole path from MainMenu, so reopening builds a new screen that
        // loads its values again.
        EditProfileMenu menu = ProfileTest.profileMenu();
        menu.findViewById(R.id.btn_noti).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        // The privacy dialog is shown by the menu, so the menu starts the chosen screen; the check
        // fails at once if the row opens another screen.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static boolean on(Activity a, int id) {
        // Switches and check boxes are both CompoundButtons, so one helper reads either.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static void saved() throws InterruptedException {
        // Resetting after the match keeps the next saved() from matching this toast at once.
        StandIn.await(() -> "Successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void displayNameLogbookAndNotificationsAreReadAndSaved() throws Exception {
        NorribexFunctionsActivity f = open(NorribexFunctionsActivity.class, R.id.ll_functions);
        EditText nickname = f.findViewById(R.id.et_nickname);
        // The seeded nickname appearing shows the load has finished before the switches are read.
        StandIn.await(() -> "Skyfox".equals(nickname.getText().toString()));
        assertTrue(on(f, R.id.check3) && on(f, R.id.logbook_display_always) && on(f, R.id.switch_1) && on(f, R.id.switch_2));
        assertEquals(View.VISIBLE, nickname.getVisibility());
        nickname.setText("Ace");
        // After reopening, this click's save shows as both the never logbook option and the new
        // nickname.
        f.findViewById(R.id.logbook_linear3).performClick();
        saved();
        // Toggling switch_2 off saves on its own.
        f.findViewById(R.id.switch_2).performClick();
        saved();

        f = open(NorribexFunctionsActivity.class, R.id.ll_functions);
        // A final copy for the lambda, since f is reassigned.
        NorribexFunctionsActivity again = f;
        StandIn.await(() -> on(again, R.id.logbook_display_never));
        assertEquals("Ace", ((EditText) f.findViewById(R.id.et_nickname)).getText().toString());
        assertTrue(on(f, R.id.check3) && on(f, R.id.switch_1));
        assertFalse(on(f, R.id.switch_2));
        // Choosing ll_radio2 saves and then hides the nickname field.
        f.findViewById(R.id.ll_radio2).performClick();
        saved();
        assertEquals(View.GONE, f.findViewById(R.id.et_nickname).getVisibility());
    }

    @Test
    public void communicationSwitchesAreReadAndSaved() throws Exception {
        CommSettActivity c = open(CommSettActivity.class, R.id.ll_comm);
        // switch_7 turning on shows the seeded values have loaded.
        StandIn.await(() -> on(c, R.id.switch_7));
        assertTrue(on(c, R.id.switch_4) && on(c, R.id.switch_6));
        assertFalse(on(c, R.id.switch_1));
        // switch_1 starts off and is turned on; reopening checks it is stored.
        c.findViewById(R.id.switch_1).performClick();
        saved();

        CommSettActivity again = open(CommSettActivity.class, R.id.ll_comm);
        StandIn.await(() -> on(again, R.id.switch_1));
        assertTrue(on(again, R.id.switch_7) && on(again, R.id.switch_4));
        assertFalse(on(again, R.id.switch_2));
        // "from all dropzones" is saved as set
        again.findViewById(R.id.switch_2).performClick();
        saved();
        CommSettActivity third = open(CommSettActivity.class, R.id.ll_comm);
        // Reopening a third time shows switch_2 was stored as on.
        StandIn.await(() -> on(third, R.id.switch_2));
    }

    @Test
    public void trackingOnRegistersThePhoneAndOffStopsTheService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, turning tracking on goes through the prompt dialog rather than
        // starting the service at once.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Emergeny_loc_tracking t = open(Emergeny_loc_tracking.class, R.id.ll_emer);
        StandIn.await(() -> on(t, R.id.switch_2));

        t.findViewById(R.id.switch_1).performClick();
        // The alert and its custom view may appear only on a later looper pass, so both are
        // awaited.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_checkin) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_checkin).performClick();
        // Confirming the prompt sets the preference flag to "1" and starts MyService.
        assertEquals("1", pref.getLocationUp());
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The backend logs the registration with jumper 4 and the device's Firebase token; await
        // polls until such a line appears.
        String registered = "set_location_phone: jumper 4 device " + FirebaseInstanceId.getInstance().getToken();
        StandIn.await(() -> StandIn.logged(registered) > 0);
        // switch_2 is turned off and saved, to be checked after reopening.
        t.findViewById(R.id.switch_2).performClick();
        saved();

        Emergeny_loc_tracking again = open(Emergeny_loc_tracking.class, R.id.ll_emer);
        // The shared progress dialog being cleared is the signal that the reopened screen has
        // finished loading.
        StandIn.await(() -> Util1.progressDialog == null);
        assertFalse(on(again, R.id.switch_2));
        assertTrue(on(again, R.id.switch_1));
        // Turning tracking off needs no prompt: the flag becomes "0" and MyService is stopped at
        // once.
        again.findViewById(R.id.switch_1).performClick();
        assertEquals("0", pref.getLocationUp());
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // with location already on, turning tracking on starts the service at once
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        again.findViewById(R.id.switch_1).performClick();
        StandIn.await(() -> "1".equals(pref.getLocationUp()));
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anEndedSessionShowsTheServersMessage() throws Exception {
        // The backend answers this key as an ended session; the screen then shows the server's
        // message and leaves its switches unset.
        pref.setAccessKey("ffffffffffffffffffffffffffffffff");
        Activity c = Robolectric.buildActivity(CommSettActivity.class).setup().get();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your session is no longer valid. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertFalse(on(c, R.id.switch_4));
    }
}
