package com.norribex.activities;

/**
 * The jumper whose jump types are being chosen.
 */
public class Data {
    String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
