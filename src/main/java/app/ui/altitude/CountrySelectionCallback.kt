package app.ui.altitude

/** Receives the country picked in CountryListDialog: its name and its index in the list. */
interface CountrySelectionCallback {
    fun onCountrySelected(countryName: String, index: Int)

    fun onSelected(countryName: String, index: Int) = onCountrySelected(countryName, index)
}
