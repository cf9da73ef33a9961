/*
 * Defines a latitude and longitude rectangle from integer bounds and tests whether a point lies
 * inside it, edges included.
 */
package com.belredor.eostoolspro.service.altitude

import androidx.annotation.Keep

@Keep
data class Boundaries(val lat: Bound, val lon: Bound) {
    /**
     * If a Bound has min above max, its range is empty and every point is rejected.
     */
    fun contains(latitude: Double, longitude: Double): Boolean {
        return latitude in lat.min.toDouble()..lat.max.toDouble() && longitude in lon.min.toDouble()..lon.max.toDouble()
    }

    @Keep
    data class Bound(val max: Int, val min: Int)
}
