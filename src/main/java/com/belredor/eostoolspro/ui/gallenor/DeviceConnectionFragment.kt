/*
 * Lists the Arrow devices paired with the phone and connects to the one the user taps, or
 * automatically to the last connected device when the settings allow it. Clicks and list taps go
 * to DevicesViewModel. The fragment observes three of its live streams: the paired device list,
 * which fills the adapter and switches the hint label and image; the Arrow connection state, which
 * drives the adapter and hands a measured device to the host activity; and the unlock event, which
 * either enters back door mode or shows BackDoorPermissionDialog.
 */
package com.belredor.eostoolspro.ui.gallenor

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallenor.BackDoorPermissionDialog
import app.gallenor.ClickActionListener
import app.gallenor.DeviceClickListener
import app.gallenor.DeviceListAdapter
import app.gallenor.DevicesViewModel
import ntrip.ConnectionState
import app.helpers.AppHelpers.Companion.showToast
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.connection.Device
import com.belredor.model.connection.DeviceType
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeviceConnectionFragment : Fragment(R.layout.fragment_connection_wizard_paired_devices),
    BackDoorPermissionDialog.Callback {

    val viewModel by viewModel<DevicesViewModel>()

    override fun onResume() {
        super.onResume()
        // Reloads the paired Arrow list each time the fragment returns to the foreground, and the
        // list observer in onViewCreated reacts to the new emission.
        viewModel.updatePairedDevices(DeviceType.Arrow)
    }

    /**
     * During this phase user has to click on paired device in order to connect to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val devicesList = view.findViewById<RecyclerView>(R.id.bluetoothItemsList)
        val scanDevice = view.findViewById<Button>(R.id.searchDeviceAction)
        val serialNumberLabel = view.findViewById<TextView>(R.id.findSNOnTheBackLabel)
        val backDoorModeImage = view.findViewById<ImageView>(R.id.backDoorModeImage)

        scanDevice.setOnClickListener {
            // Position data are cleared before the list is reloaded, so a manual search starts
            // without earlier readings.
            viewModel.clearAllPositionData()
            viewModel.updatePairedDevices(DeviceType.Arrow)
        }
        backDoorModeImage.setOnClickListener {
            viewModel.showBackDoorModePermissionDialog()
        }
        serialNumberLabel.setOnClickListener(ClickActionListener(0, this))

        devicesList.layoutManager = LinearLayoutManager(context)
        // A tapped row calls connectToDevice, the same entry point that the automatic reconnection
        // uses.
        val adapter = DeviceListAdapter(viewModel::connectToDevice).apply {
            initialize()
        }
        devicesList.adapter = adapter
        viewModel.arrowDevicesLive.observe(viewLifecycleOwner) {
            // Zero or one paired device needs no serial number hint. With two or more, for example
            // three Arrows, the label is shown and the image changes to the serial number picture.
            if (it.size <= 1) {
                serialNumberLabel.visibility = View.GONE
                backDoorModeImage.setImageResource(R.drawable.ic_arrow_bluetooth_on)
            } else {
                serialNumberLabel.visibility = View.VISIBLE
                backDoorModeImage.setImageResource(R.drawable.ic_arrow_serial_number)
            }
            for (device in it) {
                adapter.addDevice(device)
            }
            // Automatic reconnection is only tried while the current Arrow connection state is
            // Available (not yet connected) or Stopped (a connection failed or was ended).
            if (viewModel.getReadingsForType(DeviceType.Arrow).value.let { it is ConnectionState.Available || it is ConnectionState.Stopped }) {
                tryToConnectToLastDevice(it)
            }
        }
        val readingsLive = viewModel.getReadingsForType(DeviceType.Arrow)
        readingsLive.observe(viewLifecycleOwner) {
            adapter.connectionState = it
            adapter.refresh()
            // An offset measurement carries the device as JSON in deviceId. The device is decoded,
            // stored as the Arrow device, passed to the activity only if it implements
            // DeviceClickListener, and then position data are cleared.
            if (it is ConnectionState.OffsetMeasurementValue) {
                val btJson = it.deviceId
                val device = Device.fromJson(btJson)
                viewModel.setArrowDevice(device)
                (activity as? DeviceClickListener)?.onDeviceClicked(device)
                viewModel.clearAllPositionData()
            }
        }
        viewModel.unlockEvent.observe(viewLifecycleOwner) {
            // A null result means the event was already handled, so nothing happens.
            val isUnlocked = it.getContentIfNotHandled()
            if (isUnlocked != null) {
                // True goes straight to back door mode. False shows the permission dialog, which
                // reports a confirmation back through onConfirm.
                if (isUnlocked) {
                    onConfirm()
                } else {
                    BackDoorPermissionDialog().show(childFragmentManager, "BackDoorModePermission")
                }
            }
        }
        viewModel.fetchFirebaseConfig()
    }

    /**
     * Connects to the saved last device only when three conditions hold: the launch intent does
     * not carry auto_start set to false, autoStartMode is on, and the saved device is in the
     * current paired list. A missing auto_start extra defaults to true, so it does not block.
     */
    private fun tryToConnectToLastDevice(pairedDevices: List<Device>) {
        val launchIntent = activity?.intent
        // the launching intent may switch automatic connection off
        val autoStartDisabled = activity != null
                && launchIntent != null
                && !launchIntent.getBooleanExtra("auto_start", true)
        // The branches are tried in order, so a disabling intent flag overrides autoStartMode. If
        // neither branch matches, nothing happens.
        when {
            autoStartDisabled -> {
                Log.d(
                    "DeviceConnectionFr",
                    "tryToConnectToLastDevice ignored. Reason: connection failed, wait until user click on arrow again."
                )
            }
            viewModel.settingsManager.autoStartMode -> {
                val lastConnectedDevice = viewModel.settingsManager.lastConnectedDevice
                if (lastConnectedDevice != null) {
                    when {
                        // The match depends on Device equality. A saved device that is no longer
                        // paired is only logged.
                        pairedDevices.contains(lastConnectedDevice) -> {
                            viewModel.connectToDevice(lastConnectedDevice)
                            showToast(activity, "Please wait while making automatic connection to previous device. ")
                        }
                        else -> {
                            Log.d(
                                "DeviceConnectionFr",
                                "tryToConnectToLastDevice pairedDevices does not contain lastConnectedDevice"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reached from the unlock observer and as the dialog callback. It finishes the current
     * activity and starts MainActivity with backDoorMode set to true. Inside apply, this is the
     * activity, which supplies the Intent context after finish() has been called.
     */
    override fun onConfirm() {
        viewModel.clearAllPositionData()
        activity?.apply {
            finish()
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("backDoorMode", true)
            startActivity(intent)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
