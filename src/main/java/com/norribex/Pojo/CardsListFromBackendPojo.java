/*
 * Gson-mapped response pairing a status code with a list of JumperMxCard entries read from the
 * jumper_mx_cards key.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardsListFromBackendPojo {

    @SerializedName("jumper_mx_cards")
    @Expose
    private List<JumperMxCard> jumperMxCards = null;
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Returns null, not an empty list, when the key is missing, so callers must check before
     * iterating.
     */
    public List<JumperMxCard> getJumperMxCards() {
        return jumperMxCards;
    }

    public void setJumperMxCards(List<JumperMxCard> jumperMxCards) {
        this.jumperMxCards = jumperMxCards;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
