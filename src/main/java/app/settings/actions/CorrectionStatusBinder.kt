/*
 * Shows ON or OFF for corrections. Latitude, longitude and altitude are each looked up in the map
 * and turned into a number through the fragment. A missing entry counts as 0.0, and OFF is shown
 * only when all three numbers are exactly 0.0.
 */
package app.settings.actions

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType

class CorrectionStatusBinder(val fragment: SettingHomeFragment) : (Map<*, *>) -> Unit {
    override fun invoke(correctionValues: Map<*, *>) {
        // The cast accepts a missing key as null, but it throws ClassCastException if this key
        // holds a value that is not a Correction.
        val latitude = correctionValues[CorrectionType.LATITUDE] as Correction?
        val latitudeValue = if (latitude != null) {
            fragment.getCorrectionValue(CorrectionType.LATITUDE, latitude)
        } else 0.0

        val longitude = correctionValues[CorrectionType.LONGITUDE] as Correction?
        val longitudeValue = if (longitude != null) {
            fragment.getCorrectionValue(CorrectionType.LONGITUDE, longitude)
        } else 0.0

        val altitude = correctionValues[CorrectionType.ALTITUDE] as Correction?
        val altitudeValue = if (altitude != null) {
            fragment.getCorrectionValue(CorrectionType.ALTITUDE, altitude)
        } else 0.0

        // For example, latitude 0.0, longitude 0.0 and altitude 0.2 give ON. This is an exact
        // double comparison, so any tiny nonzero value also counts as ON.
        if ((latitudeValue == 0.0) && (longitudeValue == 0.0) && (altitudeValue == 0.0)) {
            fragment.binding.content.zalbeLorDescription.text = fragment.getString(R.string.off_label).uppercase()
        } else {
            fragment.binding.content.zalbeLorDescription.text = fragment.getString(R.string.on_label).uppercase()
        }
    }
}
