/*
 * Bundles a parsed GPS position with its coordinates and altitude, and passes the position's hrms
 * straight through.
 */
package app.location

import com.belredor.eostoolspro.parser.Position

data class LocationValues(
    @JvmField
    val gpsPosition: Position,
    val latitude: Double,
    val longitude: Double,
    @JvmField
    val altitude: Altitude
) {
    val hrms: Double get() = gpsPosition.hrms
}
