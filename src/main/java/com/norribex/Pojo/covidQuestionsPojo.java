/*
 * Gson maps the check-in questions reply into an int status and a list of covidQuestionsDatum rows
 * under "data"; a missing status reads as 0 and a missing list as null.
 */
package com.norribex.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norribex.model.covidQuestionsDatum;

import java.util.List;

/**
 * The dropzone's Covid check-in questions.
 */
public class covidQuestionsPojo {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("data")
    @Expose
    private List<covidQuestionsDatum> data;

    public int getStatus() {
        return status;
    }

    public List<covidQuestionsDatum> getData() {
        return data;
    }
}
