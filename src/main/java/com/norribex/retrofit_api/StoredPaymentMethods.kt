/*
 * Gson model of one stored payment method, with each field read under its own name.
 */
package com.norribex.retrofit_api

/**
 * lastFour is numeric, so leading zeros are not kept: 0042 is held as 42.
 */
data class StoredPaymentMethods(
    val brand: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val holderName: String,
    val id: String,
    val lastFour: Int,
    val name: String,
    val networkTxReference: String,
    val supportedRecurringProcessingModels: List<String>,
    val supportedShopperInteractions: List<String>,
    val type: String
)
