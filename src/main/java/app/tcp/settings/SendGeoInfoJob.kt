/*
 * Sends a geo message as UTF-8 bytes through the owner's bound service and returns early if no
 * service is bound or the service is not running. Messages of the excluded geo type, or whose
 * details contain that type's string, are never sent. For GGA messages with a cached location
 * model, the altitude and geoid-separation fields are rewritten from the model and the checksum is
 * recomputed; every other message is sent unchanged.
 */
package app.tcp.settings

import app.gnss.model.GnssFormatUtils
import app.location.Altitude
import app.parser.GpggaGeoInfo
import app.perflog.MiscUtils
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType

class SendGeoInfoJob(private val owner: TcpServerImpl, private val info: GeoInfo) {
    operator fun invoke() {
        val service = owner.service ?: return
        if (info.geoType == GeoType.AMAN_ENTERPRISES || info.details.contains(GeoType.AMAN_ENTERPRISES.type)) return
        if (service.isRunning()) {
            val message = if (info is GpggaGeoInfo) {
                val locationLiveData = owner.dataMessageCache.model
                // Without a cached model, the GGA sentence is sent exactly as received.
                if (locationLiveData == null) info.details else {
                    // Replace altitude (field 9) and geoid separation (field 11), then recompute the checksum
                    val stringList = info.details
                        .split(",").toMutableList().mapIndexed { index, string ->
                            when (index) {
                                in listOf(9) -> {
                                    GnssFormatUtils.formatFixed(locationLiveData.altitude.altitude, 3).toString()
                                }
                                in listOf(11) -> {
                                    val altitude = locationLiveData.altitude
                                    (altitude as? Altitude.Orthometric)?.let {
                                        GnssFormatUtils.formatFixed(it.offset, 4)
                                    } ?: "0.0"
                                }
                                else -> string
                            }
                        }.joinToString(",")
                    val ggaWithoutChecksum = try {
                        // Keeps the text between the leading '$' and the last '*', dropping the
                        // old checksum. Example: "$GPGGA,...,M,,*47" gives "GPGGA,...,M,,". With
                        // no '*', indexOfLast returns -1 and substring throws.
                        stringList.substring(1, stringList.indexOfLast { it == '*' })
                    } catch (e: StringIndexOutOfBoundsException) {
                        null
                    }
                    // If the checksum could not be located, the original details are sent instead
                    // of a rebuilt sentence.
                    if (ggaWithoutChecksum == null) info.details else "$".plus(ggaWithoutChecksum)
                        .plus("*").plus(MiscUtils.computeNmeaChecksum(ggaWithoutChecksum))
                }
            } else info.details
            val bytes = message.toByteArray(Charsets.UTF_8)
            service.send(bytes)
        }
    }
}
