/*
 * Holds app-wide string constants and picks the server base URLs from the build type. Debug builds
 * get the staging hosts, release builds the live ones, and any other build type gets an empty
 * string.
 */
package com.norribex.utils;

import com.norribex.BuildConfig;

public class Constant {


    private static String getBaseUrlFromBuild () {
        if (BuildConfig.BUILD_TYPE.equals("debug")){
            return "https://core.staging-service.example/rest/" + API_VERSION + "/"; // STAGING
        } else if (BuildConfig.BUILD_TYPE.equals("release")) {
            return "https://core.manifest-service.example/rest/" + API_VERSION + "/";  // LIVE
        }
        // A build type other than debug or release falls through to here, so every URL built on
        // liveUrl then starts with just its path.
        return "";
    }

    private static String getMerchantBaseUrlFromBuild () {
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            return "https://sandbox.api.mxmerchant.com/"; // STAGING
        } else if (BuildConfig.BUILD_TYPE.equals("release")) {
            return "https://api.mxmerchant.com/";  // LIVE
        }
        return "";
    }

    /**
     * The static fields are initialised in textual order, but API_VERSION is a compile-time
     * constant inlined into getBaseUrlFromBuild, so it is already set when this runs.
     */
    public static String liveUrl = getBaseUrlFromBuild() ;  // STAGING | LIVE
    public static String merchantBaseUrl = getMerchantBaseUrlFromBuild();
    public static String localBaseUrl = "https://core.manifest-service.example/me/rest/v1.0/covid/";


    public static String merchantBaseUrldemo = "https://sandbox.api.mxmerchant.com/";// sandbox merchant URL
    public static String NETWORK_NOT__WORKING = "No Internet Connection\t";
    public static final String LOAD_ID = "load_id";
    public static final String DROPZONE_ID = "dropzone_id";
    public static final String ACCESS_KEY = "access_key";
    public static final String FORMAT = "format";
    public static final String API_VERSION = "v10.4";

}
