/*
 * Robolectric tests that open the video loads screen from the main menu and check the list it
 * shows. Each test builds the screen through openFromMenu, uses StandIn.await to wait for the list
 * or a toast to appear, then reads row fields with text. setUp stores an access key before any
 * activity is built, and tearDown calls StandIn.stop after every test.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.activities.MainMenu;
import com.norribex.activities.VideoLoadActivity;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Video work loads: the loads a videographer films, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoLoadTest {
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static VideoLoadActivity openFromMenu() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_video_loads_main_menu).performClick();
        // Robolectric does not launch an activity that another one starts, so the next screen is
        // built from what StandIn.nextScreen(menu) returns.
        return Robolectric.buildActivity(VideoLoadActivity.class, StandIn.nextScreen(menu)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void assignedLoadsOpenOnTheNextOneWithItsQrCode() throws Exception {
        RecyclerView list = openFromMenu().findViewById(R.id.recyclerinmyload);
        // The list fills asynchronously; no row can be read until at least one child is laid out.
        StandIn.await(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        View next = list.getChildAt(0);
        assertEquals("Load 5", text(next, R.id.loadname));
        assertEquals("1 hr 30 mins", text(next, R.id.loadtime));
        // The expected value is the first name, last name and ledger name joined by single spaces,
        // in that order.
        assertEquals("Ben Cole Ben Cole", text(next, R.id.firstname) + " " + text(next, R.id.lastname) + " "
                + text(next, R.id.customerledgername));
        ImageView qr = next.findViewById(R.id.qrlist);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        list.scrollToPosition(0);
        // The list opens with the next load as its first child; after scrolling to position 0, the
        // first child is the earlier load, which has no QR and shows the noqr text instead.
        StandIn.await(() -> "Load 3".equals(text(list.getChildAt(0), R.id.loadname)));
        assertEquals("30 mins", text(list.getChildAt(0), R.id.loadtime));
        assertEquals("No Shred QR", text(list.getChildAt(0), R.id.noqr));

        // reload asks for the time of the load the app keeps (none is kept): the list stays as it is
        list.getRootView().findViewById(R.id.reload).performClick();
        // A null progressDialog is taken as the sign that the reload request has finished.
        StandIn.await(() -> Util1.progressDialog == null);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void noAssignedLoadsSaySo() throws Exception {
        // This seed has no video loads for the jumper, so the screen shows a toast and the adapter
        // stays empty.
        StandIn.start("src/test/resources/seed-no-video-loads.txt");
        RecyclerView list = openFromMenu().findViewById(R.id.recyclerinmyload);
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Load Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
