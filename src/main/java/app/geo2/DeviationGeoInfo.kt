package app.geo2

import app.di2.DataModel
import app.helpers.AppHelpers
import collections.Lists
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position
import common.ListUtils
import geodata.Deviatable
import numbers.FloatParser

class DeviationGeoInfo(@JvmField val geoType: GeoType, @JvmField val details: String) : GeoInfo(
    geoType, details
), Deviatable {
    var deviationLatitude: Float = 0.0f
    var deviationLongitude: Float = 0.0f
    var deviationAltitude: Float = 0.0f

    override fun getGeoType(): GeoType = geoType

    override fun getDetails(): String {
        return details
    }

    /**
     * Returns a copy whose deviations are read from fields 6, 7 and 8 of the split details, with
     * 0.0f as the fallback. On any exception it returns this unchanged instead.
     */
    override fun personalize(): GeoInfo {
        var newGeoInfo = this
        val split = splittedDetails
        try {
            newGeoInfo = DeviationGeoInfo(geoType, details)
            newGeoInfo.deviationLatitude = ListUtils.floatAt(split, 6, 0.0f)
            newGeoInfo.deviationLongitude = ListUtils.floatAt(split, 7, 0.0f)

            // A missing altitude field and unparsable altitude text both give 0.0f.
            val deviationAltitudeText = Lists.elementOrNull(8, split)
            newGeoInfo.deviationAltitude = if (deviationAltitudeText != null) {
                val correctedAltitudeText = AppHelpers.removeWildcardSuffix(deviationAltitudeText)
                FloatParser.parseOrNull(correctedAltitudeText) ?: 0.0f
            } else {
                0.0f
            }
        } catch (ignored: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            ignored.printStackTrace()
            // Falling back to this drops the partly filled copy, so half-parsed deviations are
            // never returned.
            newGeoInfo = this
        }
        return newGeoInfo
    }

    override fun applyData(model: DataModel) {
        // Only a Position model is updated; any other model is left as it is.
        if (model !is Position) return
        model.deviation.latitude = deviationLatitude
        model.deviation.longitude = deviationLongitude
        model.deviation.altitude = deviationAltitude
    }
}
