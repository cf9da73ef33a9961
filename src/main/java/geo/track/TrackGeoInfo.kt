/*
 * Parses track and speed from split detail fields into a fresh instance, which applyData then
 * copies onto a Position model.
 */
package geo.track

import app.lists.getFloatOrDefault
import app.di2.DataModel
import app.parsing.Deviatable
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position

class TrackGeoInfo(override val geoType: GeoType, override val details: String): GeoInfo(geoType, details), Deviatable {
    var trackDegrees: Float = 0f
    var speed: Float = 0f
    /**
     * This returns a new instance, with field 1 as track and field 5 as speed, defaulting to 0f.
     * If anything throws, it logs the error and returns this unchanged.
     */
    override fun personalize(): GeoInfo {
        val details = details
        val splittedDetails = splittedDetails

        return try {
            TrackGeoInfo(geoType, details).apply {
                trackDegrees = splittedDetails.getFloatOrDefault(1, 0f)
                speed = splittedDetails.getFloatOrDefault(5, 0f)
            }
        } catch (e: Exception){
            println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            this
        }
    }

    /**
     * This does nothing unless the model is a Position. The speed is scaled by 1.852 (10 becomes
     * 18.52), and the Double product is narrowed back to Float.
     */
    override fun applyData(model: DataModel) {
        (model as? Position)?.apply {
            trackDegrees = this@TrackGeoInfo.trackDegrees
            speadKnots = (this@TrackGeoInfo.speed * 1.852).toFloat()
        }
    }
}
