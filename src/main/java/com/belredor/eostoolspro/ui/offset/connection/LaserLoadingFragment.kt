/*
 * Shows a loading spinner while TruPulse devices paired over Bluetooth are looked up. The device
 * list from DevicesViewModel goes to LaserLoadingNavigator. Missing Bluetooth permissions are
 * requested when the view is created. The list is refreshed after the permissions are granted, and
 * also on each resume once the permissions are held.
 */
package com.belredor.eostoolspro.ui.offset.connection

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.belredor.eostoolspro.R
import com.belredor.model.connection.DeviceType
import app.laser.offset.LaserLoadingNavigator
import app.gallenor.DevicesViewModel
import app.helpers.checkBTPermissions
import app.helpers.showToast
import org.koin.androidx.viewmodel.ext.android.viewModel

class LaserLoadingFragment :Fragment (R.layout.fragment_loading_app){
    private val viewModel by viewModel<DevicesViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val progressBar = view.findViewById<ProgressBar>(R.id.loadingProgressBar)
        progressBar.visibility = View.VISIBLE

        // Bound to the view lifecycle, so device lists published by updatePairedDevices reach the
        // navigator only while this view exists.
        viewModel.truPulseDevicesLive.observe(viewLifecycleOwner, LaserLoadingNavigator(this))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            if (activity?.let { it.checkBTPermissions() } == false)
            {
                // From Android 12, scan and connect are separate runtime permissions. Request code
                // 101 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT,
                        ),
                        101
                )
            }
        }
        //For android devices below version 12 we use BLUETOOTH_ADMIN permission only
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            if (activity?.let { it.checkBTPermissions() } == false)
            {
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf( Manifest.permission.BLUETOOTH_ADMIN ), 101
                )
            }
        }
    }
    /**
     * Any denied entry shows a toast naming the app. An empty grant array, as when the request is
     * cancelled, counts as all granted and triggers a refresh.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        when (requestCode) {
            101 -> {
                val deniedPermissions = mutableListOf<Int>()
                // Collects the indexes of denied results; only whether the list is empty is used.
                grantResults.forEachIndexed { i, grantResult ->
                    if (grantResult != PERMISSION_GRANTED) {
                        deniedPermissions.add(i)
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    viewModel.updatePairedDevices(DeviceType.TruPulse)
                } else {
                    // Permissions not granted, show a toast message
                    val appName = this.getString(R.string.app_name)
                    activity?.showToast(String.format(getString(R.string.grant_bt_message), appName))
                }
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { act ->
            if ((act.checkBTPermissions())) {
                // Posted 300 ms later on the main thread, so devices paired in system settings
                // while away show up after returning.
                Handler(Looper.getMainLooper()).postDelayed({ viewModel.updatePairedDevices(DeviceType.TruPulse) }, 300)
            }
        }
    }

}
