/*
 * Shared static values: a no-network message ending in a tab character, a base REST address, and
 * two fixed int codes.
 */
package com.norribex.model;

public class Constant {

    public static String NETWORK_NOT__WORKING = "No Internet Connection\t";

    public static String liveUrl = "https://me.dropzone.example/rest";

    public static final int REQUEST_LOGIN = 91201;
    public static final int REQUEST_SELECT_COMPANY = 91298;


}
