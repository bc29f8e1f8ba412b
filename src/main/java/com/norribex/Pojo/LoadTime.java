package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of cfe_jumper/get_load_time: the load's time in seconds since the epoch.
 */
public class LoadTime {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("load_time")
    @Expose
    private Integer loadTime;

    public Integer getStatus() {
        return status;
    }

    public Integer getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(Integer loadTime) {
        this.loadTime = loadTime;
    }
}
