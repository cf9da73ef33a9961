/*
 * For each position update, fills the receiver info fields on the settings home screen and adds
 * copy-to-clipboard entries to the secondary view model. Each entry is keyed by a field of a
 * ReceiverInfoCopyClipModel created in that call. The model-name entry comes from the last
 * connected device stored as JSON in preferences, when present. It also comes from
 * ReceiverModelObserver, which is subscribed to the reading service's connection state once per
 * view lifecycle owner.
 */
package app.settings.actions

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import binding.SettingHomeBinding
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.ReceiverConfig
import com.belredor.eostoolspro.parser.jk.AtlasSubscriptionType
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.eostoolspro.ui.settings.receieverinfo.ReceiverInfoCopyClipModel
import com.belredor.model.connection.Device
import app.core.ServiceRegistry

class ReceiverInfoBinder(private val fragment: SettingHomeFragment) : (Position) -> Unit {
    /**
     * Holds the view lifecycle owner already used to subscribe, so repeated calls with the same
     * owner add no extra observers, while a recreated view's new owner gets a fresh subscription.
     */
    private var observedOwner: LifecycleOwner? = null

    override fun invoke(position: Position) {
        SettingHomeFragment.getBinding(fragment).content.serialNumberText?.text =
            if (position.serialNumber == -1) fragment.getString(R.string.n_a_label) else position.serialNumber.toString()
        val receiverInfoCopyClipModel = ReceiverInfoCopyClipModel()
        if (observedOwner !== fragment.viewLifecycleOwner) {
            observedOwner = fragment.viewLifecycleOwner
            // The observer keeps the clip model created in this call.
            fragment.homeViewModel.readingService.stateLiveData.observe(
                fragment.viewLifecycleOwner,
                Observer(ReceiverModelObserver(fragment, receiverInfoCopyClipModel))
            )
        }
        val sharedPrefs = ServiceRegistry.getPreferences(fragment.secondaryViewModel.settingsManager.settingsPreferences.context)
        // When the key is missing, the result is null, so no model-name entry is added here.
        val serializedLastConnectedDevice = sharedPrefs.getString("last_connected_device", null);
        val lastConnectedDevice: Device? =
            serializedLastConnectedDevice?.let { json: String -> Device.fromJson(json) }
        if (lastConnectedDevice != null) {
            fragment.secondaryViewModel.addModel(
                receiverInfoCopyClipModel.modelName.toString(),
                lastConnectedDevice.name
            )
        }
        // The raw number is stored, so a missing serial number becomes the text "-1" here rather
        // than the n/a label.
        fragment.secondaryViewModel.addModel(
            receiverInfoCopyClipModel.serialNumber.toString(),
            position.serialNumber.toString()
        )
        fragment.secondaryViewModel.addModel(
            receiverInfoCopyClipModel.options.toString(),
            position.options.toString()
        )
        // This entry is always the n/a label, whatever the position's subscription type.
        fragment.secondaryViewModel.addModel(
            receiverInfoCopyClipModel.atlasSubscription.toString(),
            fragment.getString(R.string.n_a_label)
        )
        fragment.secondaryViewModel.addModel(
            receiverInfoCopyClipModel.receiverFirmware.toString(),
            position.firmware.toString()
        )
        // When no config is cached, or it has no firmware, toString on the null gives the text
        // "null".
        fragment.secondaryViewModel.addModel(
            receiverInfoCopyClipModel.bluetoothFirmware.toString(),
            (fragment.homeViewModel.dataMessageCache.receiverConfigLive.value as ReceiverConfig?)?.getBluetoothFirmware().toString()
        )
        // Only Atlas_50cm adds "; Lifetime" after the subscription label; every other type adds
        // nothing.
        val lifetime = if (position.atlasSubscriptionType == AtlasSubscriptionType.Atlas_50cm) {
            "; Lifetime"
        } else ""

        (fragment.binding as SettingHomeBinding).content.apply {
            optionsText?.text = position.options
            // A null subscription type shows as the text "null".
            atlasSubscriptionText?.text = "${position.atlasSubscriptionType?.toLabel().toString()}${lifetime}"
            // Missing firmware shows the n/a label on screen, while its clipboard entry above
            // holds "null".
            firmwareText?.text = position.firmware ?: fragment.getString(R.string.n_a_label)
        }

    }


}
