package com.belredor.eostoolspro.parser.gsv

import androidx.annotation.Keep
import app.parser.gsv.Satellite as SatelliteInfo

@Keep
data class Satellites(val satelliteType: SatelliteType, var messagesCount: Int, var messageNumber: Int, var satellitesInView: Int, var satellites: MutableList<SatelliteInfo>) {

    val inViewCount: Int get() = satellitesInView


    /**
     * Only a higher message number merges; a repeated or earlier part of the sequence is refused.
     */
    fun canMerge(newSatellites: Satellites) = newSatellites.messageNumber > messageNumber


    fun getSatsInUse(activeSatellites: Map<Int, List<Int>>): List<SatelliteInfo> {
        // Counts a satellite only if snr is not -1 and its PRN appears in any active list; an
        // empty map yields none.
        return satellites.filter { sat -> sat.snr != -1 && activeSatellites.isNotEmpty() && activeSatellites.values.any { sats -> sats.contains(sat.prnNumber) } }
    }

    fun merge(newSatellites: Satellites) {
        messageNumber = newSatellites.messageNumber
        satellites.addAll(newSatellites.satellites)
    }

    /**
     * True only when the size is exactly satellitesInView; extra merged entries make it false
     * again.
     */
    fun isFull() = satellitesInView == satellites.size

}
