/*
 * Walks the load screens reached from the dropzone menu: joining a load after choosing jump and
 * pay types, standing by, changing a formation and leaving a load, joining again with a prior
 * group, and the server refusing a full load or a jumper who is not checked in. Every test signs
 * in jumper 4 at dropzone 101 in setUp, then reaches each screen by building it from the Intent
 * the previous screen started. Lists are read by building rows from their adapters, and results
 * that come later are waited for with StandIn.await. myLoadCount opens My loads afresh after a
 * change to count the loads the jumper is on.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norribex.activities.*;
import com.norribex.adapter.PriorLoadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Loads: join with a group, stand by, leave a load and change a formation, prior loads. */
@RunWith(RobolectricTestRunner.class)
public class LoadsTest {

    @Before
    public void setUp() throws Exception {
        // Fresh preferences with the key, jumper and dropzone stored before any screen is built.
        com.norribex.utils.NorribexPreferences pref = StandIn.startFresh();
        pref.setAccessKey("0123456789abcdef0123456789abcdef");
        pref.setJumperId("4");
        pref.setCompanySelectedID("101");
        pref.setCompanySelected("Skydive Example North");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Builds type from intent and runs Robolectric's setup, taking it through create, start,
     * resume and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The dropzone menu's button, and the screen it opens. */
    private static Intent fromMenu(int button) throws Exception {
        // Reaches DropZoneMainMenu through MainMenu's dropzone button, clicks button there, and
        // returns the Intent that click started without building its screen, so the caller chooses
        // the activity class.
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        home.findViewById(R.id.btn_dropzone_main_menu).performClick();
        DropZoneMainMenu menu = open(DropZoneMainMenu.class, StandIn.nextScreen(home));
        menu.findViewById(button).performClick();
        return StandIn.nextScreen(menu);
    }

    private static View row(ListView list, int i) {
        // Builds a new view for row i with nothing to reuse, so the view reflects the adapter's
        // current data even when the list has not laid that row out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The join screen once its group (of size jumpers) has come. */
    private static JoinLoadActivity join(Intent intent, int size) throws Exception {
        JoinLoadActivity join = open(JoinLoadActivity.class, intent);
        ListView group = join.findViewById(R.id.list_join_load);
        // The group of jumpers arrives later; size is the count the join list must reach, 1 when
        // jumper 4 is alone.
        StandIn.await(() -> group.getAdapter().getCount() == size);
        return join;
    }

    /** Select load: the load list, and a tap on the named load. */
    private static SelectLoadActivity pickLoad(JoinLoadActivity join, String name) throws Exception {
        join.findViewById(R.id.btn_select_load_join_load).performClick();
        SelectLoadActivity loads = open(SelectLoadActivity.class, StandIn.nextScreen(join));
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = ((RecyclerView) loads.findViewById(R.id.list_select_load)).getAdapter();
        // With a null name the loop does not run and only the load list is opened; otherwise each
        // row is created and bound here, and every row whose title equals name has its select
        // button clicked.
        for (int i = 0; name != null && i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(loads.findViewById(R.id.list_select_load), i);
            rows.bindViewHolder(row, i);
            if (text(row.itemView, R.id.txt_top_bar_soup).equals(name)) {
                row.itemView.findViewById(R.id.select_load).performClick();
            }
        }
        return loads;
    }

    /** My loads (Myload), then the jumpers of row i (LeaveLoadConfirmationActivity, once its formations came). */
    private static LeaveLoadConfirmationActivity myLoad(int loads, int i) throws Exception {
        Myload mine = open(Myload.class, fromMenu(R.id.btn_leave_load));
        ListView list = mine.findViewById(R.id.list_my_loads);
        // Waits for exactly loads rows, then taps the select button of row i.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == loads);
        row(list, i).findViewById(R.id.select_load).performClick();
        LeaveLoadConfirmationActivity screen = open(LeaveLoadConfirmationActivity.class, StandIn.nextScreen(mine));
        ListView jumpers = screen.findViewById(R.id.listView_leave_jumper);
        // Callers read the jumper rows straight away, so the adapter must be set first.
        StandIn.await(() -> jumpers.getAdapter() != null);
        return screen;
    }

    private static int myLoadCount() throws Exception {
        // An empty Intent is enough for My loads; the count is the number of loads the jumper is
        // on at this moment.
        ListView list = open(Myload.class, new Intent()).findViewById(R.id.list_my_loads);
        StandIn.await(() -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    @Test
    public void joinALoadWithMyJumpAndPayTypes() throws Exception {
        JoinLoadActivity join = join(fromMenu(R.id.btn_join_load), 1);
        ListView group = join.findViewById(R.id.list_join_load);
        row(group, 0).findViewById(R.id.btn_jump_height).performClick();
        SelectJumpTypeActivity jumps = open(SelectJumpTypeActivity.class, StandIn.nextScreen(join));
        ListView types = jumps.findViewById(R.id.list_select_jump_type);
        // Jump type row 1 sets the group row's button to HP, read from a freshly built row.
        row(types, 1).findViewById(R.id.btn_selecs_jumper).performClick();
        assertEquals("HP", text(row(group, 0), R.id.btn_jump_height));

        row(group, 0).findViewById(R.id.btn_jump_payment).performClick();
        SelectPayTypeActivity pays = open(SelectPayTypeActivity.class, StandIn.nextScreen(join));
        ListView payList = pays.findViewById(R.id.list_select_pay_type);
        StandIn.await(() -> payList.getAdapter() != null);
        // Pay type row 1 sets the payment to Jump ticket.
        payList.performItemClick(row(payList, 1), 1, 1);
        assertEquals("Jump ticket", text(row(group, 0), R.id.btn_jump_payment));

        SelectLoadActivity loads = pickLoad(join, "Load 11");
        JoinLoadConfirmationActivity done = open(JoinLoadConfirmationActivity.class, StandIn.nextScreen(loads));
        assertEquals("Load 11", text(done.getWindow().getDecorView(), R.id.txt_soup));
        // Either 58 or 59 minutes is accepted, because time passes before the text is set.
        assertTrue(text(done.getWindow().getDecorView(), R.id.txt_take_off_time).matches("taking off in 5[89] Minutes"));
        assertEquals("One Example", text(row(done.findViewById(R.id.listView_jumper), 0), R.id.txt_row_fName));
        // The two seeded loads plus Load 11 make three.
        assertEquals(3, myLoadCount());
    }

    @Test
    public void standByThenLeaveTheStandByList() throws Exception {
        SelectLoadActivity loads = pickLoad(join(fromMenu(R.id.btn_join_load), 1), null);
        loads.findViewById(R.id.bottom_bar).performClick();
        AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
        // One option is picked in the timer dialog, then applied.
        timer.findViewById(R.id.rl_filter_lost).performClick();
        timer.findViewById(R.id.tv_apply).performClick();
        StandIn.await(() -> "You are added Standby successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // MainMenu starts only after the looper advances, so 300 ms are run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(loads).getComponent().getClassName());

        // Standing by adds a third row, at index 2.
        LeaveLoadConfirmationActivity standBy = myLoad(3, 2);
        assertEquals("Stand By", text(standBy.getWindow().getDecorView(), R.id.txt_leave_top_bar_soup));
        // Checking jumper 4 and confirming removes the jumper from the stand-by list, leaving two
        // loads.
        row(standBy.findViewById(R.id.listView_leave_jumper), 0).findViewById(R.id.check_add).performClick();
        standBy.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(standBy).getComponent().getClassName());
        assertEquals(2, myLoadCount());
    }

    @Test
    public void changeMyFormationThenLeaveALoad() throws Exception {
        // Row 1 of the two loads is Load 9.
        LeaveLoadConfirmationActivity screen = myLoad(2, 1);
        ListView jumpers = screen.findViewById(R.id.listView_leave_jumper);
        assertEquals("One Example", text(row(jumpers, 0), R.id.check_add));
        assertEquals("Belly", text(row(jumpers, 0), R.id.tv_formation));
        row(jumpers, 0).findViewById(R.id.tv_formation).performClick();
        ListView formations = ShadowDialog.getLatestDialog().findViewById(R.id.list_leave_load);
        // Formation row 1 changes Belly to Freefly; the row is waited for because the change is
        // applied later.
        row(formations, 1).findViewById(R.id.btn_selecs_jumper).performClick();
        StandIn.await(() -> text(row(jumpers, 0), R.id.tv_formation).equals("Freefly"));

        row(jumpers, 0).findViewById(R.id.check_add).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(screen).getComponent().getClassName());
        assertEquals("removed.", ShadowToast.getTextOfLatestToast());
        // One of the two loads is left.
        assertEquals(1, myLoadCount());
    }

    @Test
    public void aPriorGroupJoinsAgainAndTheServerRefusesAJumperNotCheckedIn() throws Exception {
        // the jumpers of Load 9 (one and two@example.com) go to pick a load: the group is kept as a prior load
        LeaveLoadConfirmationActivity load9 = myLoad(2, 1);
        // Selecting all the jumpers of Load 9 opens the join screen with both of them.
        load9.findViewById(R.id.btn_selectAll_prior).performClick();
        pickLoad(join(StandIn.nextScreen(load9), 2), null);

        JoinLoadActivity join = join(fromMenu(R.id.btn_join_load), 1);
        join.findViewById(R.id.btn_prior_join_load).performClick();
        // priorDialog and addjumper_dialog_adpt are static fields, each read after the click that
        // shows its dialog.
        ListView prior = JoinLoadActivity.priorDialog.findViewById(R.id.list_leave_load);
        View group = row(prior, 0);
        assertEquals("One Example, Two Example", text(group, R.id.txt_top_bar_soup));
        group.findViewById(R.id.select_load).performClick();
        // the group's dialog shows the take-off time as the row does
        assertEquals(text(group, R.id.txt_schedule_takeoff_value),
                text(PriorLoadAdapter.addjumper_dialog_adpt.getWindow().getDecorView(), R.id.txt_leave_schedule_takeoff_value));
        PriorLoadAdapter.addjumper_dialog_adpt.findViewById(R.id.btn_selectAll_prior).performClick();
        ListView list = join.findViewById(R.id.list_join_load);
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // The name text ends with two spaces, so it is compared exactly as it is.
        assertEquals("Two Example  ", text(row(list, 1), R.id.txt_jumper_name));
        // Choosing the group closes the prior dialog.
        assertFalse(JoinLoadActivity.priorDialog.isShowing());

        pickLoad(join, "Load 11");
        // The second jumper is not checked in, so joining Load 11 is refused with this toast.
        StandIn.await(() -> " Two Example is not checked in.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedAFullLoadAndRemovingAJumperIDoNotLead() throws Exception {
        SelectLoadActivity loads = pickLoad(join(fromMenu(R.id.btn_join_load), 1), "Load 12");
        StandIn.await(() -> " The load is full.".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal no confirmation screen may start.
        assertEquals(null, shadowOf(loads).getNextStartedActivity());

        LeaveLoadConfirmationActivity screen = myLoad(2, 1);
        // Row 1 is the second jumper, whom jumper 4 may not remove.
        row(screen.findViewById(R.id.listView_leave_jumper), 1).findViewById(R.id.check_add).performClick();
        long before = StandIn.logged("remove_jumpers");
        screen.findViewById(R.id.btn_confirm).performClick();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("You have not permission to delete Two", shadowOf((AlertDialog) refusal).getMessage().toString());
        // The count of remove_jumpers log lines is unchanged, so the refusal came before any
        // request was sent.
        assertEquals(before, StandIn.logged("remove_jumpers"));
    }
}
