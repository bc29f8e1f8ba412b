package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

/**
 * Gson reads and writes this property under the key state_data.
 */
data class SubmitPaymentDetail(
    @SerializedName("state_data")
    val stateData: JSONObject
)
