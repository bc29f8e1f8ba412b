/*
 * Shows a customer's saved payment cards, lets the user pick, delete or edit one, and charges the
 * intent's amount to the chosen card. onResume starts a chain of calls. getCardsAPI fetches card
 * accounts from the merchant checkout service, then getCardsFromBackend keeps only those the app
 * backend also lists for the jumper. When the backend status is not 1, getCardsFromBackend links
 * each card through saveCardBackendAPI and then reloads. A row click stores the card token in the
 * token field, and the pay button requires that token before MakePaymentAPI runs; an approved
 * payment is recorded through savePaymentAPI, whose outcome lands in static Util1 fields, and
 * PaymentStatusDialog routes the user onward.
 */
package com.norribex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.CardsListFromBackendPojo;
import com.norribex.Pojo.CardsListPojo;
import com.norribex.Pojo.JumperMxCard;
import com.norribex.Pojo.RecordList;
import com.norribex.R;
import com.norribex.adapter.CardsListAdapter;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.swipe.SwipeMenuItem;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.RecyclerTouchListener;
import com.norribex.utils.Util1;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so a single onClick handles the back, add-card and pay views
 * wired in init; the info icon and the list rows use their own listeners instead.
 */
public class SaveCardActivity extends AppCompatActivity implements View.OnClickListener {
    TextView add_new_card_tv,pay_tv;
    RecyclerView cards_list_view;
    RelativeLayout no_content_tv,main_rl;
    ImageView back_iv,info;
    NorribexPreferences pref;
    Dialog dialog;
    SwipeMenuItem  deleteItem,editItem;
    /**
     * Cards currently shown and bound to cardsListAdapter; getCardsAPI clears it,
     * getCardsFromBackend appends the filtered records, and row clicks and swipe deletions change
     * it in place before notifying the adapter.
     */
    List<RecordList> recordLists = new ArrayList<>();
    /**
     * Cards the app backend returns for the jumper; containsName matches gateway card ids against
     * this field, so it must be assigned before the filter loop in getCardsFromBackend runs.
     */
    List<JumperMxCard> jumperMxCards = new ArrayList<>();
    ProgressBar progress;
    CardsListAdapter cardsListAdapter;
    /**
     * Values copied from the launching intent and forwarded to the add, update and payment-result
     * screens and into the payment request; they hold the empty string only until getIntentValues
     * assigns them.
     */
    String amount="",customer="",merchantId="",auth="";
    private RecyclerTouchListener touchListener;
    /**
     * Token of the selected card as reported by the gateway record; the empty string means nothing
     * is selected, and the pay button refuses to charge in that state.
     */
    public String token = "";
    /**
     * Marks the last record in the linking loop of getCardsFromBackend; its value at each call is
     * copied into saveCardBackendAPI's iEnd parameter, so later changes do not affect calls
     * already made.
     */
    boolean end=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_card);
        pref= NorribexPreferences.getInstance(SaveCardActivity.this);
        // init must run before getIntentValues, because getIntentValues writes the amount into
        // pay_tv, which init looks up.
        init();
        // Any exception while reading extras is caught so the screen still finishes building;
        // fields assigned before the failure keep their new values and the rest keep their initial
        // empty strings.
        try {
            getIntentValues();
        }catch (Exception e)
        {

        }

        // The touch listener is built and configured here, but it is only attached to the list in
        // onResume.
        touchListener = new RecyclerTouchListener(SaveCardActivity.this, cards_list_view);
        touchListener
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {

                        // Single selection: only the clicked row is flagged selected and every
                        // other row is cleared, so the adapter highlights one card; for example
                        // clicking position 2 of 4 rows clears rows 0, 1 and 3 and copies row 2's
                        // token.
                        for(int i=0;i<recordLists.size();i++)
                        {
                            if(i==position)
                            {
                                recordLists.get(i).setSelected(true);
                                token = recordLists.get(position).getToken();
                            }
                            else
                                recordLists.get(i).setSelected(false);
                        }
                        cardsListAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onIndependentViewClicked(
                            int independentViewID, int position) {
                    }
                })
                .setSwipeOptionViews(R.id.delete_task,R.id.edit_task)
                .setSwipeable(R.id.rowFG, R.id.rowBG,
                        new RecyclerTouchListener.OnSwipeOptionsClickListener() {

                            @Override
                            public void onSwipeOptionClicked(int viewID, int position) {
                                switch (viewID) {
                                    case R.id.delete_task:
                                        // If the deleted card is the selected one, the token is
                                        // cleared first so the pay button asks for a new selection
                                        // instead of charging a card that is no longer listed.
                                        if (token.equals(recordLists.get(position).getToken()))
                                        {
                                            token = "";
                                        }
                                        // The backend removal runs asynchronously and only logs
                                        // its result; the row is removed locally right away
                                        // without waiting for the reply.
                                        removeCardFromBackend(recordLists.get(position).getCardId());
                                        recordLists.remove(position);
                                        cardsListAdapter.notifyDataSetChanged();

                                        // Deleting the last remaining card closes the screen
                                        // rather than leaving an empty list.
                                        if (recordLists.size()==0)
                                        {
                                            finish();
                                        }

                                        break;
                                    case R.id.edit_task:

                                        Intent int3 = new Intent(SaveCardActivity.this, UpdateCardActivity.class);
                                        int3.putExtra("amount",amount);
                                        int3.putExtra("customer",customer);
                                        int3.putExtra("auth",auth);
                                        int3.putExtra("merchantId",merchantId);
                                        // The update screen receives the record's getId value,
                                        // while deletion sends getCardId, so the two swipe actions
                                        // identify the card by different fields.
                                        int3.putExtra("cardId",recordLists.get(position).getId().toString());
                                        // CLEAR_TOP is set here, but the add-card path in onClick
                                        // opens its screen without it.
                                        int3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(int3);
                                        SaveCardActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                        break;
                                }
                            }
                        });

    }

    /**
     * Asks the app backend to unlink a card from the selected dropzone by posting dropzone_id and
     * mx_card_id; the access key travels in the query string and the progress bar is hidden on
     * either callback.
     */
    private void removeCardFromBackend(String cardId) {
        progress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        JSONObject json  = null;
        JSONObject json1 = new JSONObject();
        try {
            json1.put("dropzone_id",pref.getCmpanySelectedID());
            json1.put("mx_card_id",cardId);
            Log.e("removeCard", String.valueOf(json1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody mBody = null;

        try {
            // json1 is serialised and parsed back into json, whose text becomes the JSON request
            // body; if that parse throws, mBody stays null. The same pattern builds every request
            // body in this class.
            json  = new JSONObject(String.valueOf(String.valueOf(json1)));
            mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full address is assembled here from Constant.liveUrl, the path, and the access key
        // from preferences with format=json, and it is passed to the interface method along with
        // the body.
        Call<String> call = apiInterface.save_payment_backend(Constant.liveUrl+"cfe_jumper/remove_mx_card/format/json?access_key="+pref.getAccessKey()+"&format=json",mBody);
        Log.e("removeCard", call.request().toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply is only logged; a rejected removal leaves the row already deleted
                // locally.
                progress.setVisibility(View.GONE);

                try {
                    Log.e("removeCard",new Gson().toJson(response.body()));
                }catch (Exception e)
                {

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Log.e("onFailure",call.request().toString());
            }
        });
    }

    /**
     * Reads the four string extras the launcher supplies; amount is shown on the pay button, for
     * example "25.00" gives "PAY $25.00", and all four are reused later for requests and screen
     * changes.
     */
    private void getIntentValues() {
        amount = getIntent().getStringExtra("amount");
        customer = getIntent().getStringExtra("customer");
        merchantId = getIntent().getStringExtra("merchantId");
        auth = getIntent().getStringExtra("auth");
        Log.e("amount..........",amount);
        pay_tv.setText("PAY $"+amount);
    }

    /**
     * Looks up the views and wires click handlers; it also creates the single info Dialog that
     * each tap on the info icon refills and shows.
     */
    private void init() {
        add_new_card_tv  = (TextView) findViewById(R.id.add_new_card_tv);
        pay_tv          = (TextView) findViewById(R.id.pay_tv);
        pay_tv.setOnClickListener(this);
        add_new_card_tv.setOnClickListener(this);
        no_content_tv    = (RelativeLayout) findViewById(R.id.no_content_tv);
        main_rl          = (RelativeLayout) findViewById(R.id.main_rl);
        cards_list_view  = (RecyclerView) findViewById(R.id.cards_list_view);
        info             = (ImageView) findViewById(R.id.info);
        dialog             = new Dialog(SaveCardActivity.this);
        progress         = (ProgressBar) findViewById(R.id.progress);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content view is set again on every tap, so the close button listener is
                // re-bound to the newly inflated view each time the dialog opens.
                dialog.setContentView(R.layout.infodialog);
                ImageView close= (ImageView) dialog.findViewById(R.id.close);
                TextView textinfo = (TextView) dialog.findViewById(R.id.textinfo);
                dialog.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

        back_iv          = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.back_iv:
                onBackPressed();
                break;
            // Opens the add-card screen with the same four extras; when the user comes back,
            // onResume reloads the list so a new card can appear.
            case R.id.add_new_card_tv:

                Intent int3 = new Intent(SaveCardActivity.this, AddNewCardActivity.class);
                int3.putExtra("amount",amount);
                int3.putExtra("customer",customer);
                int3.putExtra("auth",auth);
                int3.putExtra("merchantId",merchantId);
                startActivity(int3);
                SaveCardActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.pay_tv:
                // The token is empty when no row has been clicked since the screen opened or when
                // the selected card was deleted.
                if (token.equals(""))
                {
                    Toast.makeText(this, "Please select a card to make payment", Toast.LENGTH_SHORT).show();

                }else {
                    MakePaymentAPI();
                }
                break;
        }
    }

    /**
     * Charges amount to the selected card token through the merchant checkout service as a Sale,
     * sending "Basic " plus the auth extra; a non-2xx reply repeats the same request on the demo
     * endpoint.
     */
    private void MakePaymentAPI() {
        // Both Util1 flags are reset first so a previous payment's outcome is not read as this
        // one's; isPaymentDone becomes true again only on approval, and isPaymentSaved only when
        // savePaymentAPI succeeds.
        Util1.isPaymentSaved = false;
        Util1.isPaymentDone = false;
        progress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        JSONObject json  = null;
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();

        try {
            // The card is identified only by its token, nested under cardAccount; the flags and
            // the amount are sent as strings, for example amount "25.00" rather than a number.
            json2.put("token",token);
            json1.put("authOnly","false");
            json1.put("entryClass","WEB");
            json1.put("isAuth","false");
            json1.put("taxExempt","false");
            json1.put("tenderType","Card");
            json1.put("merchantId",merchantId);
            json1.put("cardAccount",json2);
            json1.put("isSettleFunds","false");
            json1.put("paymentType","Sale");
            json1.put("source","API");
            json1.put("amount",amount);
            Log.e("makePayment json data", String.valueOf(json1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody mBody = null;

        try {
            json  = new JSONObject(String.valueOf(String.valueOf(json1)));
            mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // echo and includeCustomerMatches are query flags on the payment URL; the second argument
        // is "Basic " followed by the auth extra unchanged.
        Call<ResponseBody> call = apiInterface.makePayment(Constant.merchantBaseUrl+"checkout/v3/payment?echo=true&includeCustomerMatches=true","Basic "+auth,mBody);
        Log.e("makePayment call", String.valueOf(call.request()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.setVisibility(View.GONE);

                try {
                    // Only a 2xx response is parsed here; any other status code shows no dialog
                    // from this branch but sends the same request to the demo endpoint below.
                    if (response.isSuccessful())
                    {
                        // The body is read once into raw, since an OkHttp ResponseBody stream can
                        // be consumed only once, and the same text is both parsed and later stored
                        // as transaction_data.
                        String raw = response.body().string();
                        JSONObject jsonObject = new JSONObject(raw);
                        Log.e("makePayment", jsonObject.toString());
                        Log.e("makePayment raw", jsonObject.toString());
                        // Status comparison ignores case; only an approved payment is recorded
                        // with the backend, using the response's id field as transaction_id.
                        if (jsonObject.getString("status").equalsIgnoreCase("Approved"))
                        {
                            Util1.isPaymentDone = true;
                            savePaymentAPI(jsonObject.getString("id"),raw);
                        }
                        // The dialog is shown for every parsed status, approved or not; a body
                        // without a status field throws here and the outer catch ends the callback
                        // with no dialog.
                        PaymentStatusDialog(jsonObject.getString("status"));
                    }
                    else
                    {
                        // retry the payment against the demo merchant endpoint
                        ApiInterface apiInterfaceDemo = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);
                        // The body here is rebuilt field by field with the same token, merchantId
                        // and amount as the first attempt.
                        JSONObject json  = null;
                        JSONObject json1 = new JSONObject();
                        JSONObject json2 = new JSONObject();

                        try {
                            json2.put("token",token);
                            json1.put("authOnly","false");
                            json1.put("entryClass","WEB");
                            json1.put("isAuth","false");
                            json1.put("taxExempt","false");
                            json1.put("tenderType","Card");
                            json1.put("merchantId",merchantId);
                            json1.put("cardAccount",json2);
                            json1.put("isSettleFunds","false");
                            json1.put("paymentType","Sale");
                            json1.put("source","API");
                            json1.put("amount",amount);
                            Log.e("makePayme", String.valueOf(json1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody mBody = null;

                        try {
                            json  = new JSONObject(String.valueOf(String.valueOf(json1)));
                            mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString() );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Call<ResponseBody> call1 = apiInterfaceDemo.makePayment(Constant.merchantBaseUrldemo+"checkout/v3/payment?echo=true&includeCustomerMatches=true","Basic "+auth,mBody);
                        Log.e("makePayment call", String.valueOf(call1.request()));
                        call1.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                progress.setVisibility(View.GONE);
                                Log.e("makePayment response", new Gson().toJson(response.body()));

                                try {
                                    // The demo reply is handled like the primary one: approval
                                    // records the payment and any parsed status opens the dialog.
                                    if (response.isSuccessful())
                                    {
                                        String raw = response.body().string();
                                        JSONObject jsonObject = new JSONObject(raw);

                                        if (jsonObject.getString("status").equalsIgnoreCase("Approved"))
                                        {
                                            Util1.isPaymentDone = true;
                                            savePaymentAPI(jsonObject.getString("id"),raw);
                                        }
                                        PaymentStatusDialog(jsonObject.getString("status"));
                                    }else
                                    {
                                        // A non-2xx reply from the demo endpoint shows only a
                                        // short toast and no status dialog.
                                        Toast.makeText(SaveCardActivity.this, "surusuru", Toast.LENGTH_SHORT).show();
                                    }

                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progress.setVisibility(View.GONE);
                                // A transport failure passes "Error", which PaymentStatusDialog
                                // treats like a declined payment.
                                PaymentStatusDialog("Error");
                                Log.e("makePayment onFailure", String.valueOf(t.getMessage()));
                            }
                        });
                    }
                }catch (Exception e)
                {

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progress.setVisibility(View.GONE);
                // A transport failure on the primary endpoint does not try the demo endpoint; it
                // shows the declined dialog through "Error".
                PaymentStatusDialog("Error");
                Log.e("makePayment onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Records an approved payment with the app backend, sending dropzone, amount, the gateway
     * transaction id and the full raw gateway response; the XML reply's status element decides
     * whether Util1 marks the payment saved.
     */
    private void savePaymentAPI(final String transaction_id, final String transaction_data) {
        // This call uses ApiClient.getClient, while the card and payment lookups above use the
        // merchant clients.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json  = null;
        JSONObject json1 = new JSONObject();
        try {
            json1.put("dropzone_id",pref.getCmpanySelectedID());
            json1.put("amount",amount);
            json1.put("transaction_id",transaction_id);
            json1.put("transaction_data",String.valueOf(transaction_data));
            json1.put("ignore_dropzone_id","1");
            Log.e("save_payment", String.valueOf(json1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody mBody = null;

        try {
            json  = new JSONObject(String.valueOf(String.valueOf(json1)));
            mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<String> call = apiInterface.save_payment_backend(Constant.liveUrl+"cfe_payment/mx_payment?access_key="+pref.getAccessKey()+"&format=json",mBody);
        Log.e("save_payment_backend", String.valueOf(call.request()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    // The reply arrives as a plain string and is parsed below as an XML document.
                    String xmlString = response.body();
                    Log.e("save_payment_back", xmlString);
                    DocumentBuilder builder = null;

                    Document doc = null;
                    try {
                        builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // never resolve external entities from the response
                        builder.setEntityResolver(new EntityResolver() {
                            @Override
                            public InputSource resolveEntity(String publicId, String systemId) {
                                return new InputSource(new StringReader(""));
                            }
                        });
                        // getBytes uses the platform default charset. If parsing throws, the inner
                        // catches only print, doc stays null, and the next line throws into the
                        // outer catch, which records the payment as unsaved.
                        doc = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }

                    doc.getDocumentElement().normalize();
                    System.out.println("Root element :"
                            + doc.getDocumentElement().getNodeName());

                    // Util1.getValue reads the status value under the document root, and only an
                    // exact "1" counts as saved.
                    String status = Util1.getValue("status",doc.getDocumentElement());


                    Log.e("save_payment_backend"  , "   .status.........."+status);
                    // On success the pending Util1 fields are cleared; on any other status they
                    // are filled with this payment's amount, transaction data, ids and the jumper
                    // id, so the unsaved payment's details stay in Util1.
                    if (status.equals("1"))
                    {
                        Util1.isPaymentSaved = true;
                        Util1.amount = "";
                        Util1.transaction_data = "";
                        Util1.transaction_id = "";
                        Util1.dropzone_id = "";
                        Util1.jumperId = "";
                    }else
                    {
                        Util1.isPaymentSaved = false;
                        Util1.amount         = amount;
                        Util1.transaction_data = transaction_data;
                        Util1.transaction_id = transaction_id;
                        Util1.dropzone_id = pref.getCmpanySelectedID();
                        Util1.jumperId = pref.getJumperId();
                    }
                }catch (Exception e)
                {
                    // Any exception while handling the reply, including a null body or unparsable
                    // XML, stores the same unsaved details as a non-1 status.
                    Util1.isPaymentSaved = false;
                    Util1.amount         = amount;
                    Util1.transaction_data = transaction_data;
                    Util1.transaction_id = transaction_id;
                    Util1.dropzone_id = pref.getCmpanySelectedID();
                    Util1.jumperId = pref.getJumperId();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure also leaves the payment marked unsaved with its details kept
                // in Util1; no dialog changes, since the result dialog was already shown by the
                // payment callback.
                Util1.isPaymentSaved = false;
                Util1.amount         = amount;
                Util1.transaction_data = transaction_data;
                Util1.transaction_id = transaction_id;
                Util1.dropzone_id = pref.getCmpanySelectedID();
                Util1.jumperId = pref.getJumperId();
                Log.e("save_payment_back", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Shows a modal result dialog for a payment status and decides where the user goes next; it is
     * not cancelable, so the user must pick one of its buttons to leave it.
     */
    private void PaymentStatusDialog(final String status) {
        final Dialog payStatusDialog = new Dialog(SaveCardActivity.this, R.style.dialog);
        payStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payStatusDialog.setCancelable(false);
        payStatusDialog.setContentView(R.layout.default_dialog_layout);
        payStatusDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView okay = (TextView) payStatusDialog.findViewById(R.id.ok);
        TextView title_tv = (TextView) payStatusDialog.findViewById(R.id.title_tv);
        TextView msg_tv = (TextView) payStatusDialog.findViewById(R.id.msg_tv);
        ImageView image_status = (ImageView) payStatusDialog.findViewById(R.id.image_status);
        TextView tryAgain = (TextView) payStatusDialog.findViewById(R.id.try_again);

        // Only "Approved" in any letter case counts as success; every other value, including the
        // "Error" passed after a transport failure, shows the declined layout with a retry button.
        if (status.equalsIgnoreCase("Approved"))
        {
            image_status.setImageResource(R.drawable.success);
            title_tv.setText("Success");
            msg_tv.setText("Payment has been Approved");
            tryAgain.setVisibility(View.GONE);
        }else
        {
            image_status.setImageResource(R.drawable.error);
            title_tv.setText("Error");
            msg_tv.setText("Payment has been Declined");
            okay.setText("GO TO HOME");
            tryAgain.setVisibility(View.VISIBLE);
        }

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payStatusDialog.dismiss();
                // The approved path goes to AddMoneyActivity with auth and merchantId under
                // CLEAR_TOP and finishes this screen; the other path returns to MainMenu the same
                // way.
                if (status.equalsIgnoreCase("Approved"))
                {
                    Intent int4 = new Intent(SaveCardActivity.this, AddMoneyActivity.class);
                    int4.putExtra("auth",auth);
                    int4.putExtra("merchantId",merchantId);
                    int4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(int4);
                    finish();
                    SaveCardActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }else
                {
                    Intent int3 = new Intent(SaveCardActivity.this, MainMenu.class);
                    int3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(int3);
                    finish();
                    SaveCardActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }

            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payStatusDialog.dismiss();
                // Try again reuses the current token and amount, and MakePaymentAPI resets the
                // Util1 flags before charging again.
                MakePaymentAPI();
            }
        });


        // Any exception from show is caught, so a failure to display does not propagate out of the
        // network callback that called this method.
        try {
            if (!payStatusDialog.isShowing()) {
                payStatusDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on first display and on every return from the add or update screens, so the card list
     * is fetched again each time.
     */
    @Override
    protected void onResume() {
        // The touch listener built in onCreate is attached here, so row clicks and swipes only
        // work after the first resume.
        cards_list_view.addOnItemTouchListener(touchListener);

        Log.e("onresume.",".....called............");
        // Without a customer id there is nothing to look up, so the empty view is shown and no
        // request is made.
        if (customer.equals(""))
        {
            main_rl.setVisibility(View.GONE);
            no_content_tv.setVisibility(View.VISIBLE);
            Log.e("onresume.","..if...called............");
        }else
        {
            progress.setVisibility(View.VISIBLE);

            getCardsAPI(customer);
            Log.e("onresume.","..else...called............");
        }
        super.onResume();
    }

    /**
     * Fetches the cards the app backend links to the jumper for the selected dropzone and shows
     * only gateway records whose card id appears there; when the backend status is not 1 it links
     * every gateway record first and then calls itself again.
     */
    private void getCardsFromBackend(final List<RecordList> recordsTempList)
    {
        progress.setVisibility(View.VISIBLE);

        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        Call<CardsListFromBackendPojo> call = apiInterface.cardsListFromBackend(Constant.liveUrl+"cfe_jumper/get_jumper_mx_cards/format/json?access_key="+pref.getAccessKey()+"&dropzone_id="+pref.getCmpanySelectedID()+"&format=json");
        call.enqueue(new Callback<CardsListFromBackendPojo>() {
            @Override
            public void onResponse(Call<CardsListFromBackendPojo> call, Response<CardsListFromBackendPojo> response) {
                try {
                    Log.e("get cards from backend", new Gson().toJson(response.body()));

                    if(response.isSuccessful())
                    {
                        // Status 1 means the backend returned a card list; any other status sends
                        // every gateway record to the linking loop below.
                        if (response.body().getStatus()==1)
                        {
                            progress.setVisibility(View.GONE);
                            jumperMxCards = response.body().getJumperMxCards();
                            Log.e("jumperMxCards size",""+jumperMxCards.size());

                            Log.e("recordsTempList size",""+recordsTempList.size());
                            // Filtering example: gateway records with card ids A, B and C and
                            // backend cards A and C put records A and C into recordLists, in
                            // gateway order.
                            for (int i=0;i<recordsTempList.size();i++)
                            {
                                if (containsName(jumperMxCards,recordsTempList.get(i).getCardId()))
                                {
                                    recordLists.add(recordsTempList.get(i));
                                    Log.e("recordsTempList",""+i);
                                }

                            }

                            // The layout manager and a new adapter are set only when at least one
                            // card matches; with none, the list and empty views keep their current
                            // visibility.
                            if (recordLists.size()>0) {
                                main_rl.setVisibility(View.VISIBLE);
                                no_content_tv.setVisibility(View.GONE);
                                LinearLayoutManager llmHorizontal = new LinearLayoutManager(SaveCardActivity.this);
                                llmHorizontal.setOrientation(LinearLayoutManager.VERTICAL);
                                cards_list_view.setLayoutManager(llmHorizontal);
                                cards_list_view.setNestedScrollingEnabled(false);
                                cards_list_view.setHasFixedSize(true);

                                cardsListAdapter = new CardsListAdapter(SaveCardActivity.this, recordLists);
                                cards_list_view.setAdapter(cardsListAdapter);
                            }

                        }else
                        {

                            // Each record is linked by its own asynchronous call, and end is true
                            // only for the last index, so only that call's response triggers the
                            // reload; with three records the flags passed are false, false, true.
                            end=false;
                            for (int i=0;i<recordsTempList.size();i++)
                            {
                                if (i==recordsTempList.size()-1)
                                {
                                    end=true;
                                }
                                saveCardBackendAPI(recordsTempList.get(i).getCardId(),recordsTempList,end);

                            }

                        }


                    }
                }catch (Exception e)
                {

                }
            }

            @Override
            public void onFailure(Call<CardsListFromBackendPojo> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Log.e("get card from", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Links one gateway card id to the jumper in the selected dropzone; iEnd picks the single call
     * whose response restarts getCardsFromBackend with the same records.
     */
    private void saveCardBackendAPI(String cardId, final List<RecordList> recordsTempList, final boolean iEnd) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json  = null;
        JSONObject json1 = new JSONObject();
        try {
            json1.put("dropzone_id",pref.getCmpanySelectedID());
            json1.put("mx_card_id",cardId);
            Log.e(" saveCardBack", String.valueOf(json1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody mBody = null;

        try {
            json  = new JSONObject(String.valueOf(String.valueOf(json1)));
            mBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<String> call = apiInterface.save_payment_backend(Constant.liveUrl+"cfe_jumper/add_mx_card_to_jumper?access_key="+pref.getAccessKey(),mBody);
        Log.e("saveCardBackendAPI", String.valueOf(call.request()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The progress bar is shown on each response; getCardsFromBackend hides it
                    // again on status 1 or on failure.
                    progress.setVisibility(View.VISIBLE);
                    if (iEnd)
                    {
                        getCardsFromBackend(recordsTempList);
                    }
                }catch (Exception e)
                {

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call only logs; if it was the call carrying iEnd, no reload starts and
                // the list is not set up.
                Log.e("save_payment", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Looks up the customer's card accounts on the merchant checkout service with Basic auth; a
     * non-empty result goes to getCardsFromBackend, an empty one shows the empty view, and a
     * non-2xx reply repeats the lookup on the demo endpoint.
     */
    private void getCardsAPI(final String customId) {

        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        Call<CardsListPojo> call = apiInterface.cardsList(Constant.merchantBaseUrl+"checkout/v3/customercardaccount?id="+customId,"Basic "+auth);
        Log.e("cardsList url",call.request().toString());
        call.enqueue(new Callback<CardsListPojo>() {
            @Override
            public void onResponse(Call<CardsListPojo> call, Response<CardsListPojo> response) {
                try {
                    Log.e("cardsList response",new Gson().toJson(response.body()));

                    if(response.isSuccessful())
                    {

                        if (response.body().getRecordCount()!=0)
                        {
                            // recordLists is cleared before the filter step appends to it, so
                            // reloading on each resume does not duplicate rows.
                            recordLists.clear();
                            getCardsFromBackend(response.body().getRecords());

                        }
                        else
                        {
                            // A record count of zero hides the list, shows the empty view and
                            // hides the progress bar started in onResume.
                            progress.setVisibility(View.GONE);
                            main_rl.setVisibility(View.GONE);
                            no_content_tv.setVisibility(View.VISIBLE);
                        }
                    }else
                    {
                        // retry the lookup against the demo merchant endpoint
                        ApiInterface apiInterface = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);

                        // The demo reply is handled like the primary one, except that a non-2xx
                        // reply there gets no further handling.
                        Call<CardsListPojo> call1 = apiInterface.cardsList(Constant.merchantBaseUrldemo+"checkout/v3/customercardaccount?id="+customId,"Basic "+auth);
                        Log.e("cardsList url",call1.request().toString());
                        call1.enqueue(new Callback<CardsListPojo>() {
                            @Override
                            public void onResponse(Call<CardsListPojo> call, Response<CardsListPojo> response) {
                                try {
                                    Log.e("cardsList response",new Gson().toJson(response.body()));

                                    if(response.isSuccessful())
                                    {

                                        if (response.body().getRecordCount()!=0)
                                        {
                                            recordLists.clear();
                                            getCardsFromBackend(response.body().getRecords());

                                        }
                                        else
                                        {
                                            progress.setVisibility(View.GONE);
                                            main_rl.setVisibility(View.GONE);
                                            no_content_tv.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }catch (Exception e)
                                {

                                }

                            }

                            @Override
                            public void onFailure(Call<CardsListPojo> call, Throwable t) {
                                progress.setVisibility(View.GONE);
                                Log.e("cardsList onFailure", String.valueOf(t.getMessage()));
                            }
                        });
                    }

                }catch (Exception e)
                {

                }
            }

            @Override
            public void onFailure(Call<CardsListPojo> call, Throwable t) {
                progress.setVisibility(View.GONE);
                Log.e("cardsList onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Linear search of the jumperMxCards field for a card whose getCardId equals name, returning
     * on the first match; for example with backend ids A and C, name C returns true at the second
     * element and name B returns false after the loop.
     */
    public boolean containsName(final List<JumperMxCard> list, final String name){

        for (int i = 0; i<jumperMxCards.size(); i++)
        {
            if ((jumperMxCards.get(i).getCardId().equals(name)))
            {
                return true;
            }
        }
        return false;
    }
}
