/*
 * Wraps a GeoInfo built from a type and a details string. personalize logs the details, reads
 * splittedDetails and returns a new instance with the same fields. If construction throws, it
 * falls back to itself. applyData ignores the model.
 */
package app.geo4

import android.util.Log
import app.di2.DataModel
import app.parsing.Deviatable
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType

class PersonalizedGeoInfo(override val geoType : GeoType, override val details : String) : GeoInfo(geoType, details), Deviatable {

    override fun personalize(): GeoInfo {
        Log.i("JshowGeoInfo", "Message: $details")
        splittedDetails
        val personalized = try {
            PersonalizedGeoInfo(geoType, details)
        } catch (e : Exception){
            println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            this
        }
        return personalized
    }


    override fun applyData(model: DataModel){}
}
