/*
 * Pairs a status code with one message and a message list. Only msgs is non-nullable, and it
 * defaults to an empty list.
 */
package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

data class ChangeExpiredPasswordResponse(
    @SerializedName("msg")
    val msg: String? = "",
    @SerializedName("msgs")
    val msgs: List<String> = listOf(),
    @SerializedName("status")
    val status: Int? = 0
)
