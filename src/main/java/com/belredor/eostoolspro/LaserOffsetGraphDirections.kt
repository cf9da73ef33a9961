/*
 * Global actions of the laser offset graph as argument-free NavDirections. The Directions classes
 * of the graph's destinations forward to these two factories instead of repeating the action IDs.
 */
package com.belredor.eostoolspro

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/** Safe-Args directions of the global actions of laser_offset_navigation (laserOffsetGraph). */
public class LaserOffsetGraphDirections private constructor() {
    public companion object {
        public fun actionGlobalLaserBelviNoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_laserBelviNoFragment)

        public fun actionDisplaySendLaserOffset3Fragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_displaySendLaserOffset3Fragment)
    }
}
