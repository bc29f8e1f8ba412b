package com.norribex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.activities.Account_Summary;
import com.norribex.activities.MainMenu;
import com.norribex.utils.NorribexPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account summary, opened from the main menu: one@example.com has 85.00 and two kinds of jump tickets. */
@RunWith(RobolectricTestRunner.class)
public class AccountSummaryTest {
    private NorribexPreferences pref;

    @Before
    public void setUp() throws Exception {
        pref = StandIn.startFresh();
        pref.setJumperId("4");
        pref.setcurrency("USD");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private Account_Summary open() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_account_summary_main_menu).performClick();
        // nextScreen idles the main looper until the menu has started an activity, for up to 20
        // seconds.
        Intent next = StandIn.nextScreen(menu);
        assertEquals(Account_Summary.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Account_Summary.class, next).setup().get();
    }

    @Test
    public void balanceAndJumpTicketsAreShown() throws Exception {
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        Account_Summary summary = open();
        RecyclerView list = summary.findViewById(R.id.recycler_list);
        // Waiting for the adapter, rather than a fixed time, is what makes the assertions below
        // see the reply.
        StandIn.await(() -> list.getAdapter() != null);
        assertEquals(summary.getString(R.string.addmoney_currentbalance, "$85.0"),
                ((TextView) summary.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Creating and binding row 0 by hand reads the first ticket's texts without laying out the
        // list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Full altitude", ((TextView) row.itemView.findViewById(R.id.tv_k)).getText().toString());
        assertEquals("3", ((TextView) row.itemView.findViewById(R.id.tv_kk)).getText().toString());
    }

    @Test
    public void aDebtIsShownRed() throws Exception {
        StandIn.start("src/test/resources/debt-seed.txt");
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        Account_Summary summary = open();
        TextView price = summary.findViewById(R.id.tv_price);
        StandIn.await(() -> price.getText().toString().equals(summary.getString(R.string.addmoney_currentbalance, "$45.5")));
        assertEquals(summary.getResources().getColor(R.color.red), price.getCurrentTextColor());
    }

    @Test
    public void refusedSessionShowsNoData() throws Exception {
        pref.setAccessKey("ffffffffffffffffffffffffffffffff");
        Account_Summary summary = open();
        View noData = summary.findViewById(R.id.tv_no_Data);
        StandIn.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, summary.findViewById(R.id.rl_main).getVisibility());
    }
}
