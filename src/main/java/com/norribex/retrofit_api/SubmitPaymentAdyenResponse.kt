/*
 * Result of a payment submission; only attemptId is renamed (from attempt_id), and the other
 * fields match their keys as written.
 */
package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

data class SubmitPaymentAdyenResponse(
    val adyen_action: AdyenAction,
    val adyen_result_code: String,
    val adyen_refusal_reason: String,
    @SerializedName("attempt_id")
    val attemptId: Int,
    val hash: String,
    val status: Int
)
