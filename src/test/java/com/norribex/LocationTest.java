/*
 * Drives the Help screen and the last-location screens under Robolectric and checks the toasts,
 * dialogs, map contents and intents that each button produces. Each test starts from fresh
 * preferences with fine location and phone-call permissions granted, and ends by stopping StandIn.
 * help() stores an access key and jumper id, then walks from the main menu through the dropzone
 * menu to Help, waiting first for the menu's own check-in to settle. gpsFix() feeds a GPS location
 * through the shadow LocationManager. lastLocationDialog() and mapOf() open the last-location
 * dialog and its map screen for a jumper id, and shownAt() checks what the map draws.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norribex.activities.DropZoneMainMenu;
import com.norribex.activities.HelpActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.MessageAlertActivity;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.utils.DialogLastLocationActivity;
import com.norribex.utils.LastLocationActivity;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Help: sending my location and calling the dropzone; a jumper's last location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Preferences handed back by StandIn.startFresh(); tests and helpers write the access key and
     * jumper id here before any screen is built.
     */
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        // The permissions are granted on the shadow application, so the screens' permission checks
        // pass and no runtime prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        // Runs after every test, so the next setUp starts over from fresh preferences.
        StandIn.stop();
    }

    /** Signs in as the seed's stored session of jumper 4 (dropzone 101) or 7 (103) and opens Help from the
     * dropzone menu's emergency button. */
    private HelpActivity help(String accessKey, String jumperId) throws Exception {
        pref.setAccessKey(accessKey);
        pref.setJumperId(jumperId);
        // The count of profile requests is taken before the menu opens, so the wait below can tell
        // a new profile request from earlier ones.
        long profiles = StandIn.logged("cfe_jumper/profile");
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.btn_dropzone_main_menu).performClick();
        // StandIn.nextScreen(home) gives the intent started by the dropzone button's click, and
        // the dropzone menu is built from that intent.
        DropZoneMainMenu menu = Robolectric.buildActivity(DropZoneMainMenu.class, StandIn.nextScreen(home)).setup().get();
        // Its check-in is answered (a message, or the profile request it makes), before Help opens: a late answer
        // closes whatever progress dialog shows then.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        // Both halves are needed: a toast or a higher profile count can appear while a call is
        // still running, and an idle OkHttp dispatcher alone can hold before the check-in has
        // started.
        StandIn.await(() -> (ShadowToast.shownToastCount() > 0 || StandIn.logged("cfe_jumper/profile") > profiles)
                && client.dispatcher().runningCallsCount() == 0);
        // Idling the main looper runs the callbacks that the answer posted to the UI thread before
        // the emergency button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.btn_emergency).performClick();
        Intent next = StandIn.nextScreen(menu);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared for equality, so any flag besides FLAG_ACTIVITY_CLEAR_TOP on the
        // intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        return Robolectric.buildActivity(HelpActivity.class, next).setup().get();
    }

    /** The device's GPS reports where the jumper is (once the screen listens for fixes). */
    private static void gpsFix(double lat, double lng) {
        // This first idle lets the screen register its location listener, because a fix simulated
        // before that would reach no listener.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        // The second idle delivers the simulated fix to the listener on the main looper, so the
        // screen holds the coordinates once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the button, waits until the toast count rises above toastsBefore, then checks the
     * newest toast's text. Callers pass the count they expect before the click, so three clicks in
     * a row pass 0, 1 and 2, and each click is checked against its own toast.
     */
    private static void toastAfter(HelpActivity help, int id, int toastsBefore, String text) throws Exception {
        help.findViewById(id).performClick();
        StandIn.await(() -> ShadowToast.shownToastCount() > toastsBefore);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hurtWalkingAndRidingBackSendMyLocation() throws Exception {
        HelpActivity help = help("0123456789abcdef0123456789abcdef", "4");
        gpsFix(40.5, -74.25);
        String sent = help.getString(R.string.location_sent_succesfully);
        // Hurt, walking back and riding back each send the same fix and each add one toast, so the
        // expected count before each click goes 0, 1, 2.
        toastAfter(help, R.id.btn_hurt, 0, sent);
        toastAfter(help, R.id.btn_walking_back, 1, sent);
        toastAfter(help, R.id.btn_ride_back, 2, sent);
    }

    @Test
    public void callingTheDropzoneConfirmsAndDialsItsNumber() throws Exception {
        HelpActivity help = help("0123456789abcdef0123456789abcdef", "4");
        help.findViewById(R.id.btn_dz_number).performClick();
        String ask = help.getString(R.string.call_this_num);  // after the "please wait" dialog
        // A please-wait dialog shows first, so the wait polls the latest alert dialog's message
        // until it is the call confirmation.
        StandIn.await(() -> ask.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The call intent is started only when the positive button of the confirmation is clicked.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = StandIn.nextScreen(help);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100911", call.getDataString());
    }

    @Test
    public void noFixYetABlockedJumperAndADropzoneWithoutNumber() throws Exception {
        HelpActivity help = help("fedcba9876543210fedcba9876543210", "7");
        // Before any GPS fix, Help toasts that it cannot fetch the coordinates. The current toast
        // count is passed because the check-in may already have shown toasts.
        toastAfter(help, R.id.btn_hurt, ShadowToast.shownToastCount(), help.getString(R.string.unable_fetch_langi_latitude));

        gpsFix(52.2297, 21.0122);
        help.findViewById(R.id.btn_walking_back).performClick();
        // With a fix in place, jumper 7's walking-back request is answered as blocked. The screen
        // then opens the message alert and shows the blocked toast.
        Intent blocked = StandIn.nextScreen(help);
        assertEquals(MessageAlertActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, blocked.getFlags());
        assertEquals(help.getString(R.string.jumper_block), ShadowToast.getTextOfLatestToast());

        // Jumper 7's dropzone has no number, so the call button only toasts instead of asking to
        // dial.
        toastAfter(help, R.id.btn_dz_number, ShadowToast.shownToastCount(), help.getString(R.string.currently_no_num));
    }

    /** A push (or notification) of type 14 about a jumper opens the dialog, which asks for their last location. */
    private DialogLastLocationActivity lastLocationDialog(String jumperId) throws Exception {
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        // The jumper id goes through the static field jumper_id, which is set before the activity
        // is built because the intent carries no extra.
        DialogLastLocationActivity.jumper_id = jumperId;
        Intent push = new Intent().setClassName(RuntimeEnvironment.getApplication(), DialogLastLocationActivity.class.getName());
        DialogLastLocationActivity dialog = Robolectric.buildActivity(DialogLastLocationActivity.class, push).setup().get();
        // The dialog's request counts as done once Util1.progressDialog is back to null.
        StandIn.await(() -> Util1.progressDialog == null);
        return dialog;
    }

    /** The dialog's "show in the app" opens the map screen. */
    private LastLocationActivity mapOf(String jumperId) throws Exception {
        DialogLastLocationActivity dialog = lastLocationDialog(jumperId);
        dialog.findViewById(R.id.tv_within).performClick();
        // The intent started by the "show in the app" click is checked for the map screen's class
        // before that screen is built from it.
        Intent next = StandIn.nextScreen(dialog);
        assertEquals(LastLocationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LastLocationActivity.class, next).setup().get();
    }

    private static GoogleMap map(LastLocationActivity screen) {
        // The one-element array lets the lambda store the map. getMapAsync delivers it through the
        // main looper, so the idle below must run first, or null would be returned.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) screen.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** One marker and one circle at the place, and the camera on it. */
    private static void shownAt(GoogleMap map, double lat, double lng) throws Exception {
        // The latitude is part of the wait because after a new search the previous single marker
        // stays until it is replaced, and a size check alone would pass too early.
        StandIn.await(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().latitude == lat);
        LatLng at = map.getMarkers().get(0).getPosition();
        // A tolerance of zero requires the longitude to come back exactly as it was sent.
        assertEquals(lng, at.longitude, 0);
        assertEquals(1, map.getCircles().size());
        assertEquals(at, map.getCircles().get(0).getCenter());
        assertEquals(at, map.getCameraPosition().target);
    }

    @Test
    public void aJumpersLastLocationOpensAsAMapsLink() throws Exception {
        DialogLastLocationActivity dialog = lastLocationDialog("7");
        dialog.findViewById(R.id.tv_map).performClick();
        Intent maps = StandIn.nextScreen(dialog);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The link places the stored latitude and longitude, comma separated, after loc: in the q
        // parameter.
        assertEquals("http://maps.google.com/maps?q=loc:52.2297,21.0122", maps.getDataString());
    }

    @Test
    public void aJumpersLastLocationShowsOnTheMapAndAnotherIsFoundById() throws Exception {
        HelpActivity help = help("0123456789abcdef0123456789abcdef", "4");
        // Jumper 4's location is sent first so that there is a place to find when id 4 is looked
        // up on the map screen below.
        gpsFix(40.5, -74.25);
        toastAfter(help, R.id.btn_hurt, 0, help.getString(R.string.location_sent_succesfully));

        LastLocationActivity last = mapOf("7");
        // The date and time fields come from jumper 7's stored last location.
        assertEquals("06/01/2025", ((TextView) last.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("14:05", ((TextView) last.findViewById(R.id.tv_time)).getText().toString());
        GoogleMap map = map(last);
        shownAt(map, 52.2297, 21.0122);

        ((EditText) last.findViewById(R.id.edt_jumperID)).setText("4");
        // Typing another id and tapping find moves the single marker, circle and camera to jumper
        // 4's place sent earlier in this test.
        last.findViewById(R.id.find).performClick();
        shownAt(map, 40.5, -74.25);
    }

    @Test
    public void unknownAndEmptyJumperIdsAreRefused() throws Exception {
        lastLocationDialog("99");
        // An unknown id yields the invalid-id toast as soon as the dialog's request has finished,
        // with no button pressed.
        assertEquals("Enter valid Jumper ID", ShadowToast.getTextOfLatestToast());

        LastLocationActivity last = mapOf("7");
        // With the id field empty, find is refused without a request, so the toast is checked at
        // once without waiting.
        last.findViewById(R.id.find).performClick();
        assertEquals("Please Enter Jumper ID", ShadowToast.getTextOfLatestToast());
        ((EditText) last.findViewById(R.id.edt_jumperID)).setText("99");
        last.findViewById(R.id.find).performClick();
        // A non-empty unknown id is sent as a request first, so this time the test has to wait for
        // the toast.
        StandIn.await(() -> "Enter valid Jumper ID".equals(ShadowToast.getTextOfLatestToast()));
    }
}
