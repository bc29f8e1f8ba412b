/*
 * Shows an account balance and a list of tickets fetched from the server for the access key held
 * in NorribexPreferences. onCreate reads the stored country code to pick a currency symbol, then
 * init binds the views and shows a placeholder balance before account_summary runs.
 * account_summary fires one asynchronous Retrofit request behind a progress dialog, and its
 * callback either fills the balance and RecyclerView or swaps the main layout for a no-data
 * message. The currency field must be set before init, because init already uses it in the
 * placeholder text.
 */
package com.norribex.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norribex.Pojo.AccountSummary_Datum;
import com.norribex.Pojo.AccountSummary_Example;
import com.norribex.R;
import com.norribex.adapter.accountSummaryAdapter;
import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.NorribexPreferences;
import com.norribex.utils.Constant;
import com.norribex.utils.GetCurrencyByCountryKt;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Account_Summary extends AppCompatActivity {

    RelativeLayout back_img;
    RecyclerView recycler_list;
    TextView tv_price;
    RelativeLayout rl_main;
    TextView tv_no_Data;

    /**
     * Raw balance string from the response; a leading minus sign marks a negative balance and
     * drives the text colour.
     */
    String Amount;
    String currency;
    /**
     * Starts empty and is replaced, not appended to, by the ticket list from each successful
     * status-1 response.
     */
    List<AccountSummary_Datum> summary_ticketlist = new ArrayList<>();
    accountSummaryAdapter summaryadapt;
    ProgressDialog progressDialog;
    NorribexPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_summary);

        pref = NorribexPreferences.getInstance(this);
        String countryCode = pref.getcurrency();
        // Resolved once per creation, so a currency change in preferences only shows after the
        // activity is recreated.
        currency = GetCurrencyByCountryKt.getCurrencySymbol(countryCode);
        init();
        try {
            account_summary();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void init() {
        tv_price = findViewById(R.id.tv_price);
        recycler_list = findViewById(R.id.recycler_list);
        tv_no_Data = findViewById(R.id.tv_no_Data);
        rl_main = findViewById(R.id.rl_main);
        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Placeholder shown until the response arrives, built from the currency symbol followed by
        // "-"; it stays if the request fails or the server returns a non-success HTTP code.
        tv_price.setText(getString(R.string.addmoney_currentbalance, currency + "-"));

    }

    private void account_summary() throws JSONException {
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
        progressDialog.getProgress();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The full endpoint URL, access key included, is passed to getaccountsummary rather than
        // built by Retrofit annotations.
        final String url = Constant.liveUrl + "cfe_jumper/get_jumper_account_summary?access_key=" + pref.getAccessKey() + "&format=json";
        Call<AccountSummary_Example> call = apiService.getaccountsummary(url);
        call.enqueue(new Callback<AccountSummary_Example>() {

            @Override
            public void onResponse(Call<AccountSummary_Example> call, Response<AccountSummary_Example> response) {
                // The dialog is dismissed only while the activity is not finishing.
                if (!isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // only the path is logged, the query carries the access key
                Log.e("signin url", call.request().url().encodedPath());

                try {
                    final String strresp;
                    if (response.isSuccessful()) {

                        Gson gson = new Gson();
                        strresp = gson.toJson(response.body());
                        Log.w("response", strresp);

                        // Status is compared as a string, so only a value whose toString is
                        // exactly "1" counts as success; anything else shows the no-data message.
                        if (response.body().getStatus().toString().equals("1")) {
                            Log.e("status", "status j");
                            try {
                                rl_main.setVisibility(View.VISIBLE);
                                tv_no_Data.setVisibility(View.GONE);
                                Amount = response.body().getBalance().toString();
                                Log.e("Amount....summary....................", Amount);
                                // a negative balance is shown as its absolute value
                                double parsedAmount = Double.parseDouble(Amount) * (Amount.contains("-") ? -1 : 1);

                                // Concatenating a double adds a decimal part, e.g. a balance of
                                // "20" shows as the symbol followed by "20.0", and "-12.5" shows
                                // as "12.5" in red.
                                tv_price.setText(getString(R.string.addmoney_currentbalance, currency + parsedAmount));
                                if (Amount.contains("-")) {
                                    tv_price.setTextColor(getResources().getColor(R.color.red));

                                } else {
                                    tv_price.setTextColor(ContextCompat.getColor(Account_Summary.this, R.color.txtcolor));
                                }

                                // A new layout manager and adapter are attached on every
                                // successful response instead of refreshing an existing adapter.
                                summary_ticketlist = response.body().getJumpTickets();
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(Account_Summary.this);
                                recycler_list.setLayoutManager(mLayoutManager);
                                summaryadapt = new accountSummaryAdapter(Account_Summary.this, summary_ticketlist);
                                recycler_list.setAdapter(summaryadapt);
                            } catch (NullPointerException ex) {
                                Log.e("exception", "" + ex);
                                rl_main.setVisibility(View.GONE);
                                tv_no_Data.setVisibility(View.VISIBLE);
                                return;
                            }

                        } else {
                            rl_main.setVisibility(View.GONE);
                            tv_no_Data.setVisibility(View.VISIBLE);
                        }

                    }

                } catch (Exception e) {
                    Log.e("exception", "" + e);
                }

            }


            @Override
            public void onFailure(Call<AccountSummary_Example> call, Throwable t) {
                // On network failure the dialog is closed and the error logged; the views keep the
                // placeholder balance and the empty list.
                if (!isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("errror", String.valueOf(t));
            }
        });

    }
}
