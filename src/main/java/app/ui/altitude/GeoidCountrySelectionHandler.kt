/*
 * Applies the result of the country picker: it stores the index, shows the country name and asks
 * the view model to select that country.
 */
package app.ui.altitude

import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import com.belredor.model.altitude.GeoidCountry

// Dialog result handler for country selection
class GeoidCountrySelectionHandler(private val fragment: AltitudeReferenceFragment) : (Pair<Int, List<GeoidCountry>?>?) -> Unit {
    override fun invoke(it: Pair<Int, List<GeoidCountry>?>?) {
        // A null pair or null index becomes -1, so a cancelled or empty result does nothing.
        val value = it?.first ?: -1
        val pickerData = it?.second
        if (value >= 0) {
            // The index is stored before the lookup, and get throws if it is at or past the end of
            // the list.
            with(fragment) { getAltitudeViewModel().selectedCountryIndex.value = value
                pickerData?.get(value)?.let { selectedCountry ->
                    AltitudeReferenceFragment.bindingOf(fragment).countryTextView.text = selectedCountry.countryName
                    getAltitudeViewModel().selectCountry(value, selectedCountry)
                }
            }
        }
    }
}
