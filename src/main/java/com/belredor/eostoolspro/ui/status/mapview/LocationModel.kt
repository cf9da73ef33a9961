/*
 * Holds one position as longitude, latitude and altitude, each a Double.
 */
package com.belredor.eostoolspro.ui.status.mapview

import androidx.annotation.Keep

@Keep
data class LocationModel(
    val longitude: Double,
    val latitude: Double,
    val altitude: Double
)
