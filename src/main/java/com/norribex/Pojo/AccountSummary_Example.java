/*
 * Gson fills this holder from the account-summary JSON reply, matching each field by its
 * serialized name; the getters return the boxed values as parsed.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of cfe_jumper/get_jumper_account_summary: status 1 with the balance and the jump tickets.
 */
public class AccountSummary_Example {

    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Boxed Double, so a reply with no balance key leaves null here rather than 0.0.
     */
    @SerializedName("balance")
    @Expose
    private Double balance;
    @SerializedName("jump_tickets")
    @Expose
    private List<AccountSummary_Datum> jumpTickets;

    public Integer getStatus() {
        return status;
    }

    public Double getBalance() {
        return balance;
    }

    public List<AccountSummary_Datum> getJumpTickets() {
        return jumpTickets;
    }
}
