/*
 * Holds one satellite's PRN, elevation, azimuth and SNR, with a per-constellation offset applied
 * to the PRN.
 */
package app.parser.gsv

import com.belredor.eostoolspro.parser.gsv.SatelliteType

data class Satellite(
    var prnNumber: Int,
    var elevation: Int,
    var azimuth: Int,
    var snr: Int
) {

    /**
     * For example, Glonass 65 gives 1, Beidou 101 gives 1 and SBAS 33 gives 120; other types
     * return the PRN unchanged.
     */
    fun getPrnForType(satelliteType: SatelliteType): Int {
        return when (satelliteType) {
            SatelliteType.SBAS -> prnNumber + 87
            SatelliteType.Glonass -> prnNumber - 64
            SatelliteType.Beidou -> prnNumber - 100
            SatelliteType.QZSS -> prnNumber
            else -> prnNumber
        }
    }
}
