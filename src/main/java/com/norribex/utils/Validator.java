/*
 * Checks an e-mail address, after trimming, against Android's e-mail pattern; null gives false.
 */
package com.norribex.utils;

import android.util.Patterns;

public class Validator {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
