/*
 * Sends the name/value pairs in a ContentValues as a POST through the shared Retrofit ApiInterface
 * and reports the outcome to a ResponseInterface with the caller's requestCode. toContentValues
 * first copies the pairs into a string map, and the Retrofit callbacks dismiss the optional
 * progress indicator before notifying the listener. Two cases reach onResponse with a fixed
 * placeholder string instead of a body: a success status with an empty or null body, and a
 * non-success status while responseFinal is still empty. Only a failed call reaches onError.
 * request and getQuery form a separate path that posts the same pairs as a URL-encoded body over
 * HttpURLConnection.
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

public class WebCallTaskWithNVP extends AsyncTask<Void, Void, Void> {

    Context context;
    ProgressDialog pd;
    String URL = "";
    int requestCode = 0;
    ResponseInterface responseInterface = null;
    String responseFinal = "";
    String dialgueMessage;
    /**
     * Source of the POST fields; each constructor replaces this empty default with the caller's
     * instance.
     */
    ContentValues nvp = new ContentValues();
    /**
     * Gates both showing the indicator in onPreExecute and every dismissal in the callbacks.
     */
    boolean isShow = true;

    /**
     * Turns the progress indicator off; the seven-argument constructor lets the caller show it.
     */
    public WebCallTaskWithNVP(String URl, ResponseInterface responseInterface, Context context, int requestCode, String dialgueMessage, ContentValues nvp) {

        this.URL = URl;
        this.context = context;
        this.responseInterface = responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = dialgueMessage;
        this.isShow = false;
        this.nvp = nvp;

    }

    public WebCallTaskWithNVP(String URl, ResponseInterface responseInterface, Context context, int requestCode, String dialgueMessage, ContentValues nvp, boolean isShowLoader) {

        this.URL = URl;
        this.context = context;
        this.responseInterface = responseInterface;
        this.requestCode = requestCode;
        this.dialgueMessage = dialgueMessage;
        this.isShow = isShowLoader;
        this.nvp = nvp;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (isShow)
                Util1.showProgress(context, dialgueMessage);
        } catch (Exception e) {

        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        Log.e("" + this.getClass().getName(), "URL   - " + URL);
        Log.e("" + this.getClass().getName(), "NVP   - " + nvp);

        Log.e("" + this.getClass().getName(), "MAKING A WEB CALL with requestCode = " + requestCode);
        // Any exception while building or queueing the call is swallowed, leaving responseFinal at
        // its previous value.
        try {


            responseFinal = CAllApi(URL);
        } catch (Exception ex) {
        }
        Log.e("" + this.getClass().getName(), "RESPONSE DIRECT FROM SERVER -" + "code==" + requestCode + "respo== " + responseFinal);

        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    private String CAllApi(String cURLfinal) {
        //Convert Contentvalue to Map in Retrofit Paeameter
        Map<String, String> objectMa = new HashMap<>();
        // Fields with a null value are left out of the map, and a null nvp gives an empty map.
        try {

            // Example: pairs id=7 and name=null give the map {id=7}; if conversion throws, the
            // empty map made above is sent.
            objectMa = (Map<String, String>) toContentValues(nvp);
            Log.e("#myMAP =====", String.valueOf(objectMa));

        } catch (Exception e) {

        }

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Log.e("#JASWW", cURLfinal);

        Call<String> call = apiService.getPOSTapi(
                URL,
                objectMa
        );

        // The call is only queued, so the value returned below is responseFinal as it stood before
        // any reply.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    if (isShow)
                        Util1.dismissProgress();
                } catch (Exception e) {

                }
                if (response.isSuccessful()) {
                    Log.e("call", String.valueOf(call.request()));
                    Log.e("responseFinal" + "body", String.valueOf(response.body()));

                    {
                        responseFinal = response.body();
                        // A missing or empty body is replaced by the fixed placeholder, so on
                        // success the listener never gets null or an empty string.
                        if (responseFinal == null || responseFinal.isEmpty() || responseFinal.length() == 0) {
                            responseFinal = "12345";
                        }

                        responseInterface.onResponse(responseFinal, requestCode);


                    }
                } else {
                    // A non-success status goes to onResponse with the placeholder, not to
                    // onError, and only while responseFinal is still empty; otherwise the listener
                    // is not called at all.
                    if (responseFinal.isEmpty() || responseFinal.length() == 0 || responseFinal == null) {
                        responseFinal = "12345";
                        try {
                            if (isShow)
                                Util1.dismissProgress();
                        } catch (Exception e) {

                        }

                        responseInterface.onResponse(responseFinal, requestCode);

                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    if (isShow)
                        Util1.dismissProgress();
                } catch (Exception e) {

                }
                // Network failures go to onError with the cause.
                responseFinal = call.toString();
                // The listener receives only the throwable's string form, without requestCode.
                responseInterface.onError(String.valueOf(t));
                Log.e("fail call", String.valueOf(call.request()));
                Log.e("error", String.valueOf(t));


            }
        });
        return responseFinal;
    }

    //convertContentValues to Map  Only for Retrofit
    public Map<String,String> toContentValues(ContentValues values) {
        Map<String,String> map = new HashMap<String,String>();
        if (values == null) return map;
        // Non-string values are turned into text with toString(), so an Integer 30 is sent as the
        // string 30.
        for (Map.Entry<String,Object>e : values.valueSet())  if (e.getValue() != null) map.put( e.getKey(), e.getValue().toString() );
        return map;
    }

    /**
     * Posts the pairs from nvp, encoded by getQuery, to itemUrl and returns the reply's lines
     * joined without separators.
     */
    private StringBuffer request(String itemUrl) {

        StringBuffer chaine = new StringBuffer("");
        try {
            URL url = new URL(itemUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.connect();
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, StandardCharsets.UTF_8));
            writer.write(getQuery(nvp));
            writer.flush();
            writer.close();
            os.close();

            InputStream inputStream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            // Each line is appended without its line break, so a two-line reply a and b comes back
            // as ab.
            while ((line = rd.readLine()) != null) {
                chaine.append(line);
            }
        } catch (IOException e) {
            // An IOException is printed, and whatever was read so far is returned, possibly an
            // empty buffer.
            e.printStackTrace();
        }

        return chaine;
    }

    /**
     * Joins the pairs as key=value separated by &, URL-encoding both in UTF-8; for example a=x y
     * and b=1 give a=x+y&b=1, in valueSet order.
     */
    public String getQuery(ContentValues params) throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        // first suppresses the & before the first pair, so an empty ContentValues yields an empty
        // string.
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.valueSet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }
        return result.toString();
    }

}
