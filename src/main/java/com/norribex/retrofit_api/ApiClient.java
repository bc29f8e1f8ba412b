package com.norribex.retrofit_api;

import android.os.Handler;
import android.os.Looper;

import com.norribex.utils.Constant;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients for ApiInterface. Callers pass full URLs; a reply is read as plain text
 * (Call&lt;String&gt;, the XML replies) or as a Gson model. Callbacks run on the main thread, where the
 * screens update their views.
 */
public class ApiClient {
    private static Retrofit retrofit = null;
    private static Retrofit localRetrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(Constant.liveUrl).client(client)
                    .callbackExecutor(mainThread::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /**
     * The Covid check-in service (Constant.localBaseUrl): JSON replies, read with Gson.
     */
    public static Retrofit getLocalClient() {
        if (localRetrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
            localRetrofit = new Retrofit.Builder().baseUrl(Constant.localBaseUrl).client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return localRetrofit;
    }
}
