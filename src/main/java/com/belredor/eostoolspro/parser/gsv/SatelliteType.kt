/*
 * These are satellite systems, and each Satellites group records one as its satelliteType.
 */
package com.belredor.eostoolspro.parser.gsv

import androidx.annotation.Keep

@Keep
enum class SatelliteType {
    SBAS,
    GPS,
    Glonass,
    Beidou,
    Galileo,
    QZSS,
    NavIC
}
