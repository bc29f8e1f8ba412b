/*
 * Carries one dropzone_id and dropzone_name pair; LoginResponseModel holds a list.
 */
package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

data class Dropzone(
    @SerializedName("dropzone_id")
    val dropzoneId: Int? = 0,
    @SerializedName("dropzone_name")
    val dropzoneName: String? = ""
)
