/*
 * Lists the paired TruPulse devices and connects to one, either when the user taps a row or
 * automatically to the device saved from an earlier session. onStart and the search button ask the
 * view model to refresh the paired devices. The device-list observer fills the adapter and tries
 * the automatic connection when the reading state is Available or Stopped. The reading-state
 * observer passes each state to the adapter. On an OffsetMeasurementValue it records the device as
 * known, saves it as the last laser device in preferences and moves to the measurement selection
 * screen, which an unlock event also opens. createBinding builds the view binding by hand and
 * throws if a required child view is missing.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.belredor.eostoolspro.ui.offset.connection

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.ui.offset.connection.ConnectedNavigationHandler
import androidx.viewbinding.ViewBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.model.connection.Device
import com.belredor.model.connection.DeviceType
import databinding.LaserOffsetConnectToDeviceBinding
import app.gallenor.DeviceListAdapter
import app.gallenor.DevicesViewModel
import app.core.ServiceRegistry.getPreferences as defaultPreferences
import org.koin.android.ext.android.getKoinScope
import ntrip.ConnectionState
import app.helpers.AppUtils.Companion.findChildViewById
import app.helpers.AppHelpers.Companion.findNavControllerForFragment
import app.helpers.AppUtils.Companion.navigate
import utils.showMessage
import org.koin.viewmodel.resolveViewModel

class LaserOffsetConnectToDeviceFragment : BaseFragment<ViewBinding>() {

    // Resolves the view model from this fragment's view model store and scope on first use.
    private val viewModel: DevicesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner is this fragment, so the model is tied to this fragment's view model store and
        // cleared with it, not shared through the activity.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = defaultViewModelCreationExtras
        val scope = getKoinScope()
        resolveViewModel(DevicesViewModel::class, viewModelStore, extras = extras, scope = scope)
    }

    override fun onStart() {
        super.onStart()

        // Refreshing here re-queries paired devices every time the fragment becomes visible again,
        // not only on first creation.
        viewModel.updatePairedDevices(DeviceType.TruPulse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back finishes the whole activity instead of popping the navigation stack; binding the
        // callback to viewLifecycleOwner removes it when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )

        (binding!! as LaserOffsetConnectToDeviceBinding).searchDeviceAction.setOnClickListener {
            // The same refresh as in onStart, started by the user.
            viewModel.updatePairedDevices(DeviceType.TruPulse)
        }

        (binding!! as LaserOffsetConnectToDeviceBinding).backDoorModeImage.setOnLongClickListener(
            ConnectedNavigationHandler(this)
        )


        (binding!! as LaserOffsetConnectToDeviceBinding).bluetoothItemsList.run {
            layoutManager = LinearLayoutManager(this@LaserOffsetConnectToDeviceFragment.context)
            // Tapping a row hands that row's device to the view model; clearDevices is called
            // before the adapter is attached to the list.
            val deviceListAdapter = DeviceListAdapter { device ->
                viewModel.connectToDevice(device)
            }.also {
                it.clearDevices()
            }
            adapter = deviceListAdapter

            // Navigation happens only when getContentIfNotHandled yields non-null content.
            viewModel.unlockEvent.observe(viewLifecycleOwner) { event ->
                if (event.getContentIfNotHandled() != null) {
                    navigate(
                        ActionOnlyNavDirections(R.id.action_laserOffsetConnectToDeviceFragment_to_laserOffsetSelectMeasurementFragment),
                        this@LaserOffsetConnectToDeviceFragment
                    )
                }
            }

            // Each emitted list is appended with addDevice, and the adapter is not cleared before
            // appending.
            viewModel.truPulseDevicesLive.observe(viewLifecycleOwner) { devices ->
                devices.forEach {
                    deviceListAdapter.addDevice(it)
                }

                // Automatic connection is tried only for Available or Stopped; any other state,
                // including no value yet, skips it.
                if (viewModel.getReadingsForType(DeviceType.TruPulse).value.let { it is ConnectionState.Available || it is ConnectionState.Stopped }) {
                    tryToConnectToLastDevice(devices)
                }
            }


            // Each state is stored on the adapter and the whole list is redrawn, so every row can
            // reflect the current connection state.
            viewModel.getReadingsForType(DeviceType.TruPulse).observe(viewLifecycleOwner) { state ->
                deviceListAdapter.connectionState = state
                deviceListAdapter.notifyDataSetChanged()

                // deviceId is parsed as JSON with Device.fromJson; a null result removes the saved
                // last device instead of storing one.
                if (state is ConnectionState.OffsetMeasurementValue) {

                    val address = state.deviceId

                    val device = Device.fromJson(address)

                    val settingsManager = viewModel.settingsManager
                    // The contains check keeps this device from being added to knownDevices twice.
                    if (device != null && !settingsManager.knownDevices.contains(device)) {
                        settingsManager.knownDevices.add(device)
                    }
                    val storage = settingsManager.storage
                    if (device == null) {
                        defaultPreferences(storage.context).edit().remove("last_connected_device_laser").apply()
                    } else {
                        defaultPreferences(storage.context).edit()
                            .putString("last_connected_device_laser", device.toString()).apply()
                    }
                    // Navigating from inside this callback can throw, for example when the action
                    // is not valid from the current destination because an earlier value already
                    // navigated; the exception is swallowed and the screen stays.
                    try {
                        findNavControllerForFragment(this@LaserOffsetConnectToDeviceFragment).navigate(
                            R.id.action_laserOffsetConnectToDeviceFragment_to_laserOffsetSelectMeasurementFragment,
                            Bundle(),
                            null
                        )
                    } catch (ex: Exception) {
                        // to do not crash application
                    }
                }
            }
        }

    }

    /**
     * Connects only past three gates: the activity's "auto_start" extra must not be false, the
     * "auto_start_laser" preference must be on, and the saved device must parse and appear in the
     * given list. For example, with no extra, the preference on and the saved device in devices,
     * it connects and shows a message; if the saved device is not in devices, it only logs.
     */
    private fun tryToConnectToLastDevice(devices: List<Device>) {
        // Comparing with false means a missing activity, intent or extra counts as auto-start
        // allowed, because the extra defaults to true and null is not false.
        val autoStartDisabled = activity?.intent?.getBooleanExtra("auto_start", true) == false
        if (autoStartDisabled) {
            Log.d(
                "LaserOffsetConnect",
                "tryToConnectToLastDevice ignored. Reason: connection failed, wait until user click on arrow again."
            )
        } else if (defaultPreferences(viewModel.settingsManager.storage.context).getBoolean("auto_start_laser", false)) {
            val preferences = defaultPreferences(viewModel.settingsManager.storage.context)
            val lastConnectedDevice = preferences.getString("last_connected_device_laser", null)?.let {
                Device.fromJson(it)
            }
            if (lastConnectedDevice != null) {
                if (devices.contains(lastConnectedDevice)) {
                    viewModel.connectToDevice(lastConnectedDevice)
                    activity?.let {
                        showMessage(it, "Please wait while making automatic connection to previous device. ")
                    }
                } else {
                    Log.d(
                        "LaserOffsetConnect",
                        "tryToConnectToLastDevice pairedDevices does not contain lastConnectedDevice"
                    )
                }
            }
        }
    }

    /**
     * Looks up five required children in order, setting missingId before each lookup so that a
     * failure names the first absent view. connectionToArrowLabel and findSNOnTheBackLabel are
     * only checked for presence and are not passed to the binding. The root view is cast to
     * ConstraintLayout.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_laser_offset_connect_to_device, container, false)
        // Id of the first required child view that is missing, used in the error message.
        var missingId = R.id.backDoorModeImage
        val backDoorModeImage = findChildViewById(view, R.id.backDoorModeImage) as ImageView?
        if (backDoorModeImage != null) {
            missingId = R.id.bluetoothItemsList
            val bluetoothItemsList = findChildViewById(view, R.id.bluetoothItemsList) as RecyclerView?
            if (bluetoothItemsList != null) {
                missingId = R.id.connectionToArrowLabel
                if (findChildViewById(view, R.id.connectionToArrowLabel) as TextView? != null) {
                    missingId = R.id.findSNOnTheBackLabel
                    if (findChildViewById(view, R.id.findSNOnTheBackLabel) as TextView? != null) {
                        missingId = R.id.searchDeviceAction
                        val searchDeviceAction = findChildViewById(view, R.id.searchDeviceAction) as Button?
                        if (searchDeviceAction != null) {
                            return LaserOffsetConnectToDeviceBinding(
                                view as ConstraintLayout,
                                backDoorModeImage,
                                bluetoothItemsList,
                                searchDeviceAction
                            )
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, which makes the message name
        // the exact missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
