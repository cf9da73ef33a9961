/*
 * Shown while no paired Arrow device is found: it refreshes the paired list on resume and when the
 * search button is tapped, and navigates to device connection as soon as the list is non-empty.
 * Tapping the image asks the view model for back door mode, whose one-shot unlock event either
 * confirms at once or opens BackDoorPermissionDialog, which reports back through onConfirm.
 * Confirming restarts MainActivity in back door mode.
 */
package com.belredor.eostoolspro.ui.gallenor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.gallenor.BackDoorPermissionDialog
import app.gallenor.ClickActionListener
import app.gallenor.DevicesViewModel
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.connection.DeviceType
import org.koin.androidx.viewmodel.ext.android.viewModel

class WarningNoDeviceFragment : Fragment(R.layout.fragment_connection_wizard_warning_no_devices),
    BackDoorPermissionDialog.Callback {

    val viewModel by viewModel<DevicesViewModel>()

    override fun onResume() {
        super.onResume()
        // Rechecks every time the fragment returns to the foreground, not only on the first show.
        viewModel.updatePairedDevices(DeviceType.Arrow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.checkBluetoothPairedDevicesLabel).text =
            requireContext().getString(
                R.string.check_bt_on_arrow_is_on_and_s_are_paired, getString(R.string.arrow_device_label)
            )


        view.findViewById<Button>(R.id.searchDeviceAction).setOnClickListener {
            viewModel.updatePairedDevices(DeviceType.Arrow)
        }

        // request back door mode
        view.findViewById<ImageView>(R.id.backDoorModeImage).setOnClickListener {
            viewModel.showBackDoorModePermissionDialog()
        }
        view.findViewById<TextView>(R.id.checkBluetoothPairedDevicesLabel).setOnClickListener(ClickActionListener(1, this))

        viewModel.arrowDevicesLive.observe(viewLifecycleOwner) {
            // An empty list keeps the user on this warning; any paired Arrow device moves on.
            if (it.isNotEmpty()) {
                Navigation.findNavController(view)
                    .navigate(R.id.fragmentWarningToDeviceConnection)
            }
        }

        viewModel.unlockEvent.observe(viewLifecycleOwner) {
            // true skips the dialog, false asks for permission first; a null result, which
            // getContentIfNotHandled gives for an event already handled, does nothing.
            when (it.getContentIfNotHandled()) {
                true    -> onConfirm()
                false   -> BackDoorPermissionDialog().show(childFragmentManager, "BackDoorModePermission")
                else    -> null
            }
        }
    }

    override fun onConfirm() {
        // Position data is cleared before the activity is replaced.
        viewModel.clearAllPositionData()
        // With no attached activity nothing happens; otherwise this activity finishes and
        // MainActivity starts with backDoorMode set to true.
        activity?.let {
            it.finish()
            it.startActivity(Intent(it, MainActivity::class.java).putExtra("backDoorMode", true))
        }
    }

    companion object {
        const val sentinel = 0
    }
}
