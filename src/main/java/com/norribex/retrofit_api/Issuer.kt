package com.norribex.retrofit_api

/**
 * An issuer of a payment method (e.g. a bank), under the keys Adyen's payment-method list uses.
 */
data class Issuer(
    val id: String,
    val name: String,
    val disabled: Boolean
)
