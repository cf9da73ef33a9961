/*
 * Immutable triple of azimuth, slope distance and inclination, all stored as doubles.
 */
package com.belredor.eostoolspro.data.repository.offset

import androidx.annotation.Keep

@Keep
data class Correction(
    val azimuth: Double,
    val slopeDistance: Double,
    val inclination: Double
)
