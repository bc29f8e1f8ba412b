/*
 * Groups nine required values, currency, units, date format and gateway settings, with snake_case
 * property names.
 */
package com.norribex.retrofit_api

data class LastDropzone(
    val bk_pr_currency_postfix: String,
    val country: String,
    val currency: String,
    val date_format: String,
    val default_membership_type: Int,
    val gateway_type: Int,
    val tax_inclusive_prices: Int,
    val units_currency: String,
    val units_weight: String
)
