/*
 * Builds a copy of a GeoInfo with its serial number and firmware filled from the split details,
 * and copies those values onto a Position model.
 */
package app.geo3

import android.util.Log
import app.di2.DataModel
import app.lists.getIntOrDefault
import app.parsing.Deviatable
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.Position

class PersonalizedGeoInfo(override val geoType: GeoType, override val details: String) : GeoInfo(geoType, details), Deviatable {
    var firmwareVersion: String? = null
    var serialNumber = -1

    /**
     * Returns a new instance on success. If reading any field throws, it returns this unchanged,
     * with serialNumber still -1 and firmwareVersion null.
     */
    override fun personalize(): GeoInfo {
        Log.i("JiGeoInfo", "Message: " + details)
        val splittedDetails = splittedDetails

        try {
            val geoInfo = PersonalizedGeoInfo(geoType, details)
            geoInfo.serialNumber = splittedDetails.getIntOrDefault(1, -1)
            geoInfo.firmwareVersion = splittedDetails.get(7)
            // Field 7 is stored as both the firmware version and the global firmware number.
            geoInfo.globalFirmwareNumber = splittedDetails.get(7)
            return geoInfo
        } catch (e: Exception) {
            println("GeoInfo. Failed to personalize: $details")
            e.printStackTrace()
            return this
        }
    }

    override fun applyData(model: DataModel) {
        // Any model that is not a Position is left untouched.
        val position = model as? Position ?: return
        position.serialNumber = serialNumber
        position.firmware = firmwareVersion
    }
}
