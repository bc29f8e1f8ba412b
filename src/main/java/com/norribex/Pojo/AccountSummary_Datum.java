package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One kind of jump ticket the jumper holds, and how many.
 */
public class AccountSummary_Datum {

    @SerializedName("ticket_name")
    @Expose
    private String ticketName;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public String getTicketName() {
        return ticketName;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
