/*
 * Issues one GET for a URL through the shared Retrofit ApiInterface and passes the outcome to a
 * ResponseInterface together with the caller's requestCode. The progress indicator is shown only
 * when isProgress is true, but both callbacks try to dismiss it either way. doInBackground only
 * queues the call, so the reply arrives later in the Retrofit callbacks, which store it in
 * responseFinal and notify the listener.
 */
package com.norribex.httpcall;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.Util1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewWebCallTask extends AsyncTask<Void, Void, Void> {
    String responseFinal = null;
    Context context;
    String URL, dialgueMessage;
    ResponseInterface responseInterface;
    int requestCode;
    /**
     * Defaults to false and the constructor leaves it so; onPreExecute shows an indicator only if
     * it is set before execute().
     */
    boolean isProgress = false;

    public NewWebCallTask(String URL, Context context, ResponseInterface responseInterface, int requestCode, String dialgueMessage) {
        this.URL = URL;
        this.context = context;
        this.responseInterface = responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = dialgueMessage;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Failures while showing the indicator are swallowed so they do not stop the call.
            if (isProgress)
                Util1.showProgress(context, dialgueMessage);
        } catch (Exception e) {
        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        Log.e("" + this.getClass().getName(), "MAKING A WEB CALL with requestCode = " + requestCode);

        responseFinal = CAllApi(URL);

        Log.e("" + this.getClass().getName(), "RESPONSE DIRECT FROM SERVER - " + responseFinal);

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

        // enqueue returns at once, so the value returned below is responseFinal as it stood before
        // any reply arrived.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    // Called even when no indicator was shown here; its errors are swallowed so
                    // the listener is still notified.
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

                        // responseFinal is set first so the stored value matches what the listener
                        // receives.
                        responseInterface.onResponse(response.body(), requestCode);


                    }
                } else {
                    responseFinal = call.toString();
                    responseInterface.onError(response.toString());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    Util1.dismissProgress();
                } catch (Exception e) {

                }
                // Failure is reported to onError with the cause.
                responseFinal = call.toString();
                responseInterface.onError(String.valueOf(t));
                Log.e("fail call", String.valueOf(call.request()));
                Log.e("error", String.valueOf(t));
            }
        });
        return responseFinal;
    }

}
