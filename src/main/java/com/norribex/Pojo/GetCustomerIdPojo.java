/*
 * Gson-mapped response wrapping a status code and a nested JumperMxCustomer object read from the
 * jumper_mx_customer key.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCustomerIdPojo {


    @SerializedName("jumper_mx_customer")
    @Expose
    private JumperMxCustomer jumperMxCustomer;
    @SerializedName("status")
    @Expose
    private Integer status;

    /**
     * Null when the response has no jumper_mx_customer object, so check before dereferencing.
     */
    public JumperMxCustomer getJumperMxCustomer() {
        return jumperMxCustomer;
    }

    public void setJumperMxCustomer(JumperMxCustomer jumperMxCustomer) {
        this.jumperMxCustomer = jumperMxCustomer;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
