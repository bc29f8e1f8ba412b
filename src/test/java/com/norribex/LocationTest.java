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

import com.norribex.activities.HelpActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.MessageAlertActivity;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Help: sending my location and calling the dropzone (J39); a jumper's last location (J40). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Signs in as the seed's stored session of jumper 4 (dropzone 101) or 7 (103) and opens Help from the menu. */
    private HelpActivity help(String accessKey, String jumperId) throws Exception {
        pref.setAccessKey(accessKey);
        pref.setJumperId(jumperId);
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_help_main_menu).performClick();
        Intent next = StandIn.nextScreen(menu);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HelpActivity.class, next).setup().get();
    }

    /** The device's GPS reports where the jumper is (once the screen listens for fixes). */
    private static void gpsFix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        toastAfter(help, R.id.btn_hurt, 0, sent);
        toastAfter(help, R.id.btn_walking_back, 1, sent);
        toastAfter(help, R.id.btn_ride_back, 2, sent);
    }

    @Test
    public void callingTheDropzoneConfirmsAndDialsItsNumber() throws Exception {
        HelpActivity help = help("0123456789abcdef0123456789abcdef", "4");
        help.findViewById(R.id.btn_dz_number).performClick();
        String ask = help.getString(R.string.call_this_num);  // after the "please wait" dialog
        StandIn.await(() -> ask.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent call = StandIn.nextScreen(help);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100911", call.getDataString());
    }

    @Test
    public void noFixYetABlockedJumperAndADropzoneWithoutNumber() throws Exception {
        HelpActivity help = help("fedcba9876543210fedcba9876543210", "7");
        toastAfter(help, R.id.btn_hurt, 0, help.getString(R.string.unable_fetch_langi_latitude));

        gpsFix(52.2297, 21.0122);
        help.findViewById(R.id.btn_walking_back).performClick();
        Intent blocked = StandIn.nextScreen(help);
        assertEquals(MessageAlertActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, blocked.getFlags());
        assertEquals(help.getString(R.string.jumper_block), ShadowToast.getTextOfLatestToast());

        toastAfter(help, R.id.btn_dz_number, ShadowToast.shownToastCount(), help.getString(R.string.currently_no_num));
    }
}
