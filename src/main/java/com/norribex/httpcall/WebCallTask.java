/*
 * Queues one GET for a URL through the shared Retrofit ApiInterface and hands the outcome to a
 * ResponseInterface with the caller's requestCode. The six-argument constructor decides whether
 * onPreExecute shows a progress indicator; the five-argument one leaves it off. The Retrofit
 * callbacks then dismiss any indicator and store the outcome in responseFinal. They call
 * onResponse with the body on a success status, or onError otherwise.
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

public class WebCallTask extends AsyncTask<Void, Void, Void> {
    String responseFinal = null;
    Context context;
    ProgressDialog pd;
    String URL, dialgueMessage;
    ResponseInterface responseInterface;
    int requestCode;
    /**
     * Only the six-argument constructor changes this from false.
     */
    boolean isProgress = false;

    public WebCallTask(String URL, Context context, ResponseInterface responseInterface, int requestCode, String dialgueMessage) {
        this.URL = URL;
        this.context = context;
        this.responseInterface = responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = dialgueMessage;

    }

    /**
     * Same as the five-argument constructor, with is choosing whether a progress indicator is
     * shown before the call.
     */
    public WebCallTask(String URL, Context context, ResponseInterface responseInterface, int requestCode, String dialgueMessage, boolean is) {
        this.URL = URL;
        this.context = context;
        this.responseInterface = responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = dialgueMessage;
        this.isProgress = is;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Exceptions from showing the indicator are swallowed so the call still goes ahead.
            if (isProgress)
                Util1.showProgress(context, dialgueMessage);
        } catch (Exception e) {

        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.e("" + this.getClass().getName(), "MAKING A WEB CALL with requestCode = " + requestCode);
        // CAllApi only queues the call, so responseFinal here is its value before any reply; the
        // reply reaches the caller through responseInterface.
        responseFinal = CAllApi(URL);
        Log.e("url===", URL);
        Log.e("" + WebCallTask.this.getClass().getName(), "RESPONSE DIRECT FROM SERVER - " + responseFinal);
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    private String CAllApi(String cURLfinal) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Log.e("#JASWW", cURLfinal);
        Call<String> call = apiService.getRespo(
                cURLfinal
        );
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Runs whether or not an indicator was shown; errors are swallowed so the
                    // listener is still notified.
                    Util1.dismissProgress();
                } catch (Exception e) {
                }
                // Success statuses pass the body to the listener. Any other status is reported
                // the same way as a failure, to onError.
                if (response.isSuccessful()) {
                    Log.e("call", String.valueOf(call.request()));
                    Log.e("responseFinal body", response.body());
                    {
                        responseFinal = response.body();
                        Log.e("responseFinalss", responseFinal);
                        // The listener receives the body together with requestCode, which lets one
                        // listener serve several calls.
                        responseInterface.onResponse(response.body(), requestCode);
                    }
                } else {
                    responseFinal = call.toString();
                    // The listener gets the response's string form, not its body, while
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
                // Failures go to onError with the cause; no text is passed off as a reply.
                responseFinal = call.toString();
                responseInterface.onError(String.valueOf(t));
                Log.e("fail call", String.valueOf(call.request()));
                Log.e("error", String.valueOf(t));
            }
        });
        return responseFinal;
    }
}
