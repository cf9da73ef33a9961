package com.belredor.eostoolspro.data.repository.offset

import androidx.annotation.Keep
import com.belredor.eostoolspro.parser.Position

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
        fun fromPosition(position: Position): Coordinate = Coordinate(position.latitude, position.longitude, position.altitude.toDouble())
    }
}
