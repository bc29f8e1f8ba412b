/*
 * Lets the user pick or type an amount to add to their balance, shows a percentage convenience
 * fee, and passes the total with the fee to a payment step. On creation it loads the surcharge
 * config through the view model. On every resume it fetches and shows the current balance. When
 * the add button passes validation, a gateway type of "8" from preferences routes through Adyen
 * credentials, a payment-methods list and the Adyen drop-in. Any other value looks up a stored
 * customer id and opens either the saved-card or the new-card screen. The surcharge model, the
 * computed total string and the shared progress dialog are fields that these asynchronous
 * callbacks read and replace.
 */
package com.norribex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.adyen.checkout.core.api.Environment;
import com.adyen.checkout.dropin.DropIn;
import com.adyen.checkout.dropin.DropInConfiguration;
import com.norribex.Pojo.AccountIncrementModel;
import com.norribex.Pojo.AccountSummary_Example;
import com.norribex.Pojo.GetCustomerIdPojo;
import com.norribex.R;
import com.norribex.adyen.NorribexDropInService;
import com.norribex.adyen.PaymentMethodsBody;
import com.norribex.adyen.ResultActivity;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.retrofit_api.DropzoneAdyenCredentials;
import com.norribex.retrofit_api.Mymvvm;
import com.norribex.retrofit_api.PaymentMethodsApiResponse;
import com.norribex.retrofit_api.RetrofitClient;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.GetCurrencyByCountryKt;
import com.norribex.utils.Util1;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the six preset amount views, the add button and the back arrow,
 * and onClick dispatches on the view id.
 */
public class AddMoneyActivity extends AppCompatActivity implements View.OnClickListener {
    TextView add_money_tv;
    EditText amount_et;
    TextView first_tv, second_tv, third_tv, fourth_tv, fifth_tv, sixth_tv;
    NorribexPreferences pref;
    TextView amount_value;
    ApiInterface apiInterface;
    ImageView back_iv;
    /**
     * Copied from the launching intent's extras in getIntentValues and forwarded unchanged to the
     * card screens; getStringExtra yields null when an extra is absent.
     */
    String auth = "", merchantId = "";
    /**
     * Shared by the add flow, account_summary and getCustomerIdAPI, each of which assigns a newly
     * shown dialog to it, so a callback dismissing through this field acts on whichever dialog was
     * assigned last.
     */
    ProgressDialog progressDialog;
    Mymvvm mymvvm;
    /**
     * Surcharge rate as a percent from the config; incrementdata1 holds the fee on the typed
     * amount, totalvalue the amount plus fee, and strDouble its rounded text, which is what gets
     * passed on as the amount.
     */
    double incrementdata = 0;
    String currencySymbol;
    double incrementdata1;
    double totalvalue;
    /**
     * Set by the view model observer in init and null until the first emission, which onClick
     * checks before starting any payment path.
     */
    AccountIncrementModel accountIncrementModel;
    TextView data;
    String strDouble;
    /**
     * Read from preferences in onCreate; the string "8" sends the add button to the Adyen flow,
     * and any other value, null included, goes to addinterest.
     */
    String gatewayType = null;
    int i = 0;
    DropInConfiguration dropInConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmoneyactivity);
        pref = NorribexPreferences.getInstance(this);
        mymvvm = ViewModelProviders.of(this).get(Mymvvm.class);

        pref = NorribexPreferences.getInstance(this);

        // currencySymbol must be set before init runs, because init writes it into the six preset
        // labels.
        currencySymbol = GetCurrencyByCountryKt.getCurrencySymbol(pref.getcurrency());
        Log.d("debug", "AddMoney onCreate: " + currencySymbol);


        // init depends on mymvvm and pref being assigned above, since it subscribes to the view
        // model with the stored access key.
        init();
        getIntentValues();

        gatewayType = pref.getGatewayType();
        // Created after init, which is enough because it is only used from click handling.
        apiInterface = RetrofitClient.liveapiClient().create(ApiInterface.class);

    }


    /**
     * Reached only from onClick with the progress dialog already showing and the amount text
     * already checked to be non-empty and positive, so parseDouble below gets a number.
     */
    private void showAdyen(String currency, String country) {
        String amount = amount_et.getText().toString();
        // The rate is read again from the current model, so the fee uses the config most recently
        // emitted to init's observer.
        incrementdata = accountIncrementModel.getNorribexMePaymentConfig().getSurchargeRate();
        // Fee is amount / 100 * rate: an amount of 100 with a rate of 2.5 gives a fee of 2.5 and a
        // totalvalue of 102.5, which Util1.roundDoublePerfect is asked to round to 2 places.
        incrementdata1 = ((Double.parseDouble(amount)) / 100) * incrementdata;
        totalvalue = Double.parseDouble(amount) + incrementdata1;
        strDouble = String.valueOf(Util1.roundDoublePerfect(totalvalue, 2));
        data.setText(incrementdata + "%  Convenience Fee will \n be added");
        // The request body carries the total including the fee, not the typed amount, along with
        // currency, country and access key.
        PaymentMethodsBody paymentMethodsBody = new PaymentMethodsBody(strDouble, currency, country, pref.getAccessKey());
        String api = Constant.liveUrl + "cfe_dropzone/dropzone_adyen_credentials?format=json";

        apiInterface.getDropzoneAdyenCredentials(api, pref.getAccessKey())
                .enqueue(new Callback<DropzoneAdyenCredentials>() {
                    @Override
                    public void onResponse(Call<DropzoneAdyenCredentials> call, Response<DropzoneAdyenCredentials> response) {
                        // The dialog closes as soon as credentials arrive, so the payment-methods
                        // request that follows runs with no dialog shown.
                        progressDialog.dismiss();
                        DropzoneAdyenCredentials dropzoneAdyenCredentials = response.body();
                        // A missing body, for example from an error status, ends the flow here
                        // with only a log line and no message to the user.
                        if (dropzoneAdyenCredentials == null) {
                            Log.e("debug", "credentials response code: " + response.code());
                            return;
                        }
                        String clientKey = dropzoneAdyenCredentials.getClient_key();
                        Log.d("debug", "client key: " + clientKey);

                        // Must be built before the nested request below, because that request's
                        // callback reads this field when it starts the drop-in.
                        dropInConfiguration = new DropInConfiguration.Builder(
                                AddMoneyActivity.this,
                                NorribexDropInService.class,
                                clientKey)

                                .setEnvironment(Environment.TEST)
                                .setEnableRemovingStoredPaymentMethods(true)
                                .build();

                        String url = Constant.liveUrl + "Adyen_payment/list_payment_methods";

                        apiInterface.getPaymentMethods(url, "application/json", paymentMethodsBody)
                                .enqueue(new Callback<PaymentMethodsApiResponse>() {
                                    @Override
                                    public void onResponse(Call<PaymentMethodsApiResponse> call, Response<PaymentMethodsApiResponse> response) {

                                        // start the payment Adyen screen
                                        Intent i = new Intent(AddMoneyActivity.this, ResultActivity.class);
                                        Gson gson = new Gson();
                                        PaymentMethodsApiResponse paymentMethodsApiResponse = response.body();
                                        if (paymentMethodsApiResponse == null) {
                                            Log.e("debug", "payment methods response code: " + response.code());
                                            return;
                                        }
                                        Log.d("debug", "onResponse: " + paymentMethodsApiResponse);
                                        // Saved to preferences before the JSON conversion, so the
                                        // hash is kept even if that conversion fails below.
                                        pref.saveAdyenHash(paymentMethodsApiResponse.getHash());

                                        // The app's own response type is turned back into JSON
                                        // with Gson so that Adyen's serializer can rebuild the
                                        // library's response model from it.
                                        String adyenPayment = gson.toJson(paymentMethodsApiResponse.getAdyen());

                                        JSONObject json = null;
                                        try {
                                            json = new JSONObject(adyenPayment);
                                        } catch (JSONException e) {
                                            // The parse error is logged. It ends the callback
                                            // without starting the drop-in.
                                            Log.e("debug", "onResponse: " + e.getMessage());
                                            return;
                                        }

                                        // SERIALIZER.deserialize builds the Adyen library's own
                                        // PaymentMethodsApiResponse from the parsed object, which
                                        // is the type the drop-in accepts.
                                        com.adyen.checkout.components.model.PaymentMethodsApiResponse resp = com.adyen.checkout.components.model.PaymentMethodsApiResponse.SERIALIZER.deserialize(json);
                                        Log.d("debug", "onResponse: " + resp);
                                        // The drop-in takes its service class and client key from
                                        // dropInConfiguration, and the intent i names
                                        // ResultActivity as the screen to open with the result.
                                        DropIn.startPayment(AddMoneyActivity.this, resp, dropInConfiguration, i);
                                    }

                                    @Override
                                    public void onFailure(Call<PaymentMethodsApiResponse> call, Throwable t) {
                                        // Only logged; the dialog was already dismissed by the
                                        // credentials callback, so the screen simply returns to
                                        // idle.
                                        Log.e("debug", "onFailure: " + t.getMessage());
                                    }
                                });
                    }


                    @Override
                    public void onFailure(Call<DropzoneAdyenCredentials> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.e("debug", "onFailure: " + t.getMessage());
                    }
                });

    }

    /**
     * Reads both extras that getCustomerIdAPI later forwards to the card screens; onCreate calls
     * it right after init.
     */
    private void getIntentValues() {
        merchantId = getIntent().getStringExtra("merchantId");
        auth = getIntent().getStringExtra("auth");
    }

    /**
     * Turns unparsable text into 0, so input such as "." or "abc" is reported as a zero amount
     * instead of throwing.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Binds the views and subscribes to the surcharge config; the observer is bound to this
     * activity's lifecycle, so it only delivers while the activity is active.
     */
    private void init() {
        amount_value = findViewById(R.id.amount_value);
        add_money_tv = findViewById(R.id.add_money_tv);
        add_money_tv.setOnClickListener(this);
        amount_et = findViewById(R.id.amount_et);
        data = findViewById(R.id.data);

        mymvvm.accountIncrementModelLiveData(this, pref.getAccessKey(), "json").observe(this,
                accountIncrementModel1 -> {
                    // Stored whatever its status, which is enough to pass the null check in
                    // onClick; addinterest checks the status again.
                    this.accountIncrementModel = accountIncrementModel1;
                    // Status is compared as trimmed text against "1", and only then does the fee
                    // label change.
                    if (accountIncrementModel1.getStatus().toString().trim().equals("1")) {
                        incrementdata = accountIncrementModel1.getNorribexMePaymentConfig().getSurchargeRate();

                        // A rate of 0 hides the fee label; any other rate shows it, for example
                        // 2.5 gives "2.5%  Convenience Fee will be added" split over two lines.
                        if (incrementdata != 0) {
                            data.setVisibility(View.VISIBLE);
                            data.setText(incrementdata + "%  Convenience Fee will \n be added");
                        } else {
                            data.setVisibility(View.GONE);
                        }

                    }

                });


        first_tv = findViewById(R.id.first_tv);
        first_tv.setOnClickListener(this);
        second_tv = findViewById(R.id.second_tv);
        second_tv.setOnClickListener(this);
        third_tv = findViewById(R.id.third_tv);
        third_tv.setOnClickListener(this);
        fourth_tv = findViewById(R.id.fourth_tv);
        fourth_tv.setOnClickListener(this);
        fifth_tv = findViewById(R.id.fifth_tv);
        fifth_tv.setOnClickListener(this);
        sixth_tv = findViewById(R.id.sixth_tv);
        sixth_tv.setOnClickListener(this);

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);


        // Each preset label is a formatted string resource with the currency symbol inserted; the
        // numbers these views put into the field are set in onClick.
        first_tv.setText(getString(R.string.addmoney_addten, currencySymbol));
        second_tv.setText(getString(R.string.addmoney_addtwenty, currencySymbol));
        third_tv.setText(getString(R.string.addmoney_addfifty, currencySymbol));

        fourth_tv.setText(getString(R.string.addmoney_addhundred, currencySymbol));
        fifth_tv.setText(getString(R.string.addmoney_addtwohundred, currencySymbol));
        sixth_tv.setText(getString(R.string.addmoney_addfivehundred, currencySymbol));

    }


    @Override
    public void onClick(View v) {

        // Each preset case paints its own view with the blue background and white text and resets
        // the other five to the gray stroke with black text, so after a preset tap only that one
        // looks selected.
        switch (v.getId()) {
            case R.id.first_tv:
                first_tv.setBackground(getResources().getDrawable(R.drawable.rectanguler_background_blue));
                first_tv.setTextColor(ContextCompat.getColor(this, R.color.white));

                second_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                second_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                third_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                third_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fourth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fourth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fifth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fifth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                sixth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                sixth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                // The field receives the bare number, and the cursor is then moved to the end so
                // further typing appends to it.
                amount_et.setText("10");
                amount_et.setSelection(amount_et.getText().toString().length());
                break;
            case R.id.second_tv:
                second_tv.setBackground(getResources().getDrawable(R.drawable.rectanguler_background_blue));
                second_tv.setTextColor(ContextCompat.getColor(this, R.color.white));

                first_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                first_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                third_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                third_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fourth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fourth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fifth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fifth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                sixth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                sixth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));

                amount_et.setText("20");
                amount_et.setSelection(amount_et.getText().toString().length());
                break;
            case R.id.third_tv:
                third_tv.setBackground(getResources().getDrawable(R.drawable.rectanguler_background_blue));
                third_tv.setTextColor(ContextCompat.getColor(this, R.color.white));


                second_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                second_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                first_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                first_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fourth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fourth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fifth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fifth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                sixth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                sixth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                amount_et.setText("50");
                amount_et.setSelection(amount_et.getText().toString().length());

                break;
            case R.id.fourth_tv:

                fourth_tv.setBackground(getResources().getDrawable(R.drawable.rectanguler_background_blue));
                fourth_tv.setTextColor(ContextCompat.getColor(this, R.color.white));


                second_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                second_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                first_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                first_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                third_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                third_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fifth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fifth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                sixth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                sixth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));

                amount_et.setText("100");
                amount_et.setSelection(amount_et.getText().toString().length());
                break;
            case R.id.fifth_tv:

                fifth_tv.setBackground(getResources().getDrawable(R.drawable.rectanguler_background_blue));
                fifth_tv.setTextColor(ContextCompat.getColor(this, R.color.white));


                second_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                second_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                first_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                first_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fourth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fourth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                third_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                third_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                sixth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                sixth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));


                amount_et.setText("200");
                amount_et.setSelection(amount_et.getText().toString().length());


                break;
            case R.id.sixth_tv:

                sixth_tv.setBackground(getResources().getDrawable(R.drawable.rectanguler_background_blue));
                sixth_tv.setTextColor(ContextCompat.getColor(this, R.color.white));

                second_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                second_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                first_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                first_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fourth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fourth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                fifth_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                fifth_tv.setTextColor(ContextCompat.getColor(this, R.color.black));
                third_tv.setBackground(getResources().getDrawable(R.drawable.gray_stroke));
                third_tv.setTextColor(ContextCompat.getColor(this, R.color.black));


                amount_et.setText("500");
                amount_et.setSelection(amount_et.getText().toString().length());
                break;

            // Checks run in order: empty text, then a non-positive or unparsable amount, then a
            // config that has not loaded yet; only input passing all three opens the dialog and
            // starts a payment path.
            case R.id.add_money_tv:

                // An empty field is rejected first, so parseAmount below never sees "".
                if (amount_et.getText().toString().equals("")) {
                    Toast.makeText(AddMoneyActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (parseAmount(amount_et.getText().toString()) <= 0) {
                    Toast.makeText(AddMoneyActivity.this, "Amount can not be Zero", Toast.LENGTH_SHORT).show();
                } else if (accountIncrementModel == null) {
                    Toast.makeText(AddMoneyActivity.this, "Error in Add Money", Toast.LENGTH_SHORT).show();
                } else {
                    // Closed by the credentials callback on the Adyen path, or inside addinterest
                    // on the other path.
                    progressDialog = ProgressDialog.show(AddMoneyActivity.this, "", getResources().getString(R.string.loading));
                    progressDialog.getProgress();
                    // gatewayType is compared as a string, and a null value falls through to
                    // addinterest.
                    if (gatewayType != null && gatewayType.equals("8")) {
                        showAdyen(pref.getcurrency(), pref.getCountry());
                    } else {
                        addinterest();
                    }
                }
                break;

            case R.id.back_iv:
                // Opens the main menu as a new activity; this screen is not finished here.
                startActivity(new Intent(AddMoneyActivity.this, MainMenu.class));
                break;
        }
    }

    /**
     * Runs on first display and again each time the user returns, for example after the drop-in or
     * a card screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The amount field is cleared on every resume, while the preset highlighting set in
        // onClick stays as it was.
        amount_et.setText("");
        // The save call is made only when Util1 reports a completed, unsaved payment for the
        // current jumper id; in that case the balance is fetched twice, immediately below and
        // again after the delay.
        if (Util1.isPaymentDone && !Util1.isPaymentSaved && Util1.jumperId.equals(pref.getJumperId())) {
            Log.e("savePaymentAPI ", "called...............");
            Util1.savePaymentAPI(pref.getAccessKey());
            // This summary runs 500 ms after the save call is issued; nothing here waits for that
            // call to finish.
            new Handler().postDelayed(() -> {
                try {
                    account_summary();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, 500);
        }

        try {
            // Runs on every resume, so the balance label is refreshed each time the screen comes
            // back.
            account_summary();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Computes the same surcharge total as showAdyen(), then moves on to the customer-id lookup. A
     * status other than 1 closes the dialog and shows a toast.
     */
    public void addinterest() {
        // accountIncrementModel is non-null here because onClick checks it before calling this
        // method.
        int success = accountIncrementModel.getStatus();
        if (success == 1) {
            // The dialog from onClick is closed before getCustomerIdAPI shows its own.
            progressDialog.dismiss();

            incrementdata = accountIncrementModel.getNorribexMePaymentConfig().getSurchargeRate();
            // Same formula as showAdyen: 40 with a rate of 3 gives a fee of 0.4 * 3 = 1.2 and a
            // totalvalue of 41.2 before rounding.
            incrementdata1 = (Double.valueOf(amount_et.getText().toString()) / 100) * incrementdata;
            totalvalue = Double.valueOf(amount_et.getText().toString()) + incrementdata1;
            strDouble = String.valueOf(Util1.roundDoublePerfect(totalvalue, 2));
            Log.d("debug", strDouble);

            data.setText(incrementdata + "%  Convenience Fee will \n be added");
            getCustomerIdAPI();
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Error in Add Money", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fetches the balance and writes it with the currency symbol into amount_value. The callbacks
     * dismiss the local dialog, so a later reassignment of progressDialog does not change which
     * dialog this request closes.
     */
    private void account_summary() throws JSONException {
        ProgressDialog dialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
        progressDialog = dialog;
        progressDialog.getProgress();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The access key is sent in the query string of the URL.
        Call<AccountSummary_Example> call = apiInterface.getaccountsummary(Constant.liveUrl + "cfe_jumper/get_jumper_account_summary?access_key=" + pref.getAccessKey() + "&format=json");
        call.enqueue(new Callback<AccountSummary_Example>() {
            @Override
            public void onResponse(Call<AccountSummary_Example> call, Response<AccountSummary_Example> response) {
                // Dismissed only while the activity is not finishing and the dialog is still on
                // screen.
                if (!isFinishing() && dialog.isShowing()) dialog.dismiss();
                Log.e("signin url", call.request().toString());
                try {
                    if (response.isSuccessful()) {
                        Log.w("response", new Gson().toJson(response.body()));
                        // Only status "1" updates the label; any other status leaves the earlier
                        // text in place.
                        if (response.body().getStatus().toString().equals("1")) {
                            Log.e("status", "status j");
                            try {
                                String balanceStr = response.body().getBalance().toString().trim();
                                Log.e("Amount..............", balanceStr);
                                double balance;
                                // A negative balance is shown as its absolute value: "-12.5"
                                // parses to -12.5, and multiplying by -1 gives 12.5.
                                boolean contains = balanceStr.contains("-");
                                if (contains) {
                                    balance = Double.parseDouble(balanceStr) * -1;
                                } else {
                                    balance = Double.parseDouble(balanceStr);
                                }
                                balanceStr = String.valueOf(balance);

                                // Pads to two decimals when the fraction has one digit: "12.5"
                                // splits into "12" and "5", length 1, so "0" is appended giving
                                // "12.50"; "12.75" is left unchanged.
                                String[] split = balanceStr.split("\\.");
                                String decimalData = split[1];
                                int length = decimalData.length();
                                if (length < 2) {
                                    balanceStr = balanceStr.concat("0");
                                }

                                if (!balanceStr.contains("-")) {
                                    amount_value.setText(getString(R.string.addmoney_currentbalance, currencySymbol + balanceStr));
                                }
                            } catch (NullPointerException e) {
                                Log.e("ERROR", "onResponse: " + e.getMessage());
                            }

                        }
                    }
                } catch (Exception e) {
                    // Other exceptions, such as a balance string that fails to parse, are only
                    // logged and leave the label unchanged.
                    Log.e("exception", "" + e);
                }
            }

            @Override
            public void onFailure(Call<AccountSummary_Example> call, Throwable t) {
                if (!isFinishing() && dialog.isShowing()) dialog.dismiss();
                Log.e("errror", String.valueOf(t));
            }
        });
    }


    /**
     * Looks up the stored customer id for the selected dropzone, then opens the matching card
     * screen; the URL carries the access key and the selected company id from preferences.
     */
    private void getCustomerIdAPI() {
        progressDialog = ProgressDialog.show(AddMoneyActivity.this, "", getResources().getString(R.string.loading));
        progressDialog.getProgress();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetCustomerIdPojo> call = apiInterface.getCustomerID(Constant.liveUrl + "cfe_jumper/get_jumper_mx_customer_id?access_key=" + pref.getAccessKey() + "&dropzone_id=" + pref.getCmpanySelectedID() + "&format=json");
        Log.e("getCustomerIdAPI json datacall", String.valueOf(call.request()));
        call.enqueue(new Callback<GetCustomerIdPojo>() {
            @Override
            public void onResponse(Call<GetCustomerIdPojo> call, Response<GetCustomerIdPojo> response) {
                // progressDialog is read when the response arrives, so it refers to whichever
                // dialog was assigned most recently.
                if (!isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    // A non-successful HTTP response starts nothing; the dialog is already closed,
                    // so the user stays on this screen.
                    if (response.isSuccessful()) {
                        Intent intent;
                        // Status 1 means a customer id exists, so SaveCardActivity gets that id
                        // with the total; otherwise AddNewCardActivity gets the total and an empty
                        // customer string.
                        if (response.body().getStatus() == 1) {
                            intent = new Intent(AddMoneyActivity.this, SaveCardActivity.class);
                            intent.putExtra("amount", "" + strDouble);
                            String customerisString = response.body().getJumperMxCustomer().getMxCustomerId().toString().trim();
                            intent.putExtra("customer", customerisString);

                        } else {
                            intent = new Intent(AddMoneyActivity.this, AddNewCardActivity.class);
                            intent.putExtra("amount", strDouble);
                            String customerisString = "";
                            intent.putExtra("customer", customerisString);
                        }
                        // Both targets also receive the auth and merchantId values read from this
                        // activity's own intent.
                        intent.putExtra("auth", auth);
                        intent.putExtra("merchantId", merchantId);
                        startActivity(intent);
                        // The slide animation applies to the activity just started above.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                } catch (Exception e) {
                    // A null body or a missing customer field throws inside the try and is only
                    // logged, leaving the user on this screen.
                    Log.e("ERROR", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetCustomerIdPojo> call, Throwable t) {
                Log.e("getCustomerIdAPI customer id.....", String.valueOf(t.getMessage()));
                if (!isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }
}
