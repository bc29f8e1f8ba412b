/*
 * Gson fills the card fields by their JSON names, and the expiry month and year stay strings
 * exactly as sent. Only selected lives outside the JSON; it starts false on every freshly parsed
 * record and changes only through setSelected.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One MX Merchant card account (a row of CardsListPojo, or the reply for one card), plus whether the
 * user has picked it in the list.
 */
public class RecordList {

    /**
     * Boxed Long, so a record without an id gives null from getId.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("cardId")
    @Expose
    private String cardId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("last4")
    @Expose
    private String last4;
    @SerializedName("expiryMonth")
    @Expose
    private String expiryMonth;
    @SerializedName("expiryYear")
    @Expose
    private String expiryYear;
    /**
     * Transient, so Gson neither reads nor writes it: serializing a record omits the pick, and
     * parsing a new reply resets it to false.
     */
    private transient boolean selected;

    public Long getId() {
        return id;
    }

    public String getCardId() {
        return cardId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLast4() {
        return last4;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
