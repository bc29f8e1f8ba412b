package com.norribex.retrofit_api

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes this property under the key state_data, as the state's own JSON (an
 * org.json JSONObject would be written as its internal map).
 */
data class SubmitPaymentDetail(
    @SerializedName("state_data")
    val stateData: JsonObject
)
