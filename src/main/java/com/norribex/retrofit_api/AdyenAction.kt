/*
 * Four-string model of a payment action: its type, payment method type, method and URL.
 */
package com.norribex.retrofit_api

data class AdyenAction(
    val method: String,
    val paymentMethodType: String,
    val type: String,
    val url: String
)
