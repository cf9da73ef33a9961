/*
 * Stays on screen while no paired TruPulse devices are found and moves to the connect-to-device
 * screen once any appear. onStart and the search button ask the view model to refresh the paired
 * devices. A non-empty device list or an unlock event triggers the same navigation. The
 * pairing-instruction label gets text formatted with the device name and a click listener, and
 * back finishes the activity. createBinding builds the view binding by hand and throws if a
 * required view is missing.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.belredor.eostoolspro.ui.offset.connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.ActionOnlyNavDirections
import backdoor.NoDeviceNavigationHandler
import androidx.viewbinding.ViewBinding
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.model.connection.DeviceType
import databinding.LaserOffsetNoDeviceBinding
import app.gallenor.DevicesViewModel
import app.ui.handlers.ClickActionListener
import org.koin.android.ext.android.getKoinScope
import app.helpers.AppUtils.Companion.findChildViewById
import app.helpers.AppUtils.Companion.navigate
import org.koin.viewmodel.resolveViewModel

/**
 * This fragment should be shown if there are no any devices to connect. User have to check arrow paired devices again.
 */
class LaserOffsetNoDeviceFragment : BaseFragment<ViewBinding>() {

    // Resolves the view model from this fragment's view model store and scope on first use.
    private val viewModel: DevicesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner is this fragment, so this screen has its own view model instance, separate
        // from the one on the connect screen.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val viewModelStore = ownerProducer().viewModelStore
        val extras = defaultViewModelCreationExtras
        val scope = getKoinScope()
        resolveViewModel(DevicesViewModel::class, viewModelStore, extras = extras, scope = scope)
    }

    override fun onStart() {
        super.onStart()

        // Each refresh can emit a new device list, and the observer below navigates away as soon
        // as that list is non-empty.
        viewModel.updatePairedDevices(DeviceType.TruPulse)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Finishes the activity rather than returning to the previous destination.
                override fun handleOnBackPressed() {
                    // Handle back button pressed
                    activity?.finish()
                }
            }
        )

        (binding!! as LaserOffsetNoDeviceBinding).searchDeviceAction.setOnClickListener {
            // The user retries the search after pairing a device or switching Bluetooth on.
            viewModel.updatePairedDevices(DeviceType.TruPulse)
        }

        (binding!! as LaserOffsetNoDeviceBinding).checkBluetoothPairedDevicesLabel.setOnClickListener(ClickActionListener(8, this))

        (binding!! as LaserOffsetNoDeviceBinding).backDoorModeImage.setOnLongClickListener(
            NoDeviceNavigationHandler(this)
        )


        (binding!! as LaserOffsetNoDeviceBinding).checkBluetoothPairedDevicesLabel.setText(
            resources.getString(
                R.string.check_bt_on_arrow_is_on_and_s_are_paired,
                getString(R.string.tru_pulse_device_label)
            )
        )

        // Any non-empty list navigates, and an empty list keeps this screen. LiveData delivers its
        // current value to a new observer, so a list that is already non-empty navigates right
        // after the view is created.
        viewModel.truPulseDevicesLive.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                navigate(
                    ActionOnlyNavDirections(R.id.action_laserOffsetNoDeviceFragment_to_laserOffsetConnectToDeviceFragment),
                    this
                )
            }
        }

        // An unlock event leads to the same destination as a non-empty device list.
        viewModel.unlockEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                navigate(
                    ActionOnlyNavDirections(R.id.action_laserOffsetNoDeviceFragment_to_laserOffsetConnectToDeviceFragment),
                    this
                )
            }
        }
    }

    /**
     * Uses the same ordered lookup as the connect screen. connectionToArrowLabel and
     * noDevicesWasFoundLabel are only checked for presence, and searchDeviceAction is read as an
     * AppCompatButton.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_laser_offset_no_devices_to_connect, container, false)
        // Id of the first required child view that is missing, used in the error message.
        var missingId = R.id.backDoorModeImage
        val backDoorModeImage = findChildViewById(view, R.id.backDoorModeImage) as ImageView?
        if (backDoorModeImage != null) {
            missingId = R.id.checkBluetoothPairedDevicesLabel
            val checkBluetoothPairedDevicesLabel =
                findChildViewById(view, R.id.checkBluetoothPairedDevicesLabel) as TextView?
            if (checkBluetoothPairedDevicesLabel != null) {
                missingId = R.id.connectionToArrowLabel
                if (findChildViewById(view, R.id.connectionToArrowLabel) as TextView? != null) {
                    missingId = R.id.noDevicesWasFoundLabel
                    if (findChildViewById(view, R.id.noDevicesWasFoundLabel) as TextView? != null) {
                        missingId = R.id.searchDeviceAction
                        val searchDeviceAction =
                            findChildViewById(view, R.id.searchDeviceAction) as AppCompatButton?
                        if (searchDeviceAction != null) {
                            return LaserOffsetNoDeviceBinding(
                                view as ConstraintLayout,
                                backDoorModeImage,
                                checkBluetoothPairedDevicesLabel,
                                searchDeviceAction
                            )
                        }
                    }
                }
            }
        }
        // The full resource name identifies the first required view that was absent from the
        // inflated layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    companion object {
        const val DEFAULT_FLAGS3 = 0
    }
}
