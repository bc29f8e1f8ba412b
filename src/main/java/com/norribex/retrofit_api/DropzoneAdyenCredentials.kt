/*
 * Pairs a client_key string with an integer status; both non-null.
 */
package com.norribex.retrofit_api

data class DropzoneAdyenCredentials(
    val client_key: String,
    val status: Int
)
