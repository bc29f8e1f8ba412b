/*
 * Gson-mapped response holding a status and a nested payment config that holds a surcharge rate.
 * Gson fills both through their @SerializedName keys, and the setters let code build the same
 * shape by hand.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountIncrementModel {

    @SerializedName("norribex_me_payment_config")
    @Expose
    private NorribexMePaymentConfig norribexMePaymentConfig;
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Null when the response has no norribex_me_payment_config key.
     */
    public NorribexMePaymentConfig getNorribexMePaymentConfig() {
        return norribexMePaymentConfig;
    }

    public void setNorribexMePaymentConfig(NorribexMePaymentConfig norribexMePaymentConfig) {
        this.norribexMePaymentConfig = norribexMePaymentConfig;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Non-static inner class, so creating one in Java needs an enclosing instance, as in model.new
     * NorribexMePaymentConfig().
     */
    public class NorribexMePaymentConfig
    {
        @SerializedName("surcharge_rate")
        @Expose
        private Double surchargeRate;

        /**
         * Boxed Double, so it is null when surcharge_rate is absent; unboxing it into a double
         * then throws NullPointerException.
         */
        public Double getSurchargeRate() {
            return surchargeRate;
        }

        public void setSurchargeRate(Double surchargeRate) {
            this.surchargeRate = surchargeRate;
        }
    }
}
