/*
 * Gson-mapped check-in status response with a status code, an is_checkedin value and a jumper id,
 * all boxed Integers that stay null when their key is absent.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCheckinStatusPojo {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("is_checkedin")
    @Expose
    private Integer isCheckedin;
    @SerializedName("jumper_id")
    @Expose
    private Integer jumperId;

    public Integer getJumperId() {
        return jumperId;
    }

    public void setJumperId(Integer jumperId) {
        this.jumperId = jumperId;
    }

    /**
     * An Integer rather than a boolean, so callers read check-in state by comparing the number;
     * unboxing a null throws NullPointerException.
     */
    public Integer getIsCheckedin() {
        return isCheckedin;
    }

    public void setIsCheckedin(Integer isCheckedin) {
        this.isCheckedin = isCheckedin;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
