package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a Covid check-in log: its status and the result ("Pass" or "Fail").
 */
public class UpdateLogPojo {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("type")
    @Expose
    private String type;

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
