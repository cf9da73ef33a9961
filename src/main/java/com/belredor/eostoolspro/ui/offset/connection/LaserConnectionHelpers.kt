package com.belredor.eostoolspro.ui.offset.connection

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.gallenor.DevicesViewModel
import location.SettingsViewModel
import app.helpers.AppUtils
import com.belredor.eostoolspro.R

/** The paired TruPulse devices. */
val DevicesViewModel.truPulseDevicesLive get() = tpDevicesLive

/** Devices connected so far. */
val SettingsViewModel.knownDevices get() = connectedDevices

val SettingsViewModel.storage get() = settingsPreferences

/** Long press on the logo: goes on to method selection without a laser connection. */
class ConnectedNavigationHandler(val fragment: LaserOffsetConnectToDeviceFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        AppUtils.navigate(
            ActionOnlyNavDirections(R.id.action_laserOffsetConnectToDeviceFragment_to_laserOffsetSelectMeasurementFragment),
            fragment
        )
        return true
    }
}
