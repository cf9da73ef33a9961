/*
 * One entry with a correction switch and optional from/to ranges for latitude, longitude and
 * altitude.
 */
package com.belredor.eostoolspro.data.mapper.zalbelor

import androidx.annotation.Keep

@Keep
data class ZalbeLorExport(
    val name: String?,
    val isCorrectionEnabled: Boolean,
    val latitude: ZalbeLorCorrectionExport?,
    val longitude: ZalbeLorCorrectionExport?,
    val altitude: ZalbeLorCorrectionExport?,
)
