/*
 * Removal result that pairs a numeric status with a list of message strings.
 */
package com.norribex.retrofit_api

data class AdyenRemovePaymentMethod(
    val msgs: List<String>,
    val status: Int
)
