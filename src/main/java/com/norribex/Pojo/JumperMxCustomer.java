/*
 * Gson-mapped record tying a jumper id and a dropzone id to an mx_customer_id, with plain getters
 * and setters and no validation.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JumperMxCustomer {

    @SerializedName("jumper_id")
    @Expose
    private Integer jumperId;
    @SerializedName("dropzone_id")
    @Expose
    private Integer dropzoneId;
    /**
     * Long rather than Integer, so ids beyond the int range still parse. Like the other boxed
     * fields, it is null when its key is missing.
     */
    @SerializedName("mx_customer_id")
    @Expose
    private Long mxCustomerId;

    public Integer getJumperId() {
        return jumperId;
    }

    public void setJumperId(Integer jumperId) {
        this.jumperId = jumperId;
    }

    public Integer getDropzoneId() {
        return dropzoneId;
    }

    public void setDropzoneId(Integer dropzoneId) {
        this.dropzoneId = dropzoneId;
    }

    public Long getMxCustomerId() {
        return mxCustomerId;
    }

    public void setMxCustomerId(Long mxCustomerId) {
        this.mxCustomerId = mxCustomerId;
    }

}
