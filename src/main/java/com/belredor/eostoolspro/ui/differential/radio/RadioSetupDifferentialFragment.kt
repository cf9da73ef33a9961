/*
 * Lets the user pick a paired radio Bluetooth device as the differential-correction source. When
 * the view is created, it lists paired devices of the radio type. If there are none, it shows a
 * hint and a button to the system Bluetooth settings. Tapping a device stores it in the radio
 * state and asks the manager to connect. Independently, an observer on the service state moves to
 * the radio status screen once searching begins, using the device held in the view model's radio
 * state.
 */
package com.belredor.eostoolspro.ui.differential.radio

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gallenor.DeviceListAdapter
import app.differential.DifferentialViewModel
import app.helpers.AppHelpers
import androidx.navigation.fragment.NavHostFragment
import app.helpers.BluetoothDeviceSource
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.R
import com.belredor.model.connection.DeviceType
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import differential.state.DifferentialState
import org.koin.androidx.viewmodel.ext.android.viewModel

class RadioSetupDifferentialFragment : Fragment() {

    /**
     * Resolved through Koin and scoped to this fragment.
     */
    private val viewModel: DifferentialViewModel by viewModel()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_differential_radio_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If the fragment has no context, nothing is set up, including the status observer below.
        val context = context ?: return
        // Only paired devices that match DeviceType.Radio are offered.
        val pairedBluetoothDevices = AppHelpers.filterDevices(BluetoothDeviceSource().getPairedDevices(), DeviceType.Radio)

        if (pairedBluetoothDevices.isEmpty()) {

            view.findViewById<RecyclerView>(R.id.devicesList).visibility = View.GONE

            val checkMessageLabel = view.findViewById<TextView>(R.id.checkBluetoothPairedDevicesLabel)
            // The radio device label fills the placeholder in the hint text.
            val checkMessageText = requireContext().getString(R.string.check_bt_on_arrow_is_on_and_s_are_paired,
                getString(R.string.radio_device_label))
            checkMessageLabel.text = checkMessageText

            view.findViewById<AppCompatButton>(R.id.searchDeviceAction).setOnClickListener {
                // The list is built only in onViewCreated, so devices paired in Settings appear
                // only when the view is created again.
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }

        } else {

            view.findViewById<TextView>(R.id.noDevicesWasFoundLabel).visibility = View.GONE
            view.findViewById<TextView>(R.id.checkBluetoothPairedDevicesLabel).visibility = View.GONE
            view.findViewById<AppCompatButton>(R.id.searchDeviceAction).visibility = View.GONE

            view.findViewById<RecyclerView>(R.id.devicesList)?.let {
                with(it) {
                    layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
                    // The tapped device is saved only when a radio state already exists. The
                    // autoStart value from that state carries over.
                    adapter = DeviceListAdapter { device ->
                        val manager = viewModel.getManager()
                        (manager.getServerStateLive(DifferentialServerType.RADIO)
                            .value as DifferentialState.RadioDifferentialState?)?.let { state ->
                            manager.saveState(DifferentialServerType.RADIO, DifferentialState.RadioDifferentialState(
                                deviceName = device.name,
                                deviceAddress = device.address,
                                autoStart = state.autoStart
                            ))
                        }
                        val deviceInfo = Bundle().apply {
                            putString("bluetoothDeviceName", device.name)
                            putString("bluetoothDeviceAddress", device.address)
                        }
                        // The Bundle keys match the property names in DifferentialProfile.
                        // autoStart is forced off for this manual connection.
                        manager.connectToServer(DifferentialServerType.RADIO, deviceInfo, autoStart = false)
                    }.apply { pairedBluetoothDevices.forEach { addDevice(it) } }
                }
            }
        }

        // Open the radio status screen once the service starts searching
        viewModel.getManager().getServiceState().observe(viewLifecycleOwner) { state ->
            if (state == DifferentialServiceState.Searching) {
                // The name and address are read from the view model's radio state, not from the
                // tapped item.
                val radioState = viewModel.getRadioState().value as DifferentialState.RadioDifferentialState
                val deviceAddress = radioState.deviceAddress
                val deviceName = radioState.deviceName
                // Navigation happens only when both name and address are known.
                if (deviceAddress != null && deviceName != null) {
                    try {
                        // navigate throws if the current destination has no such action, for
                        // example after the screen has already moved on.
                        NavHostFragment.findNavController(this).navigate(R.id.action_configRadio_to_statusRadio,
                            Bundle().apply {
                                putString("bluetoothDeviceAddress", deviceAddress)
                                putString("bluetoothDeviceName", deviceName)
                            })
                    } catch(exception: Exception) {
                        // A failed navigation is ignored, and the fragment stays on this screen.
                        return@observe
                    }
                }
            }
        }
    }
}
