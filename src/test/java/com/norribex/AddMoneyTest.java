/*
 * Tests adding money from the main menu through card entry, saved-card editing and deletion, the
 * Adyen drop-in, and the amount and card checks. open() fills the preferences (access key, jumper,
 * company, currency, country, gateway type) and walks from MainMenu to AddMoneyActivity.
 * addMoney() goes on to whichever screen the amount leads to, and expiry(), statusDialog(),
 * touch() and swipe() drive the pickers, the status dialog and the card list. The gateway type
 * picks the path: "1" leads to the card screens and "8" to the drop-in. Reads of data that arrive
 * later wait through StandIn.await first.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.dropin.DropIn;
import com.adyen.checkout.dropin.service.DropInServiceResult;
import com.norribex.activities.AddMoneyActivity;
import com.norribex.activities.AddNewCardActivity;
import com.norribex.activities.MainMenu;
import com.norribex.activities.SaveCardActivity;
import com.norribex.activities.UpdateCardActivity;
import com.norribex.adyen.NorribexDropInService;
import com.norribex.adyen.ResultActivity;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Util1;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding money from the main menu: with cards at MX Merchant (its stand-in declines, a test seed makes it
 * approve one card) and with Adyen's drop-in (the backend refuses), and the amount checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {
    /**
     * Access keys passed to open(): ONE for the card tests, TWO for the drop-in test.
     */
    private static final String ONE = "0123456789abcdef0123456789abcdef", TWO = "fedcba9876543210fedcba9876543210";
    /**
     * Event time for touch(), increased before each event so every MotionEvent is later than the
     * one before. Being static, it keeps rising across tests.
     */
    private static long time;

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static AddMoneyActivity open(String seed, String key, String jumper, String dz, String currency,
                                         String gateway) throws Exception {
        NorribexPreferences pref = StandIn.startFresh();
        // A seed file, when given, is loaded after startFresh, so it adds to the fresh state; only
        // the saved-card test passes one.
        if (seed != null) {
            StandIn.start(seed);
        }
        pref.setAccessKey(key);
        pref.setJumperId(jumper);
        pref.setCompanySelectedID(dz);
        pref.setcurrency(currency);
        // The country is the first two letters of the currency code: "USD" gives "US" and "PLN"
        // gives "PL". A currency shorter than two characters would make substring throw.
        pref.setCountry(currency.substring(0, 2));
        pref.setGatewayType(gateway);
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btn_add_money_main_menu).performClick();
        // The screen is built from the intent MainMenu actually started, so it gets whatever
        // extras the menu puts on it.
        return Robolectric.buildActivity(AddMoneyActivity.class, StandIn.nextScreen(menu)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types the amount, taps Add Money and opens the next screen. */
    private static <T extends Activity> T addMoney(AddMoneyActivity add, String amount, Class<T> next) throws Exception {
        ((EditText) add.findViewById(R.id.amount_et)).setText(amount);
        add.findViewById(R.id.add_money_tv).performClick();
        Intent intent = StandIn.nextScreen(add);
        // Fails the test if the amount leads to a screen other than the one expected.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Picks the expiry in the card screen's month/year dialog. */
    private static void expiry(Activity card, int year, int month) {
        card.findViewById(R.id.expiry_date_et).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, 1);
        picker.findViewById(R.id.btnSet).performClick();
    }

    /** The payment / card status dialog, once it shows the message. */
    private static Dialog statusDialog(String message) throws InterruptedException {
        // Waits until the latest dialog has a message view holding exactly this text. The null
        // checks keep the condition from throwing while no dialog, or a dialog without that view,
        // is showing.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv) != null && message.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time is 0 and the x, y values are in the coordinates of the view that receives the
        // event. recycle returns the event to the pool once it has been dispatched.
        MotionEvent e = MotionEvent.obtain(0, ++time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes a card row to the left and taps one of the options shown behind it. */
    private static void swipe(RecyclerView list, int row, int option) {
        View r = list.getChildAt(row), o = r.findViewById(option);
        float y = r.getTop() + r.getHeight() / 2f;
        // The drag runs along the row's vertical centre from 5 px inside the right edge, through
        // the middle, to 5 px from the left. The middle step makes the gesture a drag rather than
        // a jump.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y);
        touch(list, MotionEvent.ACTION_MOVE, 5, y);
        touch(list, MotionEvent.ACTION_UP, 5, y);
        int[] at = new int[2], origin = new int[2];
        o.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // The option's position on screen, minus the list's position on screen, gives its x inside
        // the list. Adding half its width taps its centre: an option at screen x 900, with the
        // list at 0 and width 100, is tapped at 950.
        touch(list, MotionEvent.ACTION_DOWN, at[0] - origin[0] + o.getWidth() / 2f, y);
        touch(list, MotionEvent.ACTION_UP, at[0] - origin[0] + o.getWidth() / 2f, y);
    }

    @Test
    public void newCardIsStoredAndItsPaymentDeclined() throws Exception {
        AddMoneyActivity add = open(null, ONE, "4", "101", "USD", "1");
        // Both the balance text and the fee note must be in place before the preset amounts and
        // fee can be read.
        StandIn.await(() -> !text(add, R.id.amount_value).isEmpty() && add.findViewById(R.id.data).isShown());
        assertEquals(add.getString(R.string.addmoney_currentbalance, "$85.00"), text(add, R.id.amount_value));
        assertEquals("$10", text(add, R.id.first_tv));
        assertEquals("3.0%  Convenience Fee will \n be added", text(add, R.id.data));

        AddNewCardActivity card = addMoney(add, "20", AddNewCardActivity.class);
        // An amount of 20 with the 3.0% fee becomes 20 × 1.03 = 20.6, passed on as the string
        // extra "amount".
        assertEquals("20.6", card.getIntent().getStringExtra("amount"));
        ((EditText) card.findViewById(R.id.name_et)).setText("One Example");
        ((EditText) card.findViewById(R.id.card_number_et)).setText("4111111111111111");
        expiry(card, 2031, 4);
        ((EditText) card.findViewById(R.id.cvv_et)).setText("123");
        ((CheckBox) card.findViewById(R.id.save_checkbox)).setChecked(true);
        card.findViewById(R.id.create_tv).performClick();
        // Pressing OK on the declined dialog returns to MainMenu.
        statusDialog("Payment has been Declined").findViewById(R.id.ok).performClick();
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(card).getComponent().getClassName());

        // the customer and the saved card are kept: the next top-up lists the card
        AddMoneyActivity again = Robolectric.buildActivity(AddMoneyActivity.class).setup().get();
        SaveCardActivity saved = addMoney(again, "10", SaveCardActivity.class);
        RecyclerView list = saved.findViewById(R.id.cards_list_view);
        StandIn.await(() -> list.getAdapter() != null);
        // The declined payment still leaves exactly one stored card in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void savedCardsAreEditedDeletedAndPaidWith() throws Exception {
        AddMoneyActivity add = open("src/test/resources/mx-approve-seed.txt", ONE, "4", "101", "USD", "1");
        StandIn.await(() -> !text(add, R.id.amount_value).isEmpty() && add.findViewById(R.id.data).isShown());
        // The balance before the top-up is $50.00, read from the seeded state.
        assertEquals(add.getString(R.string.addmoney_currentbalance, "$50.00"), text(add, R.id.amount_value));
        SaveCardActivity saved = addMoney(add, "50", SaveCardActivity.class);
        RecyclerView list = saved.findViewById(R.id.cards_list_view);
        StandIn.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        saved.findViewById(R.id.pay_tv).performClick();
        // Paying with no card chosen only shows a toast.
        assertEquals("Please select a card to make payment", ShadowToast.getTextOfLatestToast());

        // the chosen card is removed: paying then asks for a card again
        float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 20, y);
        touch(list, MotionEvent.ACTION_UP, 20, y);
        StandIn.await(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        // Deleting the selected row leaves one card and clears the choice, so paying asks for a
        // card again.
        swipe(list, 1, R.id.delete_task);
        StandIn.await(() -> list.getChildCount() == 1);
        // The reset keeps the next assertion from passing on the earlier, identical toast.
        ShadowToast.reset();
        saved.findViewById(R.id.pay_tv).performClick();
        assertEquals("Please select a card to make payment", ShadowToast.getTextOfLatestToast());
        // Edit on the remaining row opens UpdateCardActivity, built from the intent it started.
        swipe(list, 0, R.id.edit_task);
        UpdateCardActivity update = Robolectric.buildActivity(UpdateCardActivity.class, StandIn.nextScreen(saved))
                .setup().get();
        // The button reads "UPDATE" once the stored card is loaded; the number then shows only its
        // last four digits.
        StandIn.await(() -> text(update, R.id.create_tv).equals("UPDATE"));
        assertEquals("**** **** **** 1111", text(update, R.id.card_number_et));
        expiry(update, 2033, 0);
        ((EditText) update.findViewById(R.id.cvv_et)).setText("321");
        update.findViewById(R.id.create_tv).performClick();
        statusDialog("Card has been Updated Successfully");

        // The only row is at the list's top, so half its height is its vertical centre; this tap
        // selects it.
        touch(list, MotionEvent.ACTION_DOWN, 20, list.getChildAt(0).getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, 20, list.getChildAt(0).getHeight() / 2f);
        saved.findViewById(R.id.pay_tv).performClick();
        Dialog approved = statusDialog("Payment has been Approved");
        // The flag is awaited before tapping OK, so the payment is recorded before the next screen
        // loads the balance.
        StandIn.await(() -> Util1.isPaymentSaved);
        approved.findViewById(R.id.ok).performClick();
        AddMoneyActivity after = Robolectric.buildActivity(AddMoneyActivity.class, StandIn.nextScreen(saved)).setup().get();
        StandIn.await(() -> !text(after, R.id.amount_value).isEmpty());
        // $50.00 plus the approved 50 gives $100.00.
        assertEquals(after.getString(R.string.addmoney_currentbalance, "$100.00"), text(after, R.id.amount_value));
    }

    @Test
    public void adyenPaymentIsRefused() throws Exception {
        AddMoneyActivity add = open(null, TWO, "7", "103", "PLN", "8");
        StandIn.await(() -> add.findViewById(R.id.data).isShown());
        // The second preset amount is chosen instead of typing one.
        add.findViewById(R.id.second_tv).performClick();
        add.findViewById(R.id.add_money_tv).performClick();
        // The drop-in screen is checked by its class name as a string, and it is not built here.
        assertEquals("com.adyen.checkout.dropin.ui.DropInActivity", StandIn.nextScreen(add).getComponent().getClassName());

        // what the drop-in does with the shopper's card: the service's payments call, then details after an action
        NorribexDropInService service = Robolectric.buildService(NorribexDropInService.class).create().get();
        DropInServiceResult paid = service.makePaymentsCall(new JSONObject().put("storePaymentMethod", false)
                .put("paymentMethod", new JSONObject().put("type", "scheme").put("encryptedCardNumber", "x")));
        // The cast throws ClassCastException if the result is not Finished; each of the three
        // calls must end "Refused".
        assertEquals("Refused", ((DropInServiceResult.Finished) paid).getResult());
        DropInServiceResult stored = service.makePaymentsCall(new JSONObject()
                .put("paymentMethod", new JSONObject().put("type", "scheme").put("storedPaymentMethodId", "x")));
        assertEquals("Refused", ((DropInServiceResult.Finished) stored).getResult());
        DropInServiceResult details = service.makeDetailsCall(new JSONObject().put("details", new JSONObject()));
        assertEquals("Refused", ((DropInServiceResult.Finished) details).getResult());

        // The result screen is started by hand with the "Refused" result under the drop-in's
        // result key.
        Intent shown = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(DropIn.RESULT_KEY, "Refused");
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
        assertEquals(result.getString(R.string.dropin_payment_refused), text(result, R.id.droppin_result_activity_tv));
        result.findViewById(R.id.dropin_finish_button).performClick();
        // Finishing from the result screen returns to MainMenu.
        assertEquals(MainMenu.class.getName(), StandIn.nextScreen(result).getComponent().getClassName());
    }

    @Test
    public void emptyOrZeroAmountAndIncompleteCardAreRefused() throws Exception {
        AddMoneyActivity add = open(null, ONE, "4", "101", "USD", "1");
        // With no amount typed the screen asks for one.
        add.findViewById(R.id.add_money_tv).performClick();
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.amount_et)).setText(".");
        add.findViewById(R.id.add_money_tv).performClick();
        assertEquals("Amount can not be Zero", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.amount_et)).setText("0");
        add.findViewById(R.id.add_money_tv).performClick();
        assertEquals("Amount can not be Zero", ShadowToast.getTextOfLatestToast());
        // None of the three taps started a screen.
        assertNull(shadowOf(add).peekNextStartedActivity());

        // The card screen is built directly with amount "10.3" and an empty customer extra,
        // skipping the add screen.
        Intent intent = new Intent(add, AddNewCardActivity.class).putExtra("amount", "10.3").putExtra("customer", "");
        AddNewCardActivity card = Robolectric.buildActivity(AddNewCardActivity.class, intent).setup().get();
        card.findViewById(R.id.create_tv).performClick();
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.name_et)).setText("One Example");
        ((EditText) card.findViewById(R.id.card_number_et)).setText("4111 1111");
        expiry(card, 2031, 4);
        ((EditText) card.findViewById(R.id.cvv_et)).setText("12");
        // The 8-digit number is reported first even though the 2-digit CVV is also short. The CVV
        // message appears only once the number is valid, so the number is checked before the CVV.
        card.findViewById(R.id.create_tv).performClick();
        assertEquals("Invalid Card Number", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.card_number_et)).setText("4111111111111111");
        card.findViewById(R.id.create_tv).performClick();
        assertEquals("CVV should have at least 3 digits", ShadowToast.getTextOfLatestToast());
        // After failed checks the create button stays enabled for another try.
        assertTrue(card.findViewById(R.id.create_tv).isEnabled());
    }
}
