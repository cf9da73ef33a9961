/*
 * Names a country by id and name and lists its geoid models.
 */
package com.belredor.eostoolspro.service.altitude

import androidx.annotation.Keep

@Keep
data class GeoidCountry(
    val countryId: String,
    val countryName: String,
    val models: List<GeoidModel>
)
