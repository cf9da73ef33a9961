/*
 * Wraps a receiver geo message so it can become a reply in the receiver config. personalize builds
 * a new instance with the same type and details, and sets its responseMessage to the details
 * unless they contain "ConfigInterval". applyData is then called on that copy. It copies the saved
 * text into a ReceiverConfig's message and leaves other models, or a config with no message,
 * untouched.
 */
package geoinfo

import android.util.Log
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.ReceiverConfig
import app.di2.DataModel
import app.parsing.Deviatable

class PersonalizedGeoInfo(override val geoType: GeoType, override val details: String) : com.belredor.eostoolspro.parser.GeoInfo(geoType, details), Deviatable {
    var responseMessage: String? = null

    override fun personalize(): com.belredor.eostoolspro.parser.GeoInfo {
        Log.i("ExampleVendorGeoInfo", "Message: $details")
        splittedDetails

        return try {
            val newInfo = PersonalizedGeoInfo(geoType, details)

            // Prepare the response message if applicable
            if (!newInfo.details.contains("ConfigInterval")) {
                newInfo.responseMessage = newInfo.details
            }
            newInfo
        } catch (e: Exception) {
            System.out.println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            // On failure the original object is returned as it is.
            this
        }
    }

    override fun applyData(model: DataModel) {
        val config = model as? ReceiverConfig ?: return

        val savedResponse = responseMessage ?: return

        config.message?.apply {
            messageResponse = savedResponse
        }
    }
}
