/*
 * Names a geoid model; both the file list and its entries may be null.
 */
package com.belredor.model.altitude

import androidx.annotation.Keep

@Keep
data class GeoidModel(
    val name: String,
    val files: List<GeoidFile?>?
)
