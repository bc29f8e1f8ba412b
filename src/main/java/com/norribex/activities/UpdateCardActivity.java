/*
 * Screen that either adds a payment card, optionally charging an amount with it, or changes the
 * expiry and CVV of an existing card; the presence of a cardId extra picks the mode. In update
 * mode getCardInfo loads the card, locks the name and number fields, and relabels the submit
 * button "UPDATE", which onClick later reads to route to updateCardAPI. Otherwise onClick goes
 * through createCustomerAPI when no customer id was passed, then createCardAPI, whose card token
 * feeds MakePaymentAPI when an amount was passed. An approved payment is recorded by
 * savePaymentAPI, which leaves unsaved details in Util1 static fields. getCardInfo, updateCardAPI,
 * createCardAPI and MakePaymentAPI resend a non-2xx response once to the demo base URL, but do not
 * resend after a network failure.
 */
package com.norribex.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norribex.Pojo.CreateCardPojo;
import com.norribex.Pojo.CreateCustomerPojo;
import com.norribex.Pojo.RecordList;
import com.norribex.R;
import com.norribex.httpcall.ResponseInterface;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.Util1;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick handles the three views registered in init. The two ResponseInterface methods at the
 * end are empty.
 */
public class UpdateCardActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface {
    TextView create_tv, title_tv;
    EditText name_et, card_number_et, cvv_et;
    TextView expiry_date_et;
    ImageView back_iv;
    ProgressBar progress;
    /**
     * amount: when empty, a created card is only stored and the screen closes; otherwise it is
     * sent as the sale amount. customer: when empty, onClick creates a customer first. token:
     * filled by the card lookup and sent in the update body, and reassigned after card creation.
     * cardId: its presence in the intent selects update mode and becomes the subId query value.
     */
    String amount = "",token="",customer="",merchantId="",auth="",cardId="";
    Dialog picker;
    DatePicker datep;
    /**
     * year and monthText are written either by the date picker or by the loaded card, and are read
     * as expiryYear and expiryMonth when the update and create bodies are built.
     */
    Integer year = 0;
    String monthText = "";
    /**
     * Picker month in the range 1 to 12; it is only meaningful during the Set click.
     */
    Integer month;
    NorribexPreferences pref;
    CheckBox save_checkbox;
    /**
     * Mirrors the checkbox in add mode and is forced true in update mode. It is read only after a
     * card is created, to decide whether saveCardBackendAPI runs.
     */
    boolean saveCard = false;

    LinearLayout add_new_card_layout;

    /**
     * init must run before the listeners below are attached, because it assigns the view fields
     * they use. getIntentValues runs last because it may start the card lookup, which fills those
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_card);
        init();

        pref = NorribexPreferences.getInstance(UpdateCardActivity.this);

        save_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveCard = isChecked;

            }
        });

        // Formats the card number as it is typed, so that each group of four digits is followed by
        // a space.
        card_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strVal = card_number_et.getText().toString();
                int txtLength = card_number_et.getText().length();


                // Without this return, deleting back to "1234 " (length 5) would meet the group
                // rule below and insert a second space, giving "1234  ".
                if (strVal.endsWith(" ")) {
                    return;
                }

                // Insert a space after every group of four digits
                if (txtLength == 5 || txtLength == 10 || txtLength == 15) {
                    // The space goes before the last typed character. For example, typing the
                    // fifth digit of "12345" inserts at index 4 and gives "1234 5". setText fires
                    // this watcher again with length 6, which is not a group boundary, so the call
                    // does not loop.
                    card_number_et.setText(new StringBuilder(strVal).insert(strVal.length() - 1, " ").toString());
                    // setText resets the cursor, so it is moved back to the end to let typing
                    // continue after the new space.
                    card_number_et.setSelection(card_number_et.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any exception from reading the extras or starting the lookup is swallowed, and onCreate
        // still completes.
        try {
            getIntentValues();

        } catch (Exception e) {
        }
    }
    /**
     * Reads the launch extras. The checkbox starts visible, and only the cardId branch switches
     * the screen to update mode.
     */
    private void getIntentValues(){

        amount = getIntent().getStringExtra("amount");
        customer  = getIntent().getStringExtra("customer");
        merchantId = getIntent().getStringExtra("merchantId");
        auth = getIntent().getStringExtra("auth");
        save_checkbox.setVisibility(View.VISIBLE);
        if (getIntent().hasExtra("cardId")){
            cardId = getIntent().getStringExtra("cardId");
            Log.e("cardId..........",""+cardId);
            // In update mode the checkbox is hidden and saveCard is forced true instead of being
            // left to the user.
            save_checkbox.setVisibility(View.GONE);
            saveCard = true;
            getCardInfo(customer,cardId);
        }
    }

    /**
     * Fetches the stored card for this customer and subId, fills the form in read-only form, and
     * captures the expiry and token for a later updateCardAPI call.
     */
    private void getCardInfo(String customer, String cardId){
        Log.e("customer..........",customer);
        Log.e("cardId..........",cardId);
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        // The customer id and card id are concatenated into the query string as given. auth is
        // sent as a Basic Authorization value.
        Call<RecordList> getCardInfocall = apiInterface.getCardInfo(Constant.merchantBaseUrl + "checkout/v3/customercardaccount?id="+customer+"&subId="+cardId,"Basic " + auth);
        Log.e("getCardInfo url... ...",""+getCardInfocall.request().toString());
        getCardInfocall.enqueue(new Callback<RecordList>() {
            @Override
            public void onResponse(@NonNull Call<RecordList> call, @NonNull Response<RecordList> response) {
                try {
                    progress.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        name_et.setText(response.body().getName());
                        // Only the last four digits are shown. The masked text strips to twelve
                        // asterisks plus four digits, which is 16 characters, so it passes the
                        // length check in onClick.
                        card_number_et.setText("**** **** **** "+response.body().getLast4());

                        // Name and number are locked, so only expiry and CVV can change before the
                        // update is submitted.
                        name_et.setEnabled(false);
                        card_number_et.setEnabled(false);
                        expiry_date_et.setText(response.body().getExpiryMonth()+"/"+response.body().getExpiryYear());
                        name_et.setTextColor(ContextCompat.getColor(UpdateCardActivity.this,R.color.dark_gray));
                        card_number_et.setTextColor(ContextCompat.getColor(UpdateCardActivity.this,R.color.dark_gray));
                        // This label is the mode flag that onClick compares against "UPDATE" to
                        // choose updateCardAPI.
                        create_tv.setText("UPDATE");
                        title_tv.setText("Update Account");

                        monthText = response.body().getExpiryMonth();
                        // Integer.valueOf throws for a non-numeric year. The empty catch below
                        // then swallows it, after the text fields are already filled but before
                        // token is assigned.
                        year = Integer.valueOf(response.body().getExpiryYear());
                        token = response.body().getToken();

                    }else {
                        // Retry against the demo merchant server
                        ApiInterface apiInterface = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);
                        // The same lookup is sent to the demo base URL with the same query and
                        // auth.
                        Call<RecordList> getCardInfocall1 = apiInterface.getCardInfo(Constant.merchantBaseUrldemo + "checkout/v3/customercardaccount?id="+customer+"&subId="+cardId,"Basic " + auth);
                        Log.e("getCardInfo url... ...",""+getCardInfocall1.request().toString());
                        getCardInfocall1.enqueue(new Callback<RecordList>() {
                            @Override
                            public void onResponse(@NonNull Call<RecordList> call, @NonNull Response<RecordList> response) {
                                try {


                                    if (response.isSuccessful()) {
                                        name_et.setText(response.body().getName());
                                        card_number_et.setText("**** **** **** "+response.body().getLast4());

                                        name_et.setEnabled(false);
                                        card_number_et.setEnabled(false);
                                        expiry_date_et.setText(response.body().getExpiryMonth()+"/"+response.body().getExpiryYear());
                                        name_et.setTextColor(ContextCompat.getColor(UpdateCardActivity.this,R.color.dark_gray));
                                        card_number_et.setTextColor(ContextCompat.getColor(UpdateCardActivity.this,R.color.dark_gray));
                                        create_tv.setText("UPDATE");
                                        title_tv.setText("Update Account");

                                        monthText = response.body().getExpiryMonth();
                                        year = Integer.valueOf(response.body().getExpiryYear());
                                        token = response.body().getToken();

                                    }
                                }
                                catch (Exception ex){

                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<RecordList> call, @NonNull Throwable t) {
                                // A network failure of the demo lookup also ends with a toast and
                                // no further attempt.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(UpdateCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                catch (Exception ex){

                }

            }

            @Override
            public void onFailure(@NonNull Call<RecordList> call, @NonNull Throwable t) {
                // A network failure of the first lookup shows a toast and does not try the demo
                // server; only a non-2xx response does that.
                progress.setVisibility(View.GONE);
                Toast.makeText(UpdateCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Binds the view fields and registers this activity as the click listener for the submit text,
     * the back icon and the expiry field.
     */
    private void init() {
        create_tv = (TextView) findViewById(R.id.create_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        name_et = (EditText) findViewById(R.id.name_et);
        save_checkbox = (CheckBox) findViewById(R.id.save_checkbox);
        add_new_card_layout = (LinearLayout) findViewById(R.id.add_new_card_layout);

        create_tv.setOnClickListener(this);

        name_et = (EditText) findViewById(R.id.name_et);
        card_number_et = (EditText) findViewById(R.id.card_number_et);
        expiry_date_et = (TextView) findViewById(R.id.expiry_date_et);
        progress = (ProgressBar) findViewById(R.id.progress_n);
        cvv_et = (EditText) findViewById(R.id.cvv_et);

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        expiry_date_et.setOnClickListener(this);



    }

    /**
     * Builds a new month and year picker dialog on each tap of the expiry field. Set writes both
     * monthText and the visible expiry text.
     */
    public void DialogForDatePicker() {

        picker = new Dialog(this);
        picker.setContentView(R.layout.picker_frag);
        picker.setTitle(getResources().getString(R.string.select_dt));

        datep = picker.findViewById(R.id.datePicker);

        // Dates before the current moment cannot be selected, so a past expiry cannot be picked.
        datep.setMinDate(System.currentTimeMillis() - 1000);
        Util1.initPicker(datep, getResources().getStringArray(R.array.months_values));
        final Button set = picker.findViewById(R.id.btnSet);

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DatePicker months are zero-based, so 1 is added. The chosen day is ignored.
                month = datep.getMonth() + 1;
                year =  datep.getYear();
                // Single-digit months are zero-padded. For example, month 3 gives monthText "03"
                // and the text "03/" followed by the year. Month 11 is used as it is.
                if (month.toString().length() == 1) {

                    monthText = "0" + month;
                    expiry_date_et.setText("0" + month + "/" + year);
                } else {

                    monthText = month.toString();
                    expiry_date_et.setText( month + "/" + year);
                }

                picker.dismiss();
            }
        });
        picker.show();
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three views registered in init.
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.expiry_date_et:
                DialogForDatePicker();
                break;
            case R.id.create_tv:
                // The checks run in order, and the first one that fails shows a toast and sends
                // nothing. All four fields must be non-empty, the number must have at least 16
                // digits, and the CVV at least 3 characters.
                if (name_et.getText().toString().equals("") || card_number_et.getText().toString().equals("") || expiry_date_et.getText().toString().equals("")  || cvv_et.getText().toString().equals("")){
                    Toast.makeText(this, "Please fill all the details", Toast.LENGTH_SHORT).show();
                }
                else
                if (card_number_et.getText().toString().replaceAll("\\s","").length() < 16){
                    // Whitespace is removed before counting, so "1234 5678 9012 3456" counts as
                    // 16.
                    Toast.makeText(this, "Invalid Card Number", Toast.LENGTH_SHORT).show();
                }
                else
                if (cvv_et.getText().toString().length() < 3){
                    Toast.makeText(this, "CVV should have at least 3 digits", Toast.LENGTH_SHORT).show();
                }
                else
                if (create_tv.getText().toString().equalsIgnoreCase("UPDATE")){
                    // The button label set by getCardInfo is the only thing that selects update
                    // over create here.
                    updateCardAPI();
                }
                else
                if (customer.equals("")){
               // With no customer id, a customer is created first; the card is then created from
               // that call's callback.
               createCustomerAPI();
                }
                else{
                    // The customer extra is parsed as a decimal long for the card request's id
                    // query value.
                    createCardAPI(Long.valueOf(customer));
                }
                break;
        }
    }

    /**
     * Sends the new expiry and CVV for the loaded card. The card is identified by the stored token
     * together with the customer id and subId in the URL.
     */
    private void updateCardAPI(){
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike createCardAPI, this body carries no number or name, because those fields are
            // locked in update mode.
            jsonObject.put("code", "card");
            jsonObject.put("isDefault", "true");
            jsonObject.put("expiryMonth", monthText );
            jsonObject.put("expiryYear", year.toString());
            jsonObject.put("cvv", cvv_et.getText().toString());
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            // The JSON is converted to a string, parsed again and re-serialized. The bytes sent
            // are the same as the first string.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<String> call = apiInterface.updateCard(Constant.merchantBaseUrl + "checkout/v3/customercardaccount?id="+customer+"&subId="+cardId,"Basic " + auth,body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progress.setVisibility(View.GONE);
                try {

                    Log.e("updateCardAPI response", new Gson().toJson(response.body()));
                    // Only a status of exactly 200 counts as success here. Any other code,
                    // including other 2xx codes, triggers the demo retry.
                    if (response.code() == 200) {
                        // "Confirm" is the status that PaymentStatusDialog maps to the
                        // card-updated message.
                        PaymentStatusDialog("Confirm");
                    }
                    else {
                        // Retry against the demo merchant server
                        ApiInterface apiInterface = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);

                        // The retry body is rebuilt from the current field values at the time the
                        // first response arrives.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "card");
                            jsonObject.put("isDefault", "true");
                            jsonObject.put("expiryMonth", monthText );
                            jsonObject.put("expiryYear", year.toString());
                            jsonObject.put("cvv", cvv_et.getText().toString());
                            jsonObject.put("token", token);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = null;
                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<String> call1 = apiInterface.updateCard(Constant.merchantBaseUrldemo + "checkout/v3/customercardaccount?id="+customer+"&subId="+cardId,"Basic " + auth,body);
                        call1.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                                progress.setVisibility(View.GONE);
                                try {
                                    Log.e("updateCardAPI response", new Gson().toJson(response.body()));
                                    if (response.code() == 200) {
                                        PaymentStatusDialog("Confirm");
                                    } else {
                                        // A second non-200 response shows a toast. The update is
                                        // not attempted again.
                                        Toast.makeText(UpdateCardActivity.this, "Unable to update card", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                                progress.setVisibility(View.GONE);
                                Log.e("updateCardAPI failure", String.valueOf(t.getMessage()));
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure only hides the spinner and logs. The user sees no message and
                // no retry is made.
                progress.setVisibility(View.GONE);
                Log.e("updateCardAPI failure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Creates a merchant-side customer from the entered name. On success it links the customer to
     * the backend and creates the card under it.
     */
    private void createCustomerAPI() {
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("customerType", "Person");
            jsonObject.put("isTaxExempt", "false");
            jsonObject.put("activeStatus", "true");
            jsonObject.put("spendProfileOverride", "false");
            jsonObject.put("merchantId", merchantId);
            // The single name field is sent as both name and firstName.
            jsonObject.put("name", name_et.getText().toString());
            jsonObject.put("firstName", name_et.getText().toString());
            Log.e("create customer json data", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CreateCustomerPojo> call = apiInterface.createCustomer("Basic " + auth,body);
        call.enqueue(new Callback<CreateCustomerPojo>() {
            @Override
            public void onResponse(@NonNull Call<CreateCustomerPojo> call, @NonNull Response<CreateCustomerPojo> response) {
                progress.setVisibility(View.GONE);
                Log.e("create customer response", new Gson().toJson(response.body()));
               if (response.isSuccessful()) {
                   try {
                       // If the response carries no id, nothing further happens and the spinner
                       // stays hidden.
                       if (response.body().getId() != null) {

                           Log.e("get CustomerId..............", response.body().getId().toString());
                           // Both requests are started back to back, so neither waits for the
                           // other and they can finish in either order. Both share the one
                           // ProgressBar, which the first to finish hides. The new id is passed
                           // along directly; the customer field is not reassigned.
                           createCustomerAtBackendAPI(response.body().getId().toString());
                           createCardAPI(response.body().getId());
                       }
                   } catch (Exception ignored) {
                   }
               }
               else {
                   // Any non-2xx response closes the screen after the toast.
                   Toast.makeText(UpdateCardActivity.this, "Invalid Username or Password, Please try again.", Toast.LENGTH_SHORT).show();
                   finish();
               }
            }

            @Override
            public void onFailure(@NonNull Call<CreateCustomerPojo> call, @NonNull Throwable t) {
                progress.setVisibility(View.GONE);
                Log.e("create customer onFailure", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Tells the app backend which merchant customer id belongs to the selected dropzone. The
     * response content is ignored.
     */
    private void createCustomerAtBackendAPI(String mxCustomId) {

        progress.setVisibility(View.VISIBLE);
        ApiInterface requestapi = ApiClient.getClient().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mx_customer_id", mxCustomId);
            jsonObject.put("dropzone_id", pref.getCmpanySelectedID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(String.valueOf(jsonObject)).toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The access key from preferences is passed as a query parameter. The JSON body carries
        // the two ids.
        Call<String> call = requestapi.addCustomerToBackend(Constant.liveUrl + "cfe_jumper/add_mx_customer_id_to_jumper?access_key="+pref.getAccessKey() , body);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progress.setVisibility(View.GONE);
                Log.e("createCustomerAtBackendAPI onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Registers the entered card under customerId. If an amount was passed, it then charges that
     * amount with the returned token; otherwise it closes the screen.
     */
    private void createCardAPI(Long customerId) {
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "card");
            jsonObject.put("isDefault", "true");
            // Spaces added by the number formatter are removed before sending.
            jsonObject.put("number", card_number_et.getText().toString().replaceAll("\\s",""));
            jsonObject.put("expiryMonth", monthText );
            jsonObject.put("expiryYear", year.toString());
            jsonObject.put("cvv", cvv_et.getText().toString());
            jsonObject.put("name", name_et.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CreateCardPojo> call = apiInterface.createCard(Constant.merchantBaseUrl + "checkout/v3/customercardaccount?id="+customerId+"&echo=true","Basic " + auth,body);
        Log.e("create card call", String.valueOf(call.request()));

        call.enqueue(new Callback<CreateCardPojo>() {
            @Override
            public void onResponse(@NonNull Call<CreateCardPojo> call, @NonNull Response<CreateCardPojo> response) {
                progress.setVisibility(View.GONE);

                try {


                    if (response.isSuccessful()) {

                            CreateCardPojo createCardPojo = response.body();
                        if (response.code() < 400) {
                            Log.e("create card response", new Gson().toJson(response.body()));
                            // An empty amount means the card was only being added, so the screen
                            // closes without a payment.
                            if (amount.equals("")){
                                finish();
                            }else {
                                // The token is passed as an argument, so assigning the field on
                                // the next line does not change the payment request.
                                MakePaymentAPI(createCardPojo.getToken());
                                token = createCardPojo.getToken();

                                // The card is linked on the backend in parallel with the payment
                                // and does not wait for its result.
                                if (saveCard){
                                    saveCardBackendAPI(createCardPojo.getCardId());
                                }
                            }
                        } else {
                            Toast.makeText(UpdateCardActivity.this, "Card number is invalid", Toast.LENGTH_SHORT).show();
                            Log.e("create card response", "msg..............." + response.message());
                        }
                    }
                    else {
                        // Retry against the demo merchant server
                        ApiInterface apiInterface = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "card");
                            jsonObject.put("isDefault", "true");
                            jsonObject.put("number", card_number_et.getText().toString().replaceAll("\\s",""));
                            jsonObject.put("expiryMonth", monthText );
                            jsonObject.put("expiryYear", year.toString());
                            jsonObject.put("cvv", cvv_et.getText().toString());
                            jsonObject.put("name", name_et.getText().toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = null;
                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<CreateCardPojo> call2 = apiInterface.createCard(Constant.merchantBaseUrldemo + "checkout/v3/customercardaccount?id="+customerId+"&echo=true","Basic " + auth,body);
                        Log.e("create card call", String.valueOf(call2.request()));

                        call2.enqueue(new Callback<CreateCardPojo>() {
                            @Override
                            public void onResponse(@NonNull Call<CreateCardPojo> call, @NonNull Response<CreateCardPojo> response) {
                                progress.setVisibility(View.GONE);

                                try {


                                    if (response.isSuccessful()) {

                                        // The demo response is handled the same way as a success
                                        // on the first server.
                                        CreateCardPojo createCardPojo = response.body();
                                        if (response.code() < 400) {
                                            Log.e("create card response", new Gson().toJson(response.body()));
                                            if (amount.equals("")){
                                                finish();
                                            }else {
                                                MakePaymentAPI(createCardPojo.getToken());
                                                token = createCardPojo.getToken();

                                                if (saveCard){
                                                    saveCardBackendAPI(createCardPojo.getCardId());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(UpdateCardActivity.this, "Card number is invalid", Toast.LENGTH_SHORT).show();
                                            Log.e("create card response", "msg..............." + response.message());
                                        }
                                    }
                                    else {
                                        // A second non-2xx response is reported as an invalid card
                                        // number.
                                        Toast.makeText(UpdateCardActivity.this, "Card number is invalid", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception ignored){

                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<CreateCardPojo> call, @NonNull Throwable t) {
                                progress.setVisibility(View.GONE);
                                Log.e("create card onFailure", String.valueOf(t.getMessage()));
                            }
                        });
                    }
                }
                catch (Exception ignored){

                }
            }


            @Override
            public void onFailure(@NonNull Call<CreateCardPojo> call, @NonNull Throwable t) {
                // A network failure only logs. No retry is attempted and no toast is shown.
                progress.setVisibility(View.GONE);
                Log.e("create card onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Charges amount as a sale using the card token. An approved result is recorded with
     * savePaymentAPI, and every parsed status is shown in PaymentStatusDialog.
     */
    private void MakePaymentAPI(String token) {
        // Both flags are reset before the request, so values left from an earlier payment do not
        // carry over. isPaymentDone becomes true only on approval, and isPaymentSaved only when
        // savePaymentAPI gets status "1".
        Util1.isPaymentSaved = false;
        Util1.isPaymentDone = false;
        progress.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("token", token);

            jsonObject.put("authOnly", "false");
            jsonObject.put("entryClass", "WEB");
            jsonObject.put("isAuth", "false");
            jsonObject.put("taxExempt", "false");
            jsonObject.put("tenderType", "Card");
            jsonObject.put("merchantId", merchantId);
            // The card is referenced only through a nested cardAccount object that holds the
            // token.
            jsonObject.put("cardAccount", jsonObject2);
            jsonObject.put("isSettleFunds", "false");
            jsonObject.put("paymentType", "Sale");
            jsonObject.put("source", "API");
            jsonObject.put("amount", amount);

            Log.e("makePayment json data", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ResponseBody> call = apiInterface.makePayment(Constant.merchantBaseUrl + "checkout/v3/payment?echo=true&includeCustomerMatches=true","Basic " + auth,body);
        Log.e("makePayment call", String.valueOf(call.request()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progress.setVisibility(View.GONE);
                try {


                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept as a string. It is parsed
                        // here and also passed raw to savePaymentAPI as transaction_data.
                        String responseFinal = response.body().string();
                        JSONObject j = new JSONObject(responseFinal);
                        // getString throws JSONException if status or id is missing. The empty
                        // catch below then swallows it, and no dialog is shown.
                        if (j.getString("status").equalsIgnoreCase("Approved")) {
                            Util1.isPaymentDone = true;
                            savePaymentAPI(j.getString("id"),responseFinal);
                        }
                        // Any status other than "Approved" falls into the error branch of the
                        // dialog.
                        PaymentStatusDialog(j.getString("status"));
                    } else {
                        // Retry against the demo merchant server
                        ApiInterface apiInterface = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);

                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            // Here token is the method parameter, which shadows the field, so the
                            // retry charges the same card as the first attempt.
                            jsonObject2.put("token", token);

                            jsonObject.put("authOnly", "false");
                            jsonObject.put("entryClass", "WEB");
                            jsonObject.put("isAuth", "false");
                            jsonObject.put("taxExempt", "false");
                            jsonObject.put("tenderType", "Card");
                            jsonObject.put("merchantId", merchantId);
                            jsonObject.put("cardAccount", jsonObject2);
                            jsonObject.put("isSettleFunds", "false");
                            jsonObject.put("paymentType", "Sale");
                            jsonObject.put("source", "API");
                            jsonObject.put("amount", amount);

                            Log.e("makePayment json data", String.valueOf(jsonObject));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = null;
                        try {
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(String.valueOf(jsonObject)).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<ResponseBody> call2 = apiInterface.makePayment(Constant.merchantBaseUrldemo + "checkout/v3/payment?echo=true&includeCustomerMatches=true","Basic " + auth,body);
                        Log.e("makePayment call", String.valueOf(call2.request()));
                        call2.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                progress.setVisibility(View.GONE);
                                try {


                                    if (response.isSuccessful()) {
                                        String responseFinal = response.body().string();
                                        JSONObject j = new JSONObject(responseFinal);
                                        if (j.getString("status").equalsIgnoreCase("Approved")) {
                                            Util1.isPaymentDone = true;
                                            savePaymentAPI(j.getString("id"),responseFinal);
                                        }
                                        PaymentStatusDialog(j.getString("status"));
                                    } else {
                                        // A second non-2xx response shows a toast and makes no
                                        // further attempt.
                                        Toast.makeText(UpdateCardActivity.this, "Unable to make payment", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception ignored){

                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                                progress.setVisibility(View.GONE);
                                Toast.makeText(UpdateCardActivity.this, "Unable to make payment", Toast.LENGTH_SHORT).show();
                                Log.e("makePayment onFailure.............", String.valueOf(t.getMessage()));
                            }
                        });
                    }
                }
                catch (Exception ignored){

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progress.setVisibility(View.GONE);
                // Unlike the card calls, a network failure here shows a toast as well as logging.
                Toast.makeText(UpdateCardActivity.this, "Unable to make payment", Toast.LENGTH_SHORT).show();
                Log.e("makePayment onFailure.............", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Records the new merchant card id against the selected dropzone on the backend. The spinner
     * is not used, the response is ignored, and a failure is only logged.
     */
    private void saveCardBackendAPI(String mx_card_id) {

        ApiInterface requestapi = ApiClient.getClient().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("dropzone_id", pref.getCmpanySelectedID());
            jsonObject.put("mx_card_id", mx_card_id);
            Log.e(" saveCardBackendAPIc json data", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(String.valueOf(jsonObject)).toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<String> call = requestapi.save_payment_backend(Constant.liveUrl + "cfe_jumper/add_mx_card_to_jumper?access_key="+pref.getAccessKey() , body);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

            }


            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("save_payment_backend responseFinal", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Records an approved payment on the backend. If the backend does not confirm it, the payment
     * details are copied into Util1 static fields.
     */
    private void savePaymentAPI(String transaction_id,String transaction_data) {
        ApiInterface requestapi = ApiClient.getClient().create(ApiInterface.class);

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("dropzone_id", pref.getCmpanySelectedID());
            jsonObject.put("amount", amount);
            jsonObject.put("transaction_id", transaction_id);
            // The full raw payment response is sent as one string field.
            jsonObject.put("transaction_data", String.valueOf(transaction_data));
            jsonObject.put("ignore_dropzone_id", "1");
            Log.e("save_payment_backend json data", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new JSONObject(String.valueOf(jsonObject)).toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is handled as XML text, not JSON.
        Call<String> call = requestapi.save_payment_backend(Constant.liveUrl + "cfe_payment/mx_payment?access_key="+pref.getAccessKey() , body);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {


                    String responseFinal = response.body();
                    Log.e("save_payment_backend responseFinal", responseFinal);

                    Document doc = null;
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // Entity references in the reply are not expanded while it is parsed.
                        factory.setExpandEntityReferences(false);
                        doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(responseFinal.getBytes()));
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    // If parsing failed, doc is still null here and this line throws
                    // NullPointerException. The outer catch then handles it the same as an unsaved
                    // payment.
                    doc.getDocumentElement().normalize();
                    System.out.println("Root element :" + doc.getDocumentElement().getNodeName());

                    String status = Util1.getValue("status", doc.getDocumentElement());
                    Log.e("save_payment_backend", "   .status.........." + status);
                    // A status of "1" means the backend stored the payment, so the pending fields
                    // in Util1 are cleared.
                    if (status.equals("1")) {
                        Util1.isPaymentSaved = true;
                        Util1.amount = "";
                        Util1.transaction_data = "";
                        Util1.transaction_id = "";
                        Util1.dropzone_id = "";
                        Util1.jumperId = "";
                    } else {
                        // Keep the payment details so saving can be retried later
                        Util1.isPaymentSaved = false;
                        Util1.amount = amount;
                        Util1.transaction_data = transaction_data;
                        Util1.transaction_id = transaction_id;
                        Util1.dropzone_id = pref.getCmpanySelectedID();
                        Util1.jumperId = pref.getJumperId();
                    }
                }
                catch (Exception ignored){
                    // Any exception, such as a null body or an unparsable reply, leaves the
                    // payment marked unsaved with its details kept.
                    Util1.isPaymentSaved = false;
                    Util1.amount = amount;
                    Util1.transaction_data = transaction_data;
                    Util1.transaction_id = transaction_id;
                    Util1.dropzone_id = pref.getCmpanySelectedID();
                    Util1.jumperId = pref.getJumperId();
                }
            }


            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure is handled the same way as a rejected save.
                Util1.isPaymentSaved = false;
                Util1.amount = amount;
                Util1.transaction_data = transaction_data;
                Util1.transaction_id = transaction_id;
                Util1.dropzone_id = pref.getCmpanySelectedID();
                Util1.jumperId = pref.getJumperId();
                Log.e("save_payment_backend onFailure", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Shows a modal result dialog for a payment status or for "Confirm" from updateCardAPI. Its OK
     * action differs for each case.
     */
    private void PaymentStatusDialog(String status) {

        final Dialog dialog = new Dialog(UpdateCardActivity.this,R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed with back or by tapping outside, so the user must choose
        // OK or Try Again.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.default_dialog_layout);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        TextView msg_tv = (TextView) dialog.findViewById(R.id.msg_tv);
        ImageView image_status = (ImageView) dialog.findViewById(R.id.image_status);
        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);

        // The comparisons ignore case, so "approved" also matches.
        if (status.equalsIgnoreCase("Approved")){
            image_status.setImageResource(R.drawable.success);
            title_tv.setText("Success");
            msg_tv.setText("Payment has been Approved");
            try_again.setVisibility(View.GONE);
        }
        else
        if (status.equalsIgnoreCase("Confirm")){
            // "Confirm" is produced only by updateCardAPI, never by the payment server.
            image_status.setImageResource(R.drawable.success);
            title_tv.setText("Success");
            msg_tv.setText("Card has been Updated Successfully");
            try_again.setVisibility(View.GONE);
        }
        else{
            // Every other status is treated as a declined payment, and OK then leads to the main
            // menu.
            image_status.setImageResource(R.drawable.error);
            title_tv.setText("Error");
            msg_tv.setText("Payment has been Declined");
            ok.setText("GO TO HOME");
            try_again.setVisibility(View.VISIBLE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Approved payments go to AddMoneyActivity with the same auth and merchantId; an
                // update goes back; any other status goes to MainMenu.
                if (status.equalsIgnoreCase("Approved")){
                    Intent intent = new Intent(UpdateCardActivity.this, AddMoneyActivity.class);
                    intent.putExtra("auth",auth);
                    intent.putExtra("merchantId",merchantId);
                    // CLEAR_TOP removes activities above an existing instance of the target.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }else
                if (status.equalsIgnoreCase("Confirm")) {
                    onBackPressed();
                }
                else {
                    Intent intent = new Intent(UpdateCardActivity.this, MainMenu.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog closes, so the form keeps its values and can be submitted again.
                dialog.dismiss();
            }
        });


        // show is skipped if the dialog is already showing, and any exception it throws is
        // swallowed.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ignored) {

        }

    }
    /**
     * Both ResponseInterface callbacks are empty, so any result delivered through that interface
     * is dropped.
     */
    @Override
    public void onResponse(String response, int request) {

    }

    @Override
    public void onError(String error) {

    }
}
