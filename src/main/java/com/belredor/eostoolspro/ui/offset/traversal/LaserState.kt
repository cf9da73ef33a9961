/*
 * Holds an optional coordinate state and laser method, defaulting to the empty coordinate state
 * and the default method.
 */
package com.belredor.eostoolspro.ui.offset.traversal

import androidx.annotation.Keep
import laser.LaserMethod
import lasertraversal.CoordinateState

@Keep
data class LaserState(
    val coordinateState: CoordinateState? = CoordinateState.EMPTY,
    val laserMethod: LaserMethod? = LaserMethod.Default()
)
