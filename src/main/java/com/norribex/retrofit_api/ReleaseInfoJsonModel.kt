/*
 * Gson model that maps five snake_case JSON keys onto nullable properties.
 */
package com.norribex.retrofit_api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key keeps its default, while an explicit JSON null
 * gives null.
 */
data class ReleaseInfoJsonModel(

    @SerializedName("has_release") val hasRelease: Boolean? = false,
    @SerializedName("release_note") val releaseNote: String? = "",
    @SerializedName("overview") val overview: String? = "",
    @SerializedName("require_update") val requireUpdate: Boolean? = false,
    @SerializedName("status") val status: Int? = 0)
