/*
 * Describes one payment method with its brands, issuers and merchant Configuration.
 */
package com.norribex.retrofit_api

data class PaymentMethod(
    val brand: String,
    val brands: List<String>,
    val configuration: Configuration,
    val issuers: List<Issuer>,
    val name: String,
    val type: String
)
