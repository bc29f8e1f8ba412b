/*
 * Builds each Retrofit client on its first request and keeps it in a static field for reuse. Every
 * client has its own OkHttp client that logs to logcat and posts callbacks through a main-looper
 * Handler. getClient and the merchant clients read raw text first and Gson models otherwise,
 * getLocalClient reads only Gson, and getClientXml reads only Simple XML. The merchant pair share
 * the build helper and differ only in base URL.
 */
package com.norribex.retrofit_api;

import android.os.Handler;
import android.os.Looper;

import com.norribex.utils.Constant;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Retrofit clients for ApiInterface. Callers pass full URLs; a reply is read as plain text
 * (Call&lt;String&gt;, the XML replies) or as a Gson model; getClientXml reads Simple XML models. Callbacks run on the main thread, where the
 * screens update their views.
 */
public class ApiClient {
    /**
     * These stay null until their getter first runs, and from then on that one instance is
     * returned.
     */
    private static Retrofit retrofit = null;
    private static Retrofit localRetrofit = null;
    private static Retrofit retrofitXml = null;
    private static Retrofit merchant = null, merchantDemo = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // BASIC logs each request line plus the response code and timing, but no headers or
            // bodies.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Retrofit tries converters in the order they were added. Scalars takes String replies
            // as raw text, and every other type falls through to Gson. A call that passes an
            // absolute @Url ignores this base URL, but Retrofit still needs one set.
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
            // Gson is the only converter here, so each call through this client must return a
            // model type.
            localRetrofit = new Retrofit.Builder().baseUrl(Constant.localBaseUrl).client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return localRetrofit;
    }

    /**
     * SimpleXmlConverterFactory is deprecated in Retrofit, which is why the warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    public static Retrofit getClientXml() {
        if (retrofitXml == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Simple XML is the only converter, so replies must map onto Simple XML-annotated
            // classes such as Log.
            retrofitXml = new Retrofit.Builder().baseUrl(Constant.liveUrl).client(client)
                    .callbackExecutor(mainThread::post)
                    .addConverterFactory(SimpleXmlConverterFactory.create()).build();
        }
        return retrofitXml;
    }

    /**
     * MX Merchant's API (Constant.merchantBaseUrl), for the calls whose path is relative to it.
     */
    public static Retrofit getRetrofitMerchant() {
        if (merchant == null) {
            // Built the same way as getClient, apart from the base URL.
            merchant = build(Constant.merchantBaseUrl);
        }
        return merchant;
    }

    /**
     * MX Merchant's sandbox (Constant.merchantBaseUrldemo), where the card screens retry a refused call.
     */
    public static Retrofit getRetrofitMerchantdemo() {
        if (merchantDemo == null) {
            merchantDemo = build(Constant.merchantBaseUrldemo);
        }
        return merchantDemo;
    }

    /**
     * Each call creates a new OkHttp client, so the getters cache the result instead of calling
     * this again.
     */
    private static Retrofit build(String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> android.util.Log.d("log: ", message));
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
