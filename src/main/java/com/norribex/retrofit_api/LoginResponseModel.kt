/*
 * Models the login reply: access key, dropzones, jumper ids, integer password flags, messages,
 * reasons and status.
 */
package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, but a key sent as JSON null still yields null, so callers must
 * check.
 */
data class LoginResponseModel(
    @SerializedName("access_key")
    val accessKey: String? = "",
    @SerializedName("dropzones")
    val dropzones: List<Dropzone>? = listOf(),
    @SerializedName("has_temp_password")
    val hasTempPassword: Int? = 0,
    @SerializedName("internal_jumper_id")
    val internalJumperId: Int? = 0,
    @SerializedName("jumper_id")
    val jumperId: Int? = 0,
    @SerializedName("messages")
    val messages: List<String>? = listOf(),
    @SerializedName("need_change_password")
    val needChangePassword: Int? = 0,
    @SerializedName("reasons")
    val reasons: List<String>? = listOf(),
    @SerializedName("status")
    val status: Int? = 0
)
