/*
 * Gson maps MX Merchant's card-account list into this object. recordCount is a primitive int, so a
 * missing count reads as 0, while a missing records array leaves getRecords returning null.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MX Merchant's list of a customer's card accounts (checkout/v3/customercardaccount?id=...).
 */
public class CardsListPojo {

    @SerializedName("recordCount")
    @Expose
    private int recordCount;
    @SerializedName("records")
    @Expose
    private List<RecordList> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<RecordList> getRecords() {
        return records;
    }
}
