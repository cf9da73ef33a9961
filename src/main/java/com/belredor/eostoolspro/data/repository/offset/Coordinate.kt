package com.belredor.eostoolspro.data.repository.offset

import androidx.annotation.Keep
import m1.PositionSample

@Keep
data class Coordinate(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
) {
    companion object CoordinateFactory {
        /**
         * Latitude and longitude pass through unchanged; altitude is unwrapped with value().
         */
        fun fromPosition(position: PositionSample): Coordinate = Coordinate(position.latitude, position.longitude, position.altitude.value())
    }
}
