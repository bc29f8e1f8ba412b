package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A card the backend has linked to the jumper at a dropzone (cfe_jumper/get_jumper_mx_cards): the MX card id
 * sent as mx_card_id when it was added.
 */
public class JumperMxCard {

    @SerializedName("mx_card_id")
    @Expose
    private String cardId;

    public String getCardId() {
        return cardId;
    }
}
