/*
 * Groups a country's identifier, name and ISO code with its available geoid models.
 */
package com.belredor.model.altitude

import androidx.annotation.Keep

@Keep
data class GeoidCountry(
    val countryId: String,
    val countryName: String,
    val countryISOCode: String,
    val models: List<GeoidModel>
) {
    /** The country's display name. */
    val name: String get() = countryName
}
