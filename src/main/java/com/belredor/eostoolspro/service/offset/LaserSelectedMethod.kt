/*
 * Lists the three laser offset methods, each tied to the resource id of its first fragment and
 * given a display label.
 */
package com.belredor.eostoolspro.service.offset

import androidx.annotation.Keep

import com.belredor.eostoolspro.R

@Keep
enum class LaserSelectedMethod(val id: Int) {
    RANGE_AZIMUTH(R.id.standardLaserOffsetOneFragment),
    RANGE_RANGE_INTERSECT(R.id.RRILaserOffsetStepOneFragment),
    RANGE_BACK_SIGHT(R.id.RBLaserOffsetStep1Fragment);

    fun toLabel()
        = when (this) {
            RANGE_AZIMUTH -> "Range-Azimuth"
            RANGE_RANGE_INTERSECT -> "Range-Range"
            RANGE_BACK_SIGHT -> "Range-Back"
        }

    companion object {
        /**
         * Labels follow declaration order, so index i here matches values()[i].
         */
        val laserSelectionTypes = values().map { it.toLabel() }
    }
}
