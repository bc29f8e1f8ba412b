/*
 * Gson model of an access-key response. Gson can create it without running the constructor, so an
 * absent field may be null despite its default. Treat every field as nullable. The flag-like
 * fields are Ints, not booleans. lastDropzone has no default, so callers constructing this in
 * Kotlin must pass it.
 */
package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

data class AccessKeyResponse(
    @SerializedName("has_temp_password")
    val hasTempPassword: Int? = 0,
    @SerializedName("jumper_id")
    val jumperId: Int? = 0,
    @SerializedName("last_dropzone_id")
    val lastDropzoneId: Int? = 0,
    @SerializedName("last_dropzone")
    val lastDropzone: LastDropzone?,
    @SerializedName("last_dropzone_name")
    val lastDropzoneName: String? = "",
    @SerializedName("messages")
    val messages: List<String>? = listOf(),
    @SerializedName("need_change_password")
    val needChangePassword: Int? = 0,
    @SerializedName("ok")
    val ok: Int? = 0,
    @SerializedName("reasons")
    val reasons: List<String>? = listOf(),
    @SerializedName("status")
    val status: Int? = 0
)
