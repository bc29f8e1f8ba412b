/*
 * Holds three merchant identifiers that PaymentMethod carries as its configuration.
 */
package com.norribex.retrofit_api

data class Configuration(
    val gatewayMerchantId: String,
    val merchantId: String,
    val merchantName: String
)
