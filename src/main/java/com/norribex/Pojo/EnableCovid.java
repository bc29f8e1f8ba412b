/*
 * Gson-mapped response with a status code and an integer enable_covid_checkin setting, each
 * exposed through a getter and setter.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnableCovid {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("enable_covid_checkin")
    @Expose
    private Integer enableCovidCheckin;

    /**
     * Boxed, so a missing key returns null; a comparison such as getEnableCovidCheckin() == 1
     * unboxes it and throws NullPointerException on null.
     */
    public Integer getEnableCovidCheckin() {
            return enableCovidCheckin;
        }

        public void setEnableCovidCheckin(Integer enableCovidCheckin) {
            this.enableCovidCheckin = enableCovidCheckin;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
}
