/*
 * Drives TransactionActivity under Robolectric against StandIn's seed ledger: details by period
 * and type, totals grouped by item, and CSV download. setUp stores a session for jumper 4 with USD
 * currency, builds the screen and waits for today's two items and the balance. Every test starts
 * from that loaded state. Helpers read a TextView of the screen or of an inflated adapter row.
 * pick moves one end of the date range to a number of days before today through the app's own
 * picker dialog. Each change of period, type or date reloads asynchronously, and the tests await
 * the item count.
 */
package com.norribex;

import static com.norribex.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norribex.activities.TransactionActivity;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

/** Transactions: the ledger of one@example.com in seed.txt, balance 85.00, 4 block jumps. */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {
    /**
     * A fresh activity per test, built in setUp.
     */
    private TransactionActivity screen;

    @Before
    public void setUp() throws Exception {
        NorribexPreferences pref = StandIn.startFresh();
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        pref.setJumperId("4");
        pref.setcurrency("USD");
        // started as DropZoneMainMenu starts it; the first load is today's details and the balance
        screen = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        // Both values are awaited because the details and the balance fill in separately.
        await(() -> text(R.id.tv_total_items).equals("2") && !text(R.id.txt_current_balance).isEmpty());
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String row(int list, int pos, int id) {
        ListView view = screen.findViewById(list);
        return ((TextView) view.getAdapter().getView(pos, null, view).findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /** Picks a date some days back for one end of the range, as the user does in the picker. */
    private void pick(int field, int daysBack) {
        click(field);
        Dialog picker = ShadowDialog.getLatestDialog();
        LocalDate d = LocalDate.now().minusDays(daysBack);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.findViewById(R.id.btnSet).performClick();
    }

    @Test
    public void detailsByPeriodTypeAndCustomDatesAreListedAndDownloaded() throws Exception {
        // The balance shows with a leading space and one decimal, while list totals use two
        // decimals.
        assertEquals(" $85.0", text(R.id.txt_current_balance));
        assertEquals("4", text(R.id.txt_current_block));
        assertEquals("$75.00", text(R.id.tv_tot_amt));
        assertEquals("Card payment", row(R.id.listView_transcation, 0, R.id.txt_row_description));
        assertEquals("$25.00", row(R.id.listView_transcation, 1, R.id.txt_row_amount));

        // The jumps filter over today leaves one item, on load 3.
        click(R.id.btn_jumps_f);
        await(() -> text(R.id.tv_total_items).equals("1"));
        assertEquals("Load 3", row(R.id.listView_transcation, 0, R.id.txt_row_load));
        // Moving the start 10 days back widens the jumps to two items totalling $50.00.
        pick(R.id.edt_start, 10);
        await(() -> text(R.id.tv_total_items).equals("2"));
        assertEquals("$50.00", text(R.id.tv_tot_amt));
        // Clearing the type over the same range gives four items.
        click(R.id.btn_data_all_f);
        await(() -> text(R.id.tv_total_items).equals("4"));
        // Today after another period asks for today again
        click(R.id.btn_today);
        await(() -> text(R.id.tv_total_items).equals("2"));
        // Today sets both ends of the range to the same date.
        assertEquals(text(R.id.edt_end), text(R.id.edt_start));
        click(R.id.btn_all);
        // All lists five items whose sum, $85.00, equals the balance.
        await(() -> text(R.id.tv_total_items).equals("5"));
        assertEquals("$85.00", text(R.id.tv_tot_amt));

        // Storage permission is granted so the download writes its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.download_img);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.name_et)).setText("ledger");
        ask.findViewById(R.id.ok_tv).performClick();
        // The file takes the name typed in the dialog plus ".csv" and goes into the public
        // Downloads directory. It holds a header plus one line per listed item, 6 lines in all.
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ledger.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals(6, lines.size());
        assertEquals("\"date\",\"load_name\",\"description\",\"amount\"", lines.get(0));
        assertTrue(lines.get(5).contains("Cash payment") && lines.get(5).contains("50.00"));
        // The confirming dialog's message ends with the file's full path.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString()
                .endsWith(csv.getAbsolutePath()));
        // a type after All keeps the whole ledger
        click(R.id.btn_jumps_f);
        await(() -> text(R.id.tv_total_items).equals("2"));
    }

    @Test
    public void totalsAreSummedByItemAndFilteredByType() throws Exception {
        click(R.id.togle_mode);
        // The toggle switches to the totals view, whose views carry a trailing "t" in their ids.
        await(() -> text(R.id.tv_total_itemst).equals("2") && text(R.id.tv_tot_amtt).equals("$75.00"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_total).getVisibility());
        assertEquals("Full altitude", row(R.id.listView_transcation_total, 0, R.id.txt_row_load));
        // Amounts in totals rows show one decimal, unlike the two in tv_tot_amtt.
        assertEquals("$25.0", row(R.id.listView_transcation_total, 0, R.id.txt_row_amount));
        assertEquals(" $85.0", text(R.id.txt_current_balancet));

        pick(R.id.edt_start, 10);
        await(() -> text(R.id.tv_total_itemst).equals("4"));
        assertEquals("$35.00", text(R.id.tv_tot_amtt));
        click(R.id.btn_payments);
        await(() -> text(R.id.tv_total_itemst).equals("1"));
        click(R.id.iv_pop);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all).performClick();
        await(() -> text(R.id.tv_total_itemst).equals("2"));
        assertEquals("$150.00", text(R.id.tv_tot_amtt));
        // After All, the date field of a totals row shows "2" rather than a date.
        assertEquals("2", row(R.id.listView_transcation_total, 0, R.id.txt_row_date));
        // a date picked after All totals the picked range
        pick(R.id.edt_start, 10);
        await(() -> text(R.id.tv_total_itemst).equals("1"));
    }

    @Test
    public void anEmptyPeriodListsNothingAndDownloadsNothing() throws Exception {
        // A start 4 days back first loads a range that has items. The static Util1.progressDialog
        // being null marks that load as done.
        pick(R.id.edt_start, 4);
        await(() -> Util1.progressDialog == null && !text(R.id.tv_total_items).equals("0"));
        // Moving the end to 1 day back leaves a range with no items.
        pick(R.id.edt_end, 1);
        await(() -> Util1.progressDialog == null);
        await(() -> ((ListView) screen.findViewById(R.id.listView_transcation)).getAdapter().getCount() == 0);
        assertEquals("0", text(R.id.tv_total_items));
        click(R.id.download_img);
        // Downloading an empty list only shows a toast.
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
    }
}
