/*
 * Request payload with amount, currency and country as strings; Gson writes accessKey as
 * access_key.
 */
package com.norribex.adyen

import com.google.gson.annotations.SerializedName

data class PaymentMethodsBody(val amount: String, val currency: String, val country: String,
                              @SerializedName("access_key")
                         val accessKey: String
                              )
