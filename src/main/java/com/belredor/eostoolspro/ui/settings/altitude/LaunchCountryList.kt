/*
 * Builds and shows the country picker dialog. Its arguments carry the title, the country names and
 * the index to check, and the altitude fragment is set as its selection listener.
 */
package com.belredor.eostoolspro.ui.settings.altitude

import app.ui.altitude.CountryListDialog
import com.belredor.eostoolspro.R

/** Opens the country list of the altitude reference screen with [currentName] checked. */
object LaunchCountryList {
    fun launchCountriesList(fragment: AltitudeReferenceFragment, currentName: String) {
        val names = ArrayList(fragment.getAltitudeViewModel().getCountries().value?.second?.map { it.countryName } ?: emptyList())
        val dialog = CountryListDialog()
        dialog.arguments = android.os.Bundle().apply {
            putString(CountryListDialog.TITLE_KEY, fragment.getString(R.string.country_label))
            putStringArrayList(CountryListDialog.COUNTRY_LIST_KEY, names)
            // indexOf gives -1 when currentName is not in the list, which includes the case where
            // no countries are loaded and names is empty.
            putInt(CountryListDialog.CURRENT_SELECTED_ITEM, names.indexOf(currentName))
        }
        dialog.selectionListener = fragment
        dialog.show(fragment.childFragmentManager, "CountryListDialog")
    }
}
