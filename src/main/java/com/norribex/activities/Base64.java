package com.norribex.activities;

/**
 * Base64 text of bytes, standard alphabet, one line (as images are uploaded).
 */
public class Base64 {
    public static String encodeBytes(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
