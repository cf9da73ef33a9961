/*
 * Converts a latitude and longitude in degrees to a UTM zone, a latitude band letter, an easting
 * and a northing, all worked out once in the constructor from closed-form series. Easting and
 * northing are each passed through GnssFormatUtils.formatFixed with 3 and parsed back. toString
 * joins the four values with spaces.
 */
package location

import app.gnss.model.GnssFormatUtils
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class UtmCoordinate(lat: Double, lon: Double) {
    /**
     * The zone depends on longitude only, in 6° strips: lon 13.4 gives floor(2.23 + 31) = 33, lon
     * -180 gives 1 and lon 180 gives 61.
     */
    var zone = Math.floor(lon / 6 + 31.toDouble()).toInt()
    var band: Char
    var easting = 0.0
    var northing = 0.0

    init {
        band = if (lat < -72) 'C' else if (lat < -64) 'D' else if (lat < -56) 'E' else if (lat < -48) 'F' else if (lat < -40) 'G' else if (lat < -32) 'H' else if (lat < -24) 'J' else if (lat < -16) 'K' else if (lat < -8) 'L' else if (lat < 0) 'M' else if (lat < 8) 'N' else if (lat < 16) 'P' else if (lat < 24) 'Q' else if (lat < 32) 'R' else if (lat < 40) 'S' else if (lat < 48) 'T' else if (lat < 56) 'U' else if (lat < 64) 'V' else if (lat < 72) 'W' else 'X'
        // (6 * zone - 183) is the zone's central meridian in degrees, for example 15 for zone 33,
        // and the added 500000 puts that meridian at easting 500000.
        easting = 0.5 * ln((1 + cos(lat * PI / 180) * sin(lon * PI / 180 - (6 * zone - 183.0) * PI / 180)) / (1 - cos(lat * PI / 180) * sin(lon * PI / 180 - (6 * zone - 183.0) * PI / 180))) * 0.9996 * 6399593.62 / (1 + (0.0820944379).pow(2.0) * cos(
            lat * PI / 180
        ).pow(2.0)).pow(0.5) * (1 + (0.0820944379).pow(2.0) / 2 * (0.5 * ln((1 + cos(lat * PI / 180) * sin(lon * PI / 180 - (6 * zone - 183.0) * PI / 180)) / (1 - cos(lat * PI / 180) * sin(lon * PI / 180 - (6 * zone - 183.0) * PI / 180)))).pow(2.0) * cos(
            lat * PI / 180
        ).pow(2.0) / 3) + 500000
        val roundedEasting = GnssFormatUtils.formatFixed(easting, 3)
        // A null result from formatFixed leaves the value at 0.0.
        easting = roundedEasting?.toDouble() ?: 0.0
        northing = (atan(tan(lat * PI / 180) / cos(lon * PI / 180 - (6 * zone - 183.0) * PI / 180)) - lat * PI / 180) * 0.9996 * 6399593.625 / sqrt(1 + 0.006739496742 * cos(lat * PI / 180).pow(2.0)) * (1 + 0.006739496742 / 2 * (0.5 * ln((1 + cos(
            lat * PI / 180
        ) * sin(lon * PI / 180 - (6 * zone - 183.0) * PI / 180)) / (1 - cos(lat * PI / 180) * sin(
            lon * PI / 180 - (6 * zone - 183.0) * PI / 180
        )))).pow(2.0) * cos(lat * PI / 180).pow(2.0)) + 0.9996 * 6399593.625 * (lat * PI / 180 - 0.005054622556 * (lat * PI / 180 + sin(2 * lat * PI / 180) / 2) + 4.258201531e-05 * (3 * (lat * PI / 180 +
                sin(2 * lat * PI / 180) / 2) + sin(2 * lat * PI / 180) * cos(lat * PI / 180).pow(2.0)) / 4 -
                1.674057895e-07 * (5 * (3 * (lat * PI / 180 + sin(2 * lat * PI / 180) / 2) + sin(2 * lat * PI / 180) * cos(lat * PI / 180).pow(2.0)) / 4 + sin(2 * lat * PI / 180) * cos(lat * PI / 180).pow(2.0) * cos(
            lat * PI / 180
        ).pow(2.0)) / 3)
        // Bands C to M lie in the southern hemisphere and get the false northing
        if (band.code <= 77) {
            northing += 10000000
        }
        val roundedNorthing = GnssFormatUtils.formatFixed(northing, 3)
        northing = roundedNorthing?.toDouble() ?: 0.0
    }

    override fun toString(): String {
        return "$zone $band $easting $northing"
    }
}
