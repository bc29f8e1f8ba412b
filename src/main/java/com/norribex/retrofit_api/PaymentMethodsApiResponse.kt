/*
 * Response body that pairs a hash string with an Adyen payload.
 */
package com.norribex.retrofit_api

data class PaymentMethodsApiResponse(
    val hash: String,
    val adyen: Adyen
)
