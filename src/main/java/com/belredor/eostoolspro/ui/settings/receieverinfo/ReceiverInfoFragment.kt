/*
 * Shows a connected receiver's model, serial number, options, Atlas subscription and firmware, and
 * wires three buttons to click handlers. onViewCreated registers observers on connection state,
 * position and receiver configuration, all bound to the view lifecycle. Each position update fills
 * the text views and also stores label/value pairs in the view model through addModel, keyed by
 * the labels of a ReceiverInfoCopyClipModel. Each position update also reads the last connected
 * device from preferences.
 */
package com.belredor.eostoolspro.ui.settings.receieverinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.jk.AtlasSubscriptionType
import com.belredor.model.connection.Device
import ntrip.ConnectionState
import app.ui.binding.ReceiverInfoBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.core.ServiceRegistry
import app.receiver.BluetoothFirmwareLambda
import app.receiver.CopyModelNameLambda
import app.receiver.ReceiverInfoClickListener
import app.receiver.ReceiverInfoViewModel
import app.ui.handlers.ClickActionListener

class ReceiverInfoFragment : BaseFragment<ReceiverInfoBinding>() {

    val receiverInfoViewModel: ReceiverInfoViewModel by viewModel()
    /**
     * Holds the view lifecycle owner that already has a CopyModelNameLambda observer. Repeated
     * position updates therefore do not stack duplicate observers. A recreated view brings a new
     * owner, so registration happens once more for that view.
     */
    private var modelNameOwner: LifecycleOwner? = null

    /**
     * All four observers use viewLifecycleOwner and binding, so they are set up here rather than
     * in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupBluetoothStatusObserver()
        setupPositionObserver()
        setupClickListeners()
        setupBluetoothFirmwareObserver()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ReceiverInfoBinding =
        ReceiverInfoBinding.inflate(inflater, container, false)

    private fun setupBluetoothStatusObserver() {
        // Only an OffsetMeasurementValue state carries a device name. Every other state blanks the
        // model text.
        receiverInfoViewModel.readingService.stateLiveData
            .observe(viewLifecycleOwner) { state ->
                binding.tvModel.text =
                    (state as? ConnectionState.OffsetMeasurementValue)?.deviceName ?: ""
            }
    }

    private fun setupPositionObserver() {
        // The position feed runs this block again on every emission. A serial number of -1 is
        // shown as the n/a label instead of the number.
        receiverInfoViewModel.dataMessagesCache.positionLive.observe(viewLifecycleOwner) { position ->
            binding.tvSerialNumber.text =
                if (position.serialNumber == -1) getString(R.string.n_a_label)
                else position.serialNumber.toString()
            // A fresh instance is built on every emission. Only the instance from the first
            // emission for a given view is handed to CopyModelNameLambda.
            val copyClipData = ReceiverInfoCopyClipModel()
            // This is a reference comparison, so it only matches the exact lifecycle owner
            // registered earlier.
            if (modelNameOwner !== viewLifecycleOwner) {
                modelNameOwner = viewLifecycleOwner
                receiverInfoViewModel.readingService.stateLiveData.observe(
                    viewLifecycleOwner,
                    CopyModelNameLambda(this, copyClipData)
                )
            }
            // The preference is read synchronously on each position emission.
            val lastConnectedJson =
                ServiceRegistry.getPreferences(receiverInfoViewModel.settingsManager.settingsPreferences.context)
                    .getString("last_connected_device", null)
            // This is null when no device was stored, in which case no model-name entry is added.
            val lastConnectedDevice =
                if (lastConnectedJson != null) Device.fromJson(lastConnectedJson) else null
            // Values collected for copying the receiver info, keyed by the copy-clip model's labels
            if (lastConnectedDevice != null) {
                receiverInfoViewModel.addModel(copyClipData.modelName.toString(), lastConnectedDevice.name)
            }
            receiverInfoViewModel.addModel(
                copyClipData.serialNumber.toString(),
                position.serialNumber.toString()
            )
            receiverInfoViewModel.addModel(
                copyClipData.options.toString(),
                position.options.toString()
            )
            // The Atlas entry is always the n/a label, whatever subscription is displayed.
            receiverInfoViewModel.addModel(
                copyClipData.atlasSubscription.toString(),
                getString(R.string.n_a_label)
            )
            receiverInfoViewModel.addModel(
                copyClipData.receiverFirmware.toString(),
                position.firmware.toString()
            )
            // Takes the current receiver config snapshot instead of observing it, so the value
            // depends on which config arrived before this position.
            receiverInfoViewModel.addModel(
                copyClipData.bluetoothFirmware.toString(),
                receiverInfoViewModel.dataMessagesCache.receiverConfigLive.value?.getBluetoothFirmware().toString()
            )
            // For example, Atlas_50cm shows its label followed by "; Lifetime", while any other
            // type shows the label alone.
            val atlasSubType = if (position.atlasSubscriptionType == AtlasSubscriptionType.Atlas_50cm) "; Lifetime" else ""
            with(binding) {
                tvOptions.text = position.options
                tvAtlasSubscription.text = position.atlasSubscriptionType?.toLabel().toString() + atlasSubType
                // A null firmware falls back to the n/a label.
                tvReceiverFirmware.text = position.firmware ?: getString(R.string.n_a_label)
            }
        }
    }

    private fun setupClickListeners() {
        binding.receiverFragmentBtnCopyReceiverInfo.setOnClickListener(ClickActionListener(25, this))
        binding.receiverFragmentBtnChangeReceiver.setOnClickListener {
            // The same listener class serves both buttons and is told apart by the integer passed:
            // 0 here and 1 for the activations button.
            ReceiverInfoClickListener(this, 0).onClick(it)
        }
        binding.receiverFragmentBtnSendActivitions.setOnClickListener(ReceiverInfoClickListener(this, 1))
    }

    private fun setupBluetoothFirmwareObserver() {
        // Updates from the receiver config feed are handled entirely by BluetoothFirmwareLambda.
        receiverInfoViewModel.dataMessagesCache.receiverConfigLive.observe(
            viewLifecycleOwner,
            BluetoothFirmwareLambda(this)
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
