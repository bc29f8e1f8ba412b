/*
 * Groups the available and the stored payment method lists into one object.
 */
package com.norribex.retrofit_api

data class Adyen(
    val paymentMethods: List<PaymentMethod>,
    val storedPaymentMethods: List<StoredPaymentMethods>
)
