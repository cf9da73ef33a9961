/*
 * Adds latitude, longitude and altitude deviations to a GeoInfo. personalize parses them from the
 * split details into a fresh copy, and applyData writes them into a Position's deviation.
 */
package app.geo2

import app.di2.DataModel
import app.helpers.AppHelpers
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position
import app.lists.getFloatOrDefault
import app.parsing.Deviatable

class DeviationGeoInfo(override val geoType: GeoType, override val details: String) : GeoInfo(
    geoType, details
), Deviatable {
    /**
     * All three stay 0 until personalize fills them in on a copy.
     */
    var deviationLatitude: Float = 0.0f
    var deviationLongitude: Float = 0.0f
    var deviationAltitude: Float = 0.0f

    override fun personalize(): GeoInfo {
        var newGeoInfo = this
        val split = splittedDetails
        try {
            newGeoInfo = DeviationGeoInfo(geoType, details)
            newGeoInfo.deviationLatitude = split.getFloatOrDefault(6, 0.0f)
            newGeoInfo.deviationLongitude = split.getFloatOrDefault(7, 0.0f)

            // Altitude passes through AppHelpers.removeWildcardSuffix before parsing; a missing or
            // unparsable field gives 0.
            val deviationAltitudeText = split.getOrNull(8)
            newGeoInfo.deviationAltitude = if (deviationAltitudeText != null) {
                val correctedAltitudeText = AppHelpers.removeWildcardSuffix(deviationAltitudeText)
                correctedAltitudeText.toFloatOrNull() ?: 0.0f
            } else {
                0.0f
            }
        } catch (ignored: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            ignored.printStackTrace()
            // On any failure, this is returned unchanged, with its current deviations.
            newGeoInfo = this
        }
        return newGeoInfo
    }

    override fun applyData(model: DataModel) {
        // Any other model is left untouched.
        if (model !is Position) return
        model.deviation.latitude = deviationLatitude
        model.deviation.longitude = deviationLongitude
        model.deviation.altitude = deviationAltitude
    }
}
