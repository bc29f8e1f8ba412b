/*
 * Collects card details on a merchant checkout service, either adding a new card account or
 * updating a saved one, and for new cards can charge an amount and record the card and the payment
 * with the app's own backend. Intent extras supply amount, customer, merchantId, auth and an
 * optional cardId; a cardId loads the saved card and turns the screen into update mode by
 * relabelling the submit button. The submit button leads to one of three chains: update card,
 * create customer then card, or create card alone. Each merchant call that comes back unsuccessful
 * is sent again to the base URL from getRetrofitMerchantdemo. The callbacks share state through
 * instance fields such as customer, token, monthText, year and saveCard, and through static fields
 * of Util1. create_tv is disabled while a chain runs and is enabled again on several failure
 * paths.
 */
package com.norribex.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norribex.Pojo.CardsListFromBackendPojo;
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

import javax.xml.parsers.DocumentBuilder;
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
 * Acts as the click listener for create_tv, back_iv and expiry_date_et, which init registers. The
 * ResponseInterface callbacks at the end of the class are empty.
 */
public class AddNewCardActivity extends AppCompatActivity implements View.OnClickListener, ResponseInterface {
    EditText name_et, card_number_et, cvv_et;
    ImageView back_iv;
    ProgressBar progress;
    TextView expiry_date_et, title_tv, create_tv;
    LinearLayout add_new_card_layout;
    DatePicker datep;
    Dialog picker;
    /**
     * One-based month taken from the date picker; it is only used to build monthText and the
     * label.
     */
    Integer month;
    CheckBox save_checkbox;
    /**
     * Each field starts as "" but getIntentValues overwrites amount, customer, merchantId and auth
     * with the extras, which are null when an extra is absent. createCustomerAPI later replaces
     * customer with the new customer id, and token holds the card token that later requests send.
     */
    String amount = "", token = "", customer = "", merchantId = "", auth = "", cardId = "";
    /**
     * Expiry year; it stays 0 until the picker or a loaded card sets it, and request bodies send
     * it as a string.
     */
    Integer year = 0;
    /**
     * Two-digit expiry month sent to the service, for example "03" for March. The picker's "Set"
     * button and getCardInfo fill it.
     */
    String monthText = "";
    NorribexPreferences pref;
    /**
     * Decides whether a newly created card is also registered with the backend after payment. The
     * checkbox sets it, and update mode forces it to true.
     */
    boolean saveCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_card);
        init();
        // init has to run first because getIntentValues and the listeners below use the views it
        // looks up; pref is needed later by the backend calls and the back button.
        pref = NorribexPreferences.getInstance(AddNewCardActivity.this);

        // Keeps saveCard in step with the checkbox so createCardAPI can read it later without
        // touching the view.
        save_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveCard = isChecked;
            }
        });
        // Inserts a space after every group of four digits
        card_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int fetch) {
                // The text is read from the view instead of the callback arguments. Example:
                // typing the fifth digit gives "12345", length 5, which becomes "1234 5". setText
                // fires this watcher again with length 6, which matches no trigger length, so
                // there is no endless loop.
                String str = card_number_et.getText().toString();

                int currentLength = card_number_et.getText().length();
                // Stops when the text already ends in a space, so a separator that was just added
                // is never handled a second time.
                if (str.endsWith(" ")) {
                    return;
                }
                // Lengths 5, 10 and 15 are where the fifth digit of each group arrives once the
                // earlier spaces are counted. "1234 56789" (length 10) becomes "1234 5678 9", so
                // 16 digits end up as 19 characters.
                if (currentLength == 5 || currentLength == 10 || currentLength == 15) {
                    str = new StringBuilder(str).insert(str.length() - 1, " ").toString();
                    card_number_et.setText(str);
                    // setText puts the cursor at the start, so it is moved back to the end and
                    // typing continues in order.
                    card_number_et.setSelection(card_number_et.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Runs after the watcher is attached. The masked number that getCardInfo sets, "**** ****
        // **** 1234", has 19 characters, so the watcher leaves it alone.
        getIntentValues();

    }

    /**
     * Reads the launch extras. A cardId extra means an existing card is being edited: the save
     * checkbox is hidden, saveCard is forced on and the card is fetched. Any exception is
     * swallowed, and fields that were not yet assigned keep their defaults.
     */
    private void getIntentValues() {
        try {
            amount = getIntent().getStringExtra("amount");
            customer = getIntent().getStringExtra("customer");
            merchantId = getIntent().getStringExtra("merchantId");
            auth = getIntent().getStringExtra("auth");
            Log.d("debug", "getIntentValues: "+amount );

            // Visible by default; only the update path below hides it again.
            save_checkbox.setVisibility(View.VISIBLE);
            if (getIntent().hasExtra("cardId")) {
                cardId = getIntent().getStringExtra("cardId");
                Log.e("cardId..........", "" + cardId);
                save_checkbox.setVisibility(View.GONE);
                saveCard = true;
                getCardInfo(customer, cardId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads a saved card by customer id and card id (subId). It fills the name, masked number and
     * expiry, locks the name and number fields, and switches the button to "UPDATE". The token,
     * monthText and year it stores are what updateCardAPI later sends.
     */
    private void getCardInfo(String customer, String cardId) {
        Log.e("customer..........", customer);
        Log.e("cardId..........", cardId);
        progress.setVisibility(View.VISIBLE);
        ApiInterface ai = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        // The card is addressed by query parameters on the merchant base URL, and auth is sent as
        // a Basic authorization header.
        Call<RecordList> responseCall = ai.getCardInfo(Constant.merchantBaseUrl + "checkout/v3/customercardaccount?id=" + customer + "&subId=" + cardId, "Basic " + auth);
        Log.e("getCardInfo url... ...", responseCall.request().toString());
        responseCall.enqueue(new Callback<RecordList>() {
            @Override
            public void onResponse(Call<RecordList> call, retrofit2.Response<RecordList> response) {
                try {
                    progress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        name_et.setText(response.body().getName());
                        card_number_et.setText("**** **** **** " + response.body().getLast4());
                        name_et.setEnabled(false);
                        card_number_et.setEnabled(false);
                        // The label is shown as month/year, for example "03/2027", while monthText
                        // and year keep the parts for the update body.
                        expiry_date_et.setText(response.body().getExpiryMonth() + "/" + response.body().getExpiryYear());
                        name_et.setTextColor(ContextCompat.getColor(AddNewCardActivity.this, R.color.dark_gray));
                        card_number_et.setTextColor(ContextCompat.getColor(AddNewCardActivity.this, R.color.dark_gray));
                        // onClick tells update mode apart by this exact button text, so renaming
                        // the label changes which request is sent.
                        create_tv.setText("UPDATE");
                        title_tv.setText("Update Account");
                        monthText = response.body().getExpiryMonth();
                        // Integer.valueOf throws on a non-numeric year; the outer catch then shows
                        // the load error toast.
                        year = Integer.valueOf(response.body().getExpiryYear());
                        token = response.body().getToken();
                    } else {
                        // When the first service answers unsuccessfully, the same lookup is
                        // repeated against the second base URL. Its callbacks fill the views the
                        // same way and show a toast on failure.
                        ApiInterface ai = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);
                        Call<RecordList> responseCall = ai.getCardInfo(Constant.merchantBaseUrldemo + "checkout/v3/customercardaccount?id=" + customer + "&subId=" + cardId, "Basic " + auth);
                        Log.e("getCardInfo url... ...", responseCall.request().toString());
                        responseCall.enqueue(new Callback<RecordList>() {
                            @Override
                            public void onResponse(Call<RecordList> call, Response<RecordList> response) {
                                try {
                                    if (response.isSuccessful()) {
                                        name_et.setText(response.body().getName());
                                        card_number_et.setText("**** **** **** " + response.body().getLast4());
                                        name_et.setEnabled(false);
                                        card_number_et.setEnabled(false);
                                        expiry_date_et.setText(response.body().getExpiryMonth() + "/" + response.body().getExpiryYear());
                                        name_et.setTextColor(ContextCompat.getColor(AddNewCardActivity.this, R.color.dark_gray));
                                        card_number_et.setTextColor(ContextCompat.getColor(AddNewCardActivity.this, R.color.dark_gray));
                                        create_tv.setText("UPDATE");
                                        title_tv.setText("Update Account");
                                        monthText = response.body().getExpiryMonth();
                                        year = Integer.valueOf(response.body().getExpiryYear());
                                        token = response.body().getToken();
                                    } else {
                                        Toast.makeText(AddNewCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(AddNewCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<RecordList> call, Throwable e) {
                                Toast.makeText(AddNewCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    Toast.makeText(AddNewCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RecordList> call, Throwable e) {
                progress.setVisibility(View.GONE);
                Toast.makeText(AddNewCardActivity.this, "Unable to load card details", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Looks up every view and makes this activity the click handler for submit, back and the
     * expiry field. It must run before any other method touches a view field.
     */
    private void init() {
        create_tv = findViewById(R.id.create_tv);
        title_tv = findViewById(R.id.title_tv);
        name_et = findViewById(R.id.name_et);
        save_checkbox = findViewById(R.id.save_checkbox);
        add_new_card_layout = findViewById(R.id.add_new_card_layout);
        create_tv.setOnClickListener(this);

        name_et = findViewById(R.id.name_et);
        card_number_et = findViewById(R.id.card_number_et);
        expiry_date_et = findViewById(R.id.expiry_date_et);
        progress = findViewById(R.id.progress_n);
        cvv_et = findViewById(R.id.cvv_et);
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        expiry_date_et.setOnClickListener(this);
    }

    /**
     * Shows a month and year picker in a dialog. Pressing Set writes the chosen expiry to
     * monthText, year and the visible label, then closes the dialog.
     */
    public void DialogForDatePicker() {
        picker = new Dialog(this);
        picker.setContentView(R.layout.picker_frag);
        picker.setTitle(getResources().getString(R.string.select_dt));

        datep = picker.findViewById(R.id.datePicker);
        // The minimum date is set one second before now, so dates in the past cannot be picked.
        long now = System.currentTimeMillis() - 1000;
        datep.setMinDate(now);
        // Util1.initPicker receives the picker and the months_values resource array.
        Util1.initPicker(datep, getResources().getStringArray(R.array.months_values));
        Button set = picker.findViewById(R.id.btnSet);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, so 1 is added. Picking March returns 2, which
                // is stored as 3.
                month = datep.getMonth() + 1;
                year = datep.getYear();
                // Single-digit months get a leading zero. For 3 the label is "03/2027" and
                // monthText is "03"; for 11 it is "11/2027" and "11".
                if (month.toString().length() == 1) {
                    monthText = "0" + month;
                    expiry_date_et.setText("0" + month + "/" + year);
                } else {
                    monthText = month.toString();
                    expiry_date_et.setText(month + "/" + year);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        // Each branch handles one of the three views registered in init.
        switch (v.getId()) {
            case R.id.create_tv:
                // All four inputs must be non-empty. In update mode the name and number are filled
                // but disabled, so only the CVV and, if changed, the expiry come from the user.
                if (!name_et.getText().toString().equals("") && !card_number_et.getText().toString().equals("") && !expiry_date_et.getText().toString().equals("") && !cvv_et.getText().toString().equals("")) {
                    // Whitespace is removed before counting. A typed number needs 16 digits, and
                    // the masked "**** **** **** 1234" also counts 16 characters, so update mode
                    // passes this check.
                    if (card_number_et.getText().toString().replaceAll("\\s", "").length() < 16) {
                        Toast.makeText(this, "Invalid Card Number", Toast.LENGTH_SHORT).show();
                    } else if (cvv_et.getText().toString().length() < 3) {
                        Toast.makeText(this, "CVV should have at least 3 digits", Toast.LENGTH_SHORT).show();
                    } else {
                        // Update mode sends only the expiry, CVV and token. Otherwise a new
                        // customer is created when no customer id came in, or the card is added to
                        // the given customer.
                        if (create_tv.getText().toString().equalsIgnoreCase("UPDATE")) {
                            updateCardAPI();
                        } else {
                            if (customer.equals("")) {
                                createCustomerAPI();
                            } else {
                                // customer must be a numeric string here because Long.valueOf
                                // parses it; a non-numeric value throws.
                                createCardAPI(Long.valueOf(customer));
                            }
                        }
                        // Disabled after any request chain starts, so repeated taps do not send
                        // duplicate requests. Failure callbacks and the dialog's try-again button
                        // enable it again.
                        create_tv.setEnabled(false);

                    }
                } else {
                    Toast.makeText(this, "Please fill all the details", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.back_iv:
                // The dialog is kept in a static Util1 field, and both callbacks below dismiss it
                // through that field.
                Util1.progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
                Util1.progressDialog.getProgress();

                // Asks the backend for the user's cards, using the stored access key and selected
                // company id.
                ApiClient.getRetrofitMerchant().create(ApiInterface.class)
                        .cardsListFromBackend(Constant.liveUrl + "cfe_jumper/get_jumper_mx_cards/format/json?access_key=" + pref.getAccessKey() + "&dropzone_id=" + pref.getCmpanySelectedID() + "&format=json")
                        .enqueue(new Callback<CardsListFromBackendPojo>() {
                            @Override
                            public void onResponse(Call<CardsListFromBackendPojo> call, Response<CardsListFromBackendPojo> response) {
                                Util1.progressDialog.dismiss();
                                try {
                                    if (response.isSuccessful()) {
                                        // A status of 0 opens AddMoneyActivity; any other status
                                        // goes back. An unsuccessful response only closes the
                                        // progress dialog.
                                        if (response.body().getStatus() == 0) {
                                            Intent intent_n = new Intent(AddNewCardActivity.this, AddMoneyActivity.class);
                                            startActivity(intent_n);
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        } else {
                                            onBackPressed();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Call<CardsListFromBackendPojo> call, Throwable e) {
                                Log.e("get card from backend", String.valueOf(e.getMessage()));
                                Util1.progressDialog.dismiss();
                            }
                        });

                break;
            case R.id.expiry_date_et:
                DialogForDatePicker();
                break;
        }
    }

    /**
     * Sends the new expiry and CVV for the loaded card, identified by its token and ids. A 200
     * answer shows the "Confirm" dialog. Any other answer repeats the request against the second
     * base URL, and failures are only logged.
     */
    private void updateCardAPI() {
        progress.setVisibility(View.VISIBLE);
        ApiInterface ai = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        JSONObject json = new JSONObject();
        try {
            json.put("code", "card");
            json.put("isDefault", "true");
            json.put("expiryMonth", monthText);
            json.put("expiryYear", year.toString());
            json.put("cvv", cvv_et.getText().toString());
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            // The JSON is serialised and parsed again before it becomes a body. If that parse
            // throws, body1 stays null.
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<String> call = ai.updateCard(Constant.merchantBaseUrl + "checkout/v3/customercardaccount?id=" + customer + "&subId=" + cardId, "Basic " + auth, body1);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progress.setVisibility(View.GONE);
                try {
                    Log.e("updateCardAPI response", new Gson().toJson(response.body()));
                    // Only status 200 counts as success here, not the wider 2xx range.
                    if (response.code() == 200) {
                        PaymentStatusDialog("Confirm");
                    } else {
                        ApiInterface ai = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("code", "card");
                            json.put("isDefault", "true");
                            json.put("expiryMonth", monthText);
                            json.put("expiryYear", year.toString());
                            json.put("cvv", cvv_et.getText().toString());
                            json.put("token", token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        RequestBody body1 = null;
                        try {
                            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Call<String> call_demo = ai.updateCard(Constant.merchantBaseUrldemo + "checkout/v3/customercardaccount?id=" + customer + "&subId=" + cardId, "Basic " + auth, body1);
                        call_demo.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                progress.setVisibility(View.GONE);
                                try {
                                    Log.e("updateCardAPI response", new Gson().toJson(response.body()));
                                    if (response.code() == 200) {
                                        PaymentStatusDialog("Confirm");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable e) {
                                progress.setVisibility(View.GONE);
                                Log.e("updateCardAPI failure", String.valueOf(e.getMessage()));
                            }
                        });

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                progress.setVisibility(View.GONE);
                Log.e("updateCardAPI failure", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Creates a person customer under merchantId from the entered name. On success the new id is
     * registered with the backend and a card is created for it.
     */
    private void createCustomerAPI() {
        progress.setVisibility(View.VISIBLE);
        ApiInterface ai = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        JSONObject json = new JSONObject();
        try {
            json.put("customerType", "Person");
            json.put("isTaxExempt", "false");
            json.put("activeStatus", "true");
            json.put("spendProfileOverride", "false");
            json.put("merchantId", merchantId);
            json.put("name", name_et.getText().toString());
            // The single name field is sent as both name and firstName.
            json.put("firstName", name_et.getText().toString());
            Log.e("create customer json data", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<CreateCustomerPojo> call = ai.createCustomer("Basic " + auth, body1);
        call.enqueue(new Callback<CreateCustomerPojo>() {
            @Override
            public void onResponse(Call<CreateCustomerPojo> call, Response<CreateCustomerPojo> response) {
                progress.setVisibility(View.GONE);

                Log.e("create customer response", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    try {
                        // With no id in the body nothing else happens: the progress bar is already
                        // hidden and create_tv stays disabled.
                        if (response.body().getId() != null) {
                            Log.e("get CustomerId..............", response.body().getId().toString());
                            // customer is stored here so later requests, such as the backend
                            // payment record, use the new id.
                            customer = response.body().getId().toString();
                            // Both requests are queued at once and do not wait for each other.
                            // Because they share the one progress bar, whichever finishes first
                            // hides it.
                            createCustomerAtBackendAPI(customer);
                            createCardAPI(response.body().getId());
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Any unsuccessful answer shows this message and closes the screen.
                    Toast.makeText(AddNewCardActivity.this, "Invalid Username or Password, Please try again.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CreateCustomerPojo> call, Throwable e) {
                progress.setVisibility(View.GONE);
                create_tv.setEnabled(true);
                Log.e("create customer onFailure", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Posts the new customer id and the selected company id to the backend on the client from
     * getClient. The answer is not checked; callbacks only hide the progress bar or log the error.
     */
    private void createCustomerAtBackendAPI(String CustomerId) {
        progress.setVisibility(View.VISIBLE);
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json = new JSONObject();
        try {
            json.put("mx_customer_id", CustomerId);
            json.put("dropzone_id", pref.getCmpanySelectedID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<String> call = ai.addCustomerToBackend(Constant.liveUrl + "cfe_jumper/add_mx_customer_id_to_jumper?access_key=" + pref.getAccessKey(), body1);
        Log.e("createCustomerAtBackendAPI json datacall.....", String.valueOf(call.request()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                progress.setVisibility(View.GONE);
                Log.e("createCustomerAtBackendAPI onFailure", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Creates a card account for customer id with the full number, expiry, CVV and name. With no
     * amount the screen closes after success. Otherwise the new token is charged, and when
     * saveCard is set the card id is sent to the backend.
     */
    private void createCardAPI(Long id) {
        progress.setVisibility(View.VISIBLE);
        ApiInterface ai = ApiClient.getRetrofitMerchant().create(ApiInterface.class);
        JSONObject json = new JSONObject();
        try {
            json.put("code", "card");
            json.put("isDefault", "true");
            // Spaces added by the watcher are removed, so "1234 5678 9012 3456" is sent as 16
            // digits.
            json.put("number", card_number_et.getText().toString().replaceAll("\\s", ""));
            json.put("expiryMonth", monthText);
            json.put("expiryYear", year.toString());
            json.put("cvv", cvv_et.getText().toString());
            json.put("name", name_et.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CreateCardPojo> call = ai.createCard(Constant.merchantBaseUrl + "checkout/v3/customercardaccount?id=" + id + "&echo=true", "Basic " + auth, body1);
        Log.e("create card call", String.valueOf(call.request()));
        call.enqueue(new Callback<CreateCardPojo>() {
            @Override
            public void onResponse(Call<CreateCardPojo> call, Response<CreateCardPojo> response) {

                progress.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        if (response.code() < 400) {
                            Log.e("create card response", new Gson().toJson(response.body()));

                            // An empty amount means only a card was added, so the screen closes
                            // with no payment.
                            if (amount.equals("")) {
                                finish();
                            } else {
                                // The payment starts before token is stored. MakePaymentAPI takes
                                // the token as its argument and does not read the field.
                                MakePaymentAPI(response.body().getToken());
                                token = response.body().getToken();
                                if (saveCard) {
                                    saveCardBackendAPI(response.body().getCardId());
                                }
                            }
                        } else {
                            Toast.makeText(AddNewCardActivity.this, "Card number is invalid", Toast.LENGTH_SHORT).show();
                            Log.e("create card response", "msg..............." + response.message());
                        }
                    } else {
                        // An unsuccessful first answer sends the same card body again to the
                        // second base URL.
                        ApiInterface ai = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("code", "card");
                            json.put("isDefault", "true");
                            json.put("number", card_number_et.getText().toString().replaceAll("\\s", ""));
                            json.put("expiryMonth", monthText);
                            json.put("expiryYear", year.toString());
                            json.put("cvv", cvv_et.getText().toString());
                            json.put("name", name_et.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        RequestBody body1 = null;
                        try {
                            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<CreateCardPojo> call_demo = ai.createCard(Constant.merchantBaseUrldemo + "checkout/v3/customercardaccount?id=" + id + "&echo=true", "Basic " + auth, body1);
                        Log.e("create card call", String.valueOf(call_demo.request()));
                        call_demo.enqueue(new Callback<CreateCardPojo>() {
                            @Override
                            public void onResponse(Call<CreateCardPojo> call, Response<CreateCardPojo> response) {

                                progress.setVisibility(View.GONE);
                                try {
                                    if (response.isSuccessful()) {
                                        if (response.code() < 400) {
                                            Log.e("create card response", new Gson().toJson(response.body()));
                                            if (amount.equals("")) {
                                                finish();
                                            } else {
                                                MakePaymentAPI(response.body().getToken());
                                                token = response.body().getToken();
                                                if (saveCard) {
                                                    saveCardBackendAPI(response.body().getCardId());
                                                }
                                            }
                                        } else {
                                            Toast.makeText(AddNewCardActivity.this, "Card number is invalid", Toast.LENGTH_SHORT).show();
                                            Log.e("create card response", "msg..............." + response.message());
                                        }
                                    } else {
                                        // The second service refused as well, so the user gets the
                                        // error and the button works again.
                                        Toast.makeText(AddNewCardActivity.this, "Card number is invalid", Toast.LENGTH_SHORT).show();
                                        create_tv.setEnabled(true);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Call<CreateCardPojo> call, Throwable e) {
                                progress.setVisibility(View.GONE);
                                create_tv.setEnabled(true);
                                Log.e("create card onFailure", String.valueOf(e.getMessage()));
                            }
                        });

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<CreateCardPojo> call, Throwable e) {
                progress.setVisibility(View.GONE);
                create_tv.setEnabled(true);
                Log.e("create card onFailure", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Charges amount as a Sale on the given card token. An approved payment sets
     * Util1.isPaymentDone and is forwarded to savePaymentAPI. Whatever status comes back is shown
     * in the result dialog.
     */
    private void MakePaymentAPI(String token) {
        // Both flags are cleared before each attempt, so values from an earlier payment cannot
        // look like this one's outcome.
        Util1.isPaymentSaved = false;
        Util1.isPaymentDone = false;
        progress.setVisibility(View.VISIBLE);
        ApiInterface ai = ApiClient.getRetrofitMerchant().create(ApiInterface.class);

        JSONObject json = new JSONObject();
        JSONObject cardAccount = new JSONObject();
        JSONObject meta = new JSONObject();
        try {

            cardAccount.put("token", token);
            // meta identifies the app, platform and user email for the payment record.
            meta.put("application", "norribexMe");
            meta.put("client-email", pref.getEmailID());
            meta.put("os-type", "android");
            meta.put("version", "8.7.9");

            json.put("authOnly", "false");
            json.put("entryClass", "WEB");
            json.put("isAuth", "false");
            json.put("taxExempt", "false");
            json.put("tenderType", "Card");
            json.put("merchantId", merchantId);
            json.put("cardAccount", cardAccount);
            json.put("isSettleFunds", "false");
            json.put("paymentType", "Sale");
            json.put("source", "API");
            json.put("amount", amount);
            // meta is added as its string form, not as a nested object, unlike cardAccount.
            json.put("meta", meta.toString());

            Log.e("makePayment json data", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // echo=true and includeCustomerMatches=true are query options sent to the payment
        // endpoint.
        Call<ResponseBody> call = ai.makePayment(Constant.merchantBaseUrl + "checkout/v3/payment?echo=true&includeCustomerMatches=true", "Basic " + auth, body1);
        Log.e("makePayment call", String.valueOf(call.request()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progress.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful()) {
                        // The raw body is read once as a string; it is parsed here and also passed
                        // to savePaymentAPI as the transaction data.
                        String res = response.body().string();
                        JSONObject ob = new JSONObject(res);
                        // Only "Approved" (any letter case) counts as done; any other status still
                        // reaches the dialog, which shows it as declined.
                        if (ob.getString("status").equalsIgnoreCase("Approved")) {
                            Log.e("getid", ob.getString("id"));
                            Util1.isPaymentDone = true;
                            savePaymentAPI(ob.getString("id"), res);
                        }
                        PaymentStatusDialog(ob.getString("status"));
                    } else {
                        // The retry body against the second base URL has the same payment fields
                        // but no meta object.
                        ApiInterface ai = ApiClient.getRetrofitMerchantdemo().create(ApiInterface.class);

                        JSONObject json = new JSONObject();
                        JSONObject cardAccount = new JSONObject();
                        try {

                            cardAccount.put("token", token);
                            json.put("authOnly", "false");
                            json.put("entryClass", "WEB");
                            json.put("isAuth", "false");
                            json.put("taxExempt", "false");
                            json.put("tenderType", "Card");
                            json.put("merchantId", merchantId);
                            json.put("cardAccount", cardAccount);
                            json.put("isSettleFunds", "false");
                            json.put("paymentType", "Sale");
                            json.put("source", "API");
                            json.put("amount", amount);

                            Log.e("makePayment json data", String.valueOf(json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        RequestBody body1 = null;
                        try {
                            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<ResponseBody> call_demo = ai.makePayment(Constant.merchantBaseUrldemo + "checkout/v3/payment?echo=true&includeCustomerMatches=true", "Basic " + auth, body1);
                        Log.e("makePayment call", String.valueOf(call_demo.request()));
                        call_demo.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                progress.setVisibility(View.GONE);
                                try {


                                    if (response.isSuccessful()) {
                                        String res = response.body().string();
                                        JSONObject ob = new JSONObject(res);
                                        if (ob.getString("status").equalsIgnoreCase("Approved")) {
                                            Log.e("makePayment getId........", ob.getString("id"));
                                            Util1.isPaymentDone = true;
                                            savePaymentAPI(ob.getString("id"), res);
                                        }
                                        PaymentStatusDialog(ob.getString("status"));
                                    } else {
                                        // The second service also failed, so the button is enabled
                                        // again and a toast is shown.
                                        create_tv.setEnabled(true);
                                        Toast.makeText(AddNewCardActivity.this, "Unable to make payment", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Log.e("ERROR: AddNewCard", String.valueOf(e.getMessage()));
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable e) {
                                progress.setVisibility(View.GONE);
                                create_tv.setEnabled(true);
                                Toast.makeText(AddNewCardActivity.this, "Unable to make payment", Toast.LENGTH_SHORT).show();
                                Log.e("makePayment onFailure.............", String.valueOf(e.getMessage()));
                            }
                        });
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                progress.setVisibility(View.GONE);
                create_tv.setEnabled(true);
                Toast.makeText(AddNewCardActivity.this, "Unable to make payment", Toast.LENGTH_SHORT).show();
                Log.e("makePayment onFailure.............", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Registers the new card id with the backend under the selected company. The answer is
     * ignored, and only a network failure is logged.
     */
    private void saveCardBackendAPI(String cardId) {
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject json = new JSONObject();
        try {
            json.put("dropzone_id", pref.getCmpanySelectedID());
            json.put("mx_card_id", cardId);
            Log.e(" saveCardBackendAPIc json data", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<String> call = ai.save_payment_backend(Constant.liveUrl + "cfe_jumper/add_mx_card_to_jumper?access_key=" + pref.getAccessKey(), body1);
        Log.e("saveCardBackendAPIc json datacall.....", String.valueOf(call.request()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                Log.e("save_payment_backend responseFinal", String.valueOf(e.getMessage()));

            }
        });
    }

    /**
     * Records an approved payment with the backend: amount, transaction id and the full payment
     * response. The reply is parsed as XML, and its status decides the Util1 fields. A status of
     * "1" clears the pending details; anything else keeps them there.
     */
    private void savePaymentAPI(String id, String response) {
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        Log.d("debug", "savePaymentAPI: "+response);
        JSONObject json = new JSONObject();
        try {
            json.put("dropzone_id", pref.getCmpanySelectedID());
            json.put("amount", amount);
            json.put("transaction_id", id);
            // The whole payment response string is stored as transaction_data.
            json.put("transaction_data", String.valueOf(response));
            json.put("ignore_dropzone_id", "1");
            Log.e("save_payment_backend json data", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body1 = null;
        try {
            body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(String.valueOf(json))).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The backend URL carries the stored access key as a query parameter.
        Call<String> call = ai.save_payment_backend(Constant.liveUrl + "cfe_payment/mx_payment?access_key=" + pref.getAccessKey(), body1);
        Log.e("save_payment_backend json datacall.....", String.valueOf(call.request()));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response2) {

                try {
                    // The body is read as a string and parsed as XML below.
                    final String idJumper = response2.body();
                    Log.e("save_payment_backend responseFinal", idJumper);
                    DocumentBuilderFactory dbFactory = null;
                    Document doc = null;
                    try {
                        dbFactory = DocumentBuilderFactory.newInstance();
                        // Refuse DTDs so the response cannot pull in external entities
                        try {
                            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException e) {
                            // When the parser lacks that feature, entity expansion is turned off
                            // instead.
                            dbFactory.setExpandEntityReferences(false);
                        }
                        DocumentBuilder dBuilder = null;

                        dBuilder = dbFactory.newDocumentBuilder();
                        doc = dBuilder.parse(new ByteArrayInputStream(idJumper.getBytes()));
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    }
                    // If parsing failed, doc is still null and this line throws. The outer catch
                    // then keeps the payment details as unsaved.
                    doc.getDocumentElement().normalize();
                    System.out.println("Root element :" + doc.getDocumentElement().getNodeName());
                    // Util1.getValue reads a status value from the root element; only the exact
                    // string "1" counts as saved.
                    String status1 = Util1.getValue("status", doc.getDocumentElement());

                    Log.e("save_payment_backend", "   .status.........." + status1);
                    // A saved payment clears the pending copy held in Util1.
                    if (status1.equals("1")) {
                        Util1.isPaymentSaved = true;
                        Util1.amount = "";
                        Util1.transaction_data = "";
                        Util1.transaction_id = "";
                        Util1.dropzone_id = "";
                        Util1.jumperId = "";
                    } else {
                        // Any other status keeps amount, transaction data, ids, company and jumper
                        // id in Util1 with isPaymentSaved false.
                        Util1.isPaymentSaved = false;
                        Util1.amount = amount;
                        Util1.transaction_data = response;
                        Util1.transaction_id = id;
                        Util1.dropzone_id = pref.getCmpanySelectedID();
                        Util1.jumperId = pref.getJumperId();
                    }
                } catch (Exception e) {
                    Util1.isPaymentSaved = false;
                    Util1.amount = amount;
                    Util1.transaction_data = response;
                    Util1.transaction_id = id;
                    Util1.dropzone_id = pref.getCmpanySelectedID();
                    Util1.jumperId = pref.getJumperId();
                }

            }

            // A network failure also keeps the payment details in Util1 as unsaved.
            @Override
            public void onFailure(Call<String> call, Throwable e) {
                Util1.isPaymentSaved = false;
                Util1.amount = amount;
                Util1.transaction_data = response;
                Util1.transaction_id = id;
                Util1.dropzone_id = pref.getCmpanySelectedID();
                Util1.jumperId = pref.getJumperId();
                Log.e("save_payment_backend onFailure", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Shows a modal result dialog. "Approved" is a successful payment, "Confirm" a successful card
     * update, and any other status a declined payment with a try-again option.
     */
    private void PaymentStatusDialog(String paymentStatus) {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // It cannot be cancelled, so the user must choose OK or try again.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.default_dialog_layout);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView title_tv = dialog.findViewById(R.id.title_tv);
        TextView msg_tv = dialog.findViewById(R.id.msg_tv);
        ImageView image_status = dialog.findViewById(R.id.image_status);
        TextView try_again = dialog.findViewById(R.id.try_again);
        // Statuses are compared ignoring case, matching the check in MakePaymentAPI.
        if (paymentStatus.equalsIgnoreCase("Approved")) {
            image_status.setImageResource(R.drawable.success);
            title_tv.setText("Success");
            msg_tv.setText("Payment has been Approved");
            try_again.setVisibility(View.GONE);
        } else if (paymentStatus.equalsIgnoreCase("Confirm")) {
            image_status.setImageResource(R.drawable.success);
            title_tv.setText("Success");
            msg_tv.setText("Card has been Updated Successfully");
            try_again.setVisibility(View.GONE);
        } else {
            image_status.setImageResource(R.drawable.error);
            title_tv.setText("Error");
            msg_tv.setText("Payment has been Declined");
            // For declines, OK leads to the main menu, so its label changes.
            ok.setText("GO TO HOME");
            try_again.setVisibility(View.VISIBLE);
        }

        // After approval, OK opens AddMoneyActivity with auth and merchantId. After an update it
        // goes back, and after a decline it opens MainMenu.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (paymentStatus.equalsIgnoreCase("Approved")) {
                    Intent intent_n = new Intent(AddNewCardActivity.this, AddMoneyActivity.class);
                    intent_n.putExtra("auth", auth);
                    intent_n.putExtra("merchantId", merchantId);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing AddMoneyActivity in the task and
                    // closes the activities above it.
                    intent_n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_n);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else if (paymentStatus.equalsIgnoreCase("Confirm")) {
                    onBackPressed();
                } else {
                    Intent intent_n = new Intent(AddNewCardActivity.this, MainMenu.class);
                    intent_n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_n);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });
        // Closes the dialog and enables the submit button, so the same entries can be sent again.
        try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                create_tv.setEnabled(true);
            }
        });
        try {
            // Showing is skipped when the dialog is already visible, and any exception from show
            // is ignored.
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Required by ResponseInterface; it does nothing.
     */
    @Override
    public void onResponse(String result, int requestCode) {

    }

    /**
     * Required by ResponseInterface; errors arriving here are ignored.
     */
    @Override
    public void onError(String error) {

    }
}
