/*
 * Holds a three-dimensional position and can build one from a LocationValues reading.
 */
package com.belredor.model.offset

import androidx.annotation.Keep

import app.location.LocationValues

@Keep
data class Coordinate(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
) {
    companion object {
        /**
         * Latitude and longitude are copied directly, while the altitude is unwrapped with value()
         * into a plain Double.
         */
        fun fromLocation(location: LocationValues): Coordinate {
            return Coordinate(location.latitude, location.longitude, location.altitude.value())
        }
    }
}
