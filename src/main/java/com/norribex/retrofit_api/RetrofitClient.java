/*
 * Lazily creates and caches two Retrofit instances on the same base URL, both with a Gson
 * converter and callbacks posted to the main thread. The plain client also adds
 * UnauthorizedInterceptor; the account client only adds the logging interceptor.
 */
package com.norribex.retrofit_api;

import android.os.Handler;
import android.os.Looper;

import com.norribex.utils.Constant;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static Retrofit liveretrofit = null;
    public static Retrofit liveretrofitforaccount = null;


    public static Retrofit liveapiClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
        // Level NONE makes the interceptor log nothing; raise it to BASIC or BODY to see traffic
        // under the "log: " tag.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // A new OkHttpClient is built on every call, but only the one from the first call is kept,
        // since the cached Retrofit is returned afterwards.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).addInterceptor(new UnauthorizedInterceptor()).build();
        if (liveretrofit == null) {
            liveretrofit = new Retrofit.Builder().baseUrl(Constant.liveUrl).client(client).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return liveretrofit;
    }

    public static Retrofit liveapiClientforaccount() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        if (liveretrofitforaccount == null) {
            liveretrofitforaccount = new Retrofit.Builder().baseUrl(Constant.liveUrl).client(client).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return liveretrofitforaccount;
    }


}
