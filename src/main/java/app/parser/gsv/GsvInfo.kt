/*
 * Parses a GSV satellites-in-view sentence into message counters and up to four satellites, then
 * feeds them into a Position. personalize builds a fresh parsed copy from the split fields and
 * leaves the receiver untouched. applyData on that copy appends a Satellites entry for the
 * constellation given by geoType. Calling applyData before personalize reports zero counters and
 * no satellites.
 */
package app.parser.gsv

import app.di2.DataModel
import app.lists.getIntOrDefault
import app.parsing.Deviatable
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.gsv.SatelliteType
import com.belredor.eostoolspro.parser.gsv.Satellites

class GsvInfo(override val geoType: GeoType, override val details: String) : GeoInfo(geoType, details), Deviatable {

    private var messageCount = 0
    private var messageNumber = 0
    private var satelliteCount = 0
    private val satellites = mutableListOf<Satellite>()

    override fun personalize(): GeoInfo {
        // Captured as a local so the with block below reads this instance's fields, while every
        // assignment inside it lands on info.
        val splittedDetails = splittedDetails
        return try {
            val info = GsvInfo(geoType, details)
            with(info) {
                messageCount = splittedDetails.getIntOrDefault(1, 0)
                messageNumber = splittedDetails.getIntOrDefault(2, 0)
                satelliteCount = splittedDetails.getIntOrDefault(3, 0)
                // Satellite blocks start at fields 4, 8, 12 and 16, four fields each; a block
                // whose PRN reads as -1 adds nothing.
                parseSatellite(4, splittedDetails)?.also { satellites += it }
                parseSatellite(8, splittedDetails)?.also { satellites += it }
                parseSatellite(12, splittedDetails)?.also { satellites += it }
                parseSatellite(16, splittedDetails)?.also { satellites += it }
            }
            info
        } catch (ex: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            ex.printStackTrace()
            // On any failure the unparsed receiver is returned instead of a partial copy.
            this
        }
    }

    override fun applyData(model: DataModel) {
        if (model is Position) {
            // GeoTypes outside these six produce null and return without touching the model.
            val satType: SatelliteType? = when (geoType) {
                GeoType.GPGSV -> SatelliteType.GPS
                GeoType.GLGSV -> SatelliteType.Glonass
                GeoType.GBGSV -> SatelliteType.Beidou
                GeoType.GAGSV -> SatelliteType.Galileo
                GeoType.GQGSV -> SatelliteType.QZSS
                GeoType.GIGSV -> SatelliteType.NavIC
                else -> null
            }
            if (satType == null) return
            model.appendSatelliteInfo(
                satType,
                Satellites(
                    satelliteType = satType,
                    messagesCount = messageCount,
                    messageNumber = messageNumber,
                    satellitesInView = satelliteCount,
                    satellites = satellites
                )
            )
        }
    }

    private fun parseSatellite(startIndex: Int, splittedDetails: List<String>): Satellite? {
        return try {
            val prn = splittedDetails.getIntOrDefault(startIndex, -1)
            // A PRN read that falls back to -1 marks the block as absent; elevation and azimuth
            // fall back to 0 and SNR to -1.
            if (prn == -1)
                return null
            val elevation: Int = splittedDetails.getIntOrDefault(startIndex + 1, 0)
            val azimuth: Int = splittedDetails.getIntOrDefault(startIndex + 2, 0)
            val snr: Int = splittedDetails.getIntOrDefault(startIndex + 3, -1)
            Satellite(
                prnNumber = prn,
                elevation = elevation,
                azimuth = azimuth,
                snr = snr
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
