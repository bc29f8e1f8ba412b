/*
 * Sends the name/value pairs in nvp to a given URL as a POST and hands the server's text back to a
 * listener. onPreExecute can show a progress indicator through Util1. doInBackground turns nvp
 * into a string map and enqueues a Retrofit call. The Retrofit callback dismisses the indicator
 * and calls the listener. Because enqueue returns at once, the reply travels through that callback
 * and not through the AsyncTask result, and both doInBackground and the callback write
 * responseFinal. request and getQuery write nvp as a URL-encoded body over a plain
 * HttpURLConnection instead.
 */
package com.norribex.httpcall;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.norribex.retrofit_api.ApiClient;
import com.norribex.retrofit_api.ApiInterface;
import com.norribex.utils.Util1;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one form-POST through Retrofit. The result reaches the caller through
 * responseInterface.onResponse, together with the requestCode, dropID and encoded values given
 * here; a network failure reaches its onError.
 */
public class WebCallTaskWithNVPwithValue extends AsyncTask<Void, Void, Void> {
    /**
     * Endpoint address; CAllApi passes this field, not its parameter, to the Retrofit call.
     */
    String URL = "";
    /**
     * dropID is read only to be handed back unchanged to the listener; dialgueMessage is the text
     * given to the progress indicator.
     */
    String dropID, dialgueMessage;
    int requestCode = 0;
    Context context;
    ResponseInterfaceValue responseInterface = null;
    /**
     * Written by doInBackground with CAllApi's return value and by the callbacks with the body,
     * the fixed string "12345" or call.toString(); which write comes last depends on when the
     * reply arrives.
     */
    String responseFinal = "";
    ProgressDialog pd;
    /**
     * Handed back to the listener unchanged alongside the reply; it is not sent to the server.
     */
    String encoded = "";
    /**
     * When false, no progress indicator is shown or dismissed at any step.
     */
    boolean isShow = true;
    /**
     * This empty default is replaced by the constructor's argument.
     */
    ContentValues nvp = new ContentValues();

    /**
     * Stores every argument by reference, so changes the caller makes to _nvp before
     * doInBackground runs end up in the request; a null _nvp throws NullPointerException later in
     * toContentValues.
     */
    public WebCallTaskWithNVPwithValue(String _encoded, String _dropID, String _URL, ResponseInterfaceValue _responseInterface, Context _context, int requestCode, String _dialgueMessage, ContentValues _nvp, boolean isShow) {
        this.URL = _URL;
        this.encoded = _encoded;
        this.context = _context;
        this.dropID = _dropID;
        this.responseInterface = _responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = _dialgueMessage;
        this.isShow = isShow;
        this.nvp = _nvp;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Any exception from showing the indicator is swallowed so the call still goes ahead.
        try {

            if (isShow == true)
                Util1.showProgress(context, dialgueMessage);
        } catch (Exception e) {

        }

    }


    @Override
    protected Void doInBackground(Void... voids) {

        // Runs on the AsyncTask worker thread; only logging and enqueuing happen here, while
        // OkHttp performs the exchange on its own threads.
        Log.e(this.getClass().getName(), "URL   - " + URL);
        Log.e(this.getClass().getName(), "NVP   - " + nvp);
        Log.e(this.getClass().getName(), "MAKING A WEB CALL with requestCode = " + requestCode);
        // Holds whatever responseFinal contained when enqueue returned; a later callback may
        // overwrite it.
        responseFinal = CAllApi(URL);
        Log.e(this.getClass().getName(), "RESPONSE DIRECT FROM SERVER -code==" + requestCode + "respo== " + responseFinal);


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Does nothing beyond the base class; the listener is called from the Retrofit callback,
        // which can run before or after this.
        super.onPostExecute(aVoid);
    }


    /**
     * Returns right after enqueuing, so its result is the current responseFinal and not the
     * server's reply.
     */
    private String CAllApi(String url) {

        // Entries with a null value in nvp are left out by toContentValues.
        Map<String, String> myMap = new HashMap<>();
        myMap = toContentValues(nvp);

        Log.e("#myMAP =====", String.valueOf(myMap));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Log.e("#JASWW", url);
        // Uses the field URL instead of the url parameter; doInBackground passes URL, so both hold
        // the same value.
        Call<String> call = apiInterface.getPOSTapi(URL, myMap);


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {

                    // The indicator is dismissed first on every response, successful or not.
                    if (isShow == true)
                        Util1.dismissProgress();
                } catch (Exception e) {

                }

                // isSuccessful covers HTTP codes 200 to 299.
                if (response.isSuccessful()) {

                    Log.e("call", String.valueOf(call.request()));
                    Log.e("responseFinal body", String.valueOf(response.body()));

                    responseFinal = response.body();

                    // Example: a 200 reply with an empty body reaches the listener as "12345", so
                    // this branch never hands the listener null or "".
                    if (responseFinal == null || responseFinal.isEmpty() || responseFinal.length() == 0) {
                        responseFinal = "12345";
                    }

                    responseInterface.onResponse(responseFinal, requestCode, dropID, encoded);

                } else {

                    // For a non-2xx reply the body is not read; the listener is called with
                    // "12345" only when responseFinal is still null or empty at this moment (for
                    // instance "" from doInBackground), otherwise it gets no call.
                    if (responseFinal == null || responseFinal.isEmpty() || responseFinal.length() == 0) {
                        responseFinal = "12345";
                        try {

                            if (isShow == true)
                                Util1.dismissProgress();
                        } catch (Exception e) {

                        }
                        responseInterface.onResponse(responseFinal, requestCode, dropID, encoded);

                    }

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                try {

                    if (isShow == true)
                        Util1.dismissProgress();
                } catch (Exception e) {

                }
                // The listener's onError gets the cause.
                responseFinal = call.toString();
                responseInterface.onError(String.valueOf(t));
                Log.e("fail call", String.valueOf(call.request()));
                Log.e("error", String.valueOf(t));

            }
        });

        return responseFinal;
    }


    /**
     * Turns every value into its toString() form. Entries with a null value are left out.
     * Iteration order of the returned HashMap is unspecified.
     */
    public Map<String, String> toContentValues(ContentValues cv) {
        Map<String, String> map = new HashMap<>();

        for (Map.Entry<String, Object> entry : cv.valueSet()) {
            if (entry.getValue() != null)
                map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }


    /**
     * Posts getQuery(nvp) and returns every response line joined without separators, since
     * readLine drops line endings; an IOException is printed and whatever was read so far,
     * possibly nothing, is returned.
     */
    private StringBuffer request(String itemUrlStr) {
        StringBuffer chaine = new StringBuffer("");
        try {
            URL url = new URL(itemUrlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.connect();

            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

            writer.write(getQuery(nvp));
            writer.flush();
            writer.close();
            os.close();

            InputStream inputStream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line;

            while ((line = rd.readLine()) != null) {
                chaine.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chaine;
    }

    /**
     * Example: {a: "x y", b: 1} gives a=x+y&b=1; keys and values are URL-encoded as UTF-8 and
     * joined with & in valueSet's iteration order, and empty params give an empty string.
     */
    public String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, Object> entry : params.valueSet()) {
            if (first)
                first = false;
            else result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // Unlike toContentValues, a null value is not skipped here: calling toString() on it
            // throws NullPointerException.
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }

        return result.toString();
    }
}
