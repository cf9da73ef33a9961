package com.belredor.eostoolspro.ui.settings.receieverinfo

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.belredor.eostoolspro.R

/** Safe-Args directions of receiverInfoFragment in main_navigation.xml. */
class ReceiverInfoFragmentDirections private constructor() {
    companion object {
        fun actionReceiverInfoFragmentToSettingsDevicesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_receiverInfoFragment_to_settingsDevicesFragment)
    }
}
