package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MX Merchant's reply to a new card account (echo=true): its card id and payment token.
 */
public class CreateCardPojo {

    @SerializedName("cardId")
    @Expose
    private String cardId;
    @SerializedName("token")
    @Expose
    private String token;

    public String getCardId() {
        return cardId;
    }

    public String getToken() {
        return token;
    }
}
