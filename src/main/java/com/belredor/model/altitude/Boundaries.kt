/*
 * Describes a latitude/longitude rectangle with integer limits and tests whether a point falls
 * inside it.
 */
package com.belredor.model.altitude

import androidx.annotation.Keep

@Keep
data class Boundaries(
    val lat: Bound,
    val lon: Bound
) {
    @Keep
    data class Bound(val max: Int, val min: Int)

    /**
     * All four edges count as inside.
     */
    fun contains(lat: Double, lon: Double): Boolean =
        lat >= this.lat.min && lat <= this.lat.max &&
                lon >= this.lon.min && lon <= this.lon.max
}
