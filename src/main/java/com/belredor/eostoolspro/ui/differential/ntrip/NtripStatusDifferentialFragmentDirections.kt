/*
 * Factories of the two argument-free actions that leave the NTRIP status screen, each wrapping one
 * action ID in ActionOnlyNavDirections. The private constructor leaves the companion as the only
 * entry point.
 */
package com.belredor.eostoolspro.ui.differential.ntrip

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belredor.eostoolspro.R

class NtripStatusDifferentialFragmentDirections private constructor() {
    companion object {
        fun actionNtripStatusToConfigNtrip(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ntripStatus_to_configNtrip)

        fun actionNtripStatusToSetup(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ntripStatus_to_setup)
    }
}
