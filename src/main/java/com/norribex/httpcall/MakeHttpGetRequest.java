/*
 * Runs a single GET for a caller-supplied URL through the shared Retrofit ApiInterface and reports
 * the outcome to a ResponseInterface. onPreExecute shows a progress indicator with the given
 * message, and doInBackground only queues the call. The Retrofit callbacks later dismiss the
 * indicator, then call onResponse with the body and requestCode, or onError with a description.
 * The reply therefore reaches the caller only through the listener, not through the task's own
 * result.
 */
package com.norribex.httpcall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.Util1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MakeHttpGetRequest extends AsyncTask<Void, Void, Void> {
    String responseFinal = null;
    Context context;
    ProgressDialog dialog;
    String URL, dialgueMessage;
    ResponseInterface responseInterface;
    /**
     * Passed back unchanged to onResponse so one listener can tell several calls apart; onError
     * does not receive it.
     */
    int requestCode;

    public MakeHttpGetRequest(String URL, Context context, ResponseInterface responseInterface, int requestCode, String dialgueMessage) {
        this.URL = URL;
        this.context = context;
        this.responseInterface = responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = dialgueMessage;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on every run here; only the Retrofit callbacks dismiss it.
        Util1.showProgress(context, dialgueMessage);

    }

    @Override
    protected Void doInBackground(Void... params) {

        responseFinal = CAllApi(URL, true);

        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

    private String CAllApi(String cURLfinal, boolean isProgress) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Log.e("#JASWW", cURLfinal);

        Call<String> call = apiService.getRespo(
                cURLfinal
        );

        // The full URL goes to getRespo as given, and enqueue returns at once, so the value
        // returned below is responseFinal as it stood before any reply.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    // Dismissal errors are swallowed so the listener is still notified.
                    Util1.dismissProgress();
                } catch (Exception e) {

                }
                // Responses without a success status are reported the same way as failures.
                if (response.isSuccessful()) {
                    Log.e("call", String.valueOf(call.request()));
                    Log.e("responseFinal body", response.body());


                    {
                        responseFinal = response.body();

                        responseInterface.onResponse(response.body(), requestCode);


                    }
                } else {
                    responseFinal = call.toString();
                    // The listener gets the response's string form rather than its body, while
                    // responseFinal holds the call's description.
                    responseInterface.onError(response.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    Util1.dismissProgress();
                } catch (Exception e) {

                }
                // Failures go to onError with the cause.
                responseFinal = call.toString();
                responseInterface.onError(String.valueOf(t));
                Log.e("fail call", String.valueOf(call.request()));
                Log.e("error", String.valueOf(t));


            }
        });
        return responseFinal;
    }


}
