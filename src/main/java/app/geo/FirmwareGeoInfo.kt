/*
 * Parses a GeoInfo's split details into fix mode, up to twelve active satellite ids, three
 * dilution-of-precision values and a satellite set id, then writes them onto a Position.
 * personalize() returns a filled copy, or this object unchanged if any step throws; applyData() on
 * that copy updates only Position models.
 */
package app.geo

import app.helpers.AppHelpers
import app.helpers.ListUtils
import app.parsing.Deviatable
import app.di2.DataModel
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position

class FirmwareGeoInfo(override val geoType: GeoType, override val details: String): GeoInfo(geoType, details), Deviatable {
    var mode = 0
    var pdop = 0f
    var hdop = 0f
    var vdop = 0f
    val activeSatellites = ArrayList<Int>()
    var satelliteSetId = -1

    private fun parseActiveSatellites(geoInfoParts: List<String?>): ArrayList<Int> {
        val list = ArrayList<Int>()
        // Fields 3 through 14 hold satellite ids; a slot that yields the -1 fallback is skipped,
        // so the list keeps only the remaining ids in field order.
        for (i in 3..14) {
            val satelliteId = ListUtils.getIntOrDefault(i, -1, geoInfoParts)
            if (satelliteId == -1)
                continue
            list.add(satelliteId)
        }
        return list
    }

    override fun personalize(): GeoInfo {
        val geoInfoParts = splittedDetails
        try {
            val geoType = FirmwareGeoInfo(geoType, details)
            geoType.mode = ListUtils.getIntOrDefault(2, 0, geoInfoParts)
            geoType.activeSatellites.clear()
            geoType.activeSatellites.addAll(parseActiveSatellites(geoInfoParts))
            geoType.pdop = ListUtils.getFloatOrDefault(geoInfoParts, 15, 0f)
            geoType.hdop = ListUtils.getFloatOrDefault(geoInfoParts, 16, 0f)
            geoType.vdop = ListUtils.getFloatOrDefault(geoInfoParts, 17, 0f)
            // Field 18 is read with any wildcard suffix stripped; a missing or non-numeric field
            // gives 0.
            geoType.satelliteSetId = geoInfoParts.getOrNull(18)?.let { AppHelpers.removeWildcardSuffix(it) }?.toIntOrNull() ?: 0
            // The satellite set id is remapped depending on the firmware version
            val firmwareVersion = geoType.globalFirmwareNumber?.substring(5, 7)?.toFloat()
            // The version comes from characters 5 and 6 of globalFirmwareNumber; a string that is
            // too short or not numeric throws, so personalize() returns this unchanged.
            if (firmwareVersion != null) {
                // At version 1.0 or lower, a parsed set id of 4 becomes 5; every other id passes
                // through.
                if (firmwareVersion <= 1.0) {
                    if (geoType.satelliteSetId == 4) {
                        geoType.satelliteSetId = 5
                    }
                } else {
                    if (geoType.satelliteSetId == 4) {
                        geoType.satelliteSetId = 4
                    }
                }
            }
            return geoType

        } catch (e: Exception) {
            "GeoInfo. Failed to personalize: $details".also { println(it) }
            e.printStackTrace()
            return this
        }
    }

    override fun applyData(model: DataModel) {
        if(model !is Position)
            return

        // Stores this object's own list, not a copy, under the satelliteSetId slot of the
        // position's active satellites.
        model.activeSatellites[satelliteSetId] = activeSatellites
        model.mode = mode
        model.pdop = pdop
        model.hdop = hdop
        model.vdop = vdop
    }
}
