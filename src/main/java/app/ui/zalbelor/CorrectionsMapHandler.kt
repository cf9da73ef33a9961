/*
 * Takes a map from correction type to correction and writes the shift of each entry present into
 * the matching datum field. It does this through applyCorrection with the latitude, longitude or
 * altitude setter. The unit type comes from the view model's capture request live data and
 * defaults to decimal degrees when that holds no value. Entries absent from the map leave their
 * field untouched.
 */
package app.ui.zalbelor

import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType

/**
 * Shows the shift of each correction in the map on the fragment's fields.
 */
class CorrectionsMapHandler(private val fragment: DatumFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val map = p1 as MutableMap<CorrectionType, Correction>
        // The unit is read once, so all three fields are formatted with the same unit type.
        val correctionUnitType = fragment.viewModel.captureRequestView.liveData.value ?: ZalbeLorUnitType.DD_dddddddd

        // Latitude
        val latCorrection = map[CorrectionType.LATITUDE]
        if (latCorrection != null) {
            applyCorrection(latCorrection, CorrectionType.LATITUDE, correctionUnitType, LatitudeShiftSetter(fragment))
        }

        // Longitude
        val longCorrection = map[CorrectionType.LONGITUDE]
        if (longCorrection != null) {
            applyCorrection(longCorrection, CorrectionType.LONGITUDE, correctionUnitType, LongitudeShiftSetter(fragment))
        }

        // Altitude
        val altCorrection = map[CorrectionType.ALTITUDE]
        if (altCorrection != null) {
            applyCorrection(altCorrection, CorrectionType.ALTITUDE, correctionUnitType, AltitudeShiftSetter(fragment))
        }
    }
}
