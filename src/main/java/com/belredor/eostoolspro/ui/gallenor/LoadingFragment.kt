/*
 * Runs the first step of the connection flow. It either shows the location disclosure dialog or
 * starts loading, requests Bluetooth and location permissions, and navigates once the paired Arrow
 * list arrives. An empty list leads to the warning screen and a non-empty list to device
 * connection. Granted permissions are passed back to DevicesViewModel and the location permission
 * repository. When permissions are already granted, onResume also posts a delayed navigation to
 * the warning screen, which is cancelled on pause or when a device list arrives first.
 */
package com.belredor.eostoolspro.ui.gallenor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.gallenor.DevicesViewModel
import app.gallenor.LocationDisclosureDialog
import app.helpers.isPermissionGranted
import app.helpers.AppHelpers.Companion.showToast
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.status.mapview.LocationViewModel
import com.belredor.model.connection.DeviceType
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoadingFragment : Fragment(R.layout.fragment_loading_app) {

    val connectionViewModel by viewModel<DevicesViewModel>()
    private val locationViewModel by viewModel<LocationViewModel>()
    /**
     * Holds only the delayed navigation posted in onResume. Removing everything with a null token
     * is how both onPause and the list observer cancel it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val showLocationDisclosure =
            connectionViewModel.settingsManager.showLocationDisclosureDialog
        // While the disclosure is pending, no observers are attached and no permissions are
        // requested here.
        if (showLocationDisclosure) {
            LocationDisclosureDialog().show(childFragmentManager, "LocationDisclosure")
        } else {
            observeLoadingState(view)
        }
    }

    fun observeLoadingState(view: View) {
        val progressBar = view.findViewById<ProgressBar>(R.id.loadingProgressBar)
        progressBar.visibility = View.VISIBLE

        connectionViewModel.arrowDevicesLive.observe(viewLifecycleOwner) { paired ->
            mainHandler.removeCallbacksAndMessages(null)
            if (paired.isEmpty()) {
                view.findNavController()
                    .navigate(R.id.fragmentLoadingToWarning)
            } else {
                view.findNavController()
                    .navigate(R.id.fragmentLoadingToDeviceConnection)
            }
        }
        // From API 31 (S), Bluetooth needs the runtime permissions BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT, and older versions ask for BLUETOOTH_ADMIN. Both paths use one
        // request code, so their results are handled alike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val currentActivity = activity
            if (currentActivity != null && !currentActivity.isPermissionGranted()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                    PERMISSIONS_REQUEST_CODE_BT
                )
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val currentActivity = activity
            if (currentActivity != null && !currentActivity.isPermissionGranted()) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.BLUETOOTH_ADMIN),
                    PERMISSIONS_REQUEST_CODE_BT
                )
            }
        }
        locationViewModel.permissionRepository.hasPermissionEvent.observe(viewLifecycleOwner) {
            // Each false value triggers a new request for both fine and coarse location.
            if (!it) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    PERMISSIONS_REQUEST_CODE_LOCATION
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_BT) {
            // A grant needs every entry to be PERMISSION_GRANTED. For example, scan granted and
            // connect denied gives denied = [1] and shows the toast. An empty grantResults gives
            // an empty list and counts as granted.
            val denied = grantResults.indices.filter {
                val result = grantResults[it]
                result != PackageManager.PERMISSION_GRANTED
            }
            if (denied.isEmpty()) {
                connectionViewModel.updatePairedDevices(DeviceType.Arrow)
            } else {
                val appName = getString(R.string.app_name)
                // grant_bt_message is used as a format string, with the app name as its argument.
                showToast(activity, String.format(
                    getString(R.string.grant_bt_message),
                    appName
                ))
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CODE_LOCATION) {
            val denied = grantResults.indices.filter {
                val result = grantResults[it]
                result != PackageManager.PERMISSION_GRANTED
            }
            if (denied.isEmpty()) {
                // Stops without updating the repository if the fragment is no longer attached to
                // an activity.
                activity ?: return
                locationViewModel.permissionRepository.updatePermissionState()
            } else {
                showToast(activity, getString(R.string.grant_location_permission))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val ctx = activity ?: return
        // The 300 ms delay gives the paired-list observer time to navigate first, because its
        // emission removes this callback.
        if (ctx.isPermissionGranted())  mainHandler.postDelayed({
            findNavController().navigate(R.id.fragmentLoadingToWarning)
        }, 300)
    }

    override fun onPause() {
        // Drops the pending navigation so it cannot fire after the fragment has left the resumed
        // state.
        mainHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    companion object {
        /**
         * These codes tell the Bluetooth and location results apart in onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_CODE_BT = 101
        private const val PERMISSIONS_REQUEST_CODE_LOCATION = 102
    }
}
