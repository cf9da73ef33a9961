/*
 * Parses a GeoInfo's split details into a fix mode and three dilution-of-precision values, then
 * copies them onto a Position. personalize() must run first to produce a filled copy; applyData()
 * on that copy writes the values, and any model that is not a Position is left untouched.
 */
package app.geo

import app.helpers.ListUtils
import app.parsing.Deviatable
import app.di2.DataModel
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position

class BasicGeoInfo(override val geoType: GeoType, override val details: String): GeoInfo(geoType, details), Deviatable {
    var mode = 0
    var pdop = 0f
    var hdop = 0f
    var vdop = 0f

    override fun personalize(): GeoInfo {
        val geoInfoParts = splittedDetails
        try {
            // Builds a fresh instance rather than changing this one, so on any exception the
            // caller gets the original object back from the catch branch.
            val geoType = BasicGeoInfo(geoType, details)
            geoType.mode = ListUtils.getIntOrDefault(2, 0, geoInfoParts)
            geoType.pdop = ListUtils.getFloatOrDefault(geoInfoParts, 15, 0f)
            geoType.hdop = ListUtils.getFloatOrDefault(geoInfoParts, 16, 0f)
            geoType.vdop = ListUtils.getFloatOrDefault(geoInfoParts, 17, 0f)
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

        model.mode = mode
        model.pdop = pdop
        model.hdop = hdop
        model.vdop = vdop
    }
}
