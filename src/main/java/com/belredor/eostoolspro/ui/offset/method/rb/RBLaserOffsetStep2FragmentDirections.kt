/*
 * Navigation actions available from the second step: the local action to step 3 and the two global
 * actions of the laser offset graph. The global actions are forwarded to
 * LaserOffsetGraphDirections.
 */
package com.belredor.eostoolspro.ui.offset.method.rb

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belredor.eostoolspro.LaserOffsetGraphDirections
import com.belredor.eostoolspro.R

/** Safe-Args directions of the RBLaserOffsetStep2Fragment destination in laser_offset_navigation. */
public class RBLaserOffsetStep2FragmentDirections private constructor() {
    public companion object {
        public fun actionRBLaserOffsetStep2FragmentToRBLaserOffsetStep3Fragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RBLaserOffsetStep2Fragment_to_RBLaserOffsetStep3Fragment)

        /**
         * Global actions can be used from any destination of the graph, so each step's Directions
         * class offers them as well.
         */
        public fun actionGlobalLaserBelviNoFragment(): NavDirections =
            LaserOffsetGraphDirections.actionGlobalLaserBelviNoFragment()

        public fun actionDisplaySendLaserOffset3Fragment(): NavDirections =
            LaserOffsetGraphDirections.actionDisplaySendLaserOffset3Fragment()
    }
}
