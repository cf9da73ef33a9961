/*
 * Navigation actions available from the first step of the RB laser offset method. These are its
 * own actions to step 2 and back to method selection, plus the graph's two global actions. The
 * global actions are forwarded to LaserOffsetGraphDirections so their IDs are defined once.
 */
package com.belredor.eostoolspro.ui.offset.method.rb

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belredor.eostoolspro.LaserOffsetGraphDirections
import com.belredor.eostoolspro.R

/** Safe-Args directions of the RBLaserOffsetStep1Fragment destination in laser_offset_navigation. */
public class RBLaserOffsetStep1FragmentDirections private constructor() {
    public companion object {
        public fun actionRBLaserOffsetStep1FragmentToRBLaserOffsetStep2Fragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RBLaserOffsetStep1Fragment_to_RBLaserOffsetStep2Fragment)

        public fun actionRBLaserOffsetStep1FragmentToLaserOffsetSelectMeasurementFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_RBLaserOffsetStep1Fragment_to_laserOffsetSelectMeasurementFragment)

        /**
         * Delegates rather than building ActionOnlyNavDirections here, so this result and the
         * graph-level one carry the same action ID.
         */
        public fun actionGlobalLaserBelviNoFragment(): NavDirections =
            LaserOffsetGraphDirections.actionGlobalLaserBelviNoFragment()

        public fun actionDisplaySendLaserOffset3Fragment(): NavDirections =
            LaserOffsetGraphDirections.actionDisplaySendLaserOffset3Fragment()
    }
}
