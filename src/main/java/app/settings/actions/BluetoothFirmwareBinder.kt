/*
 * Reacts to a ReceiverConfig by showing the Bluetooth firmware label and text on the settings home
 * screen and filling in the firmware string.
 */
package app.settings.actions

import android.view.View
import com.belredor.eostoolspro.parser.ReceiverConfig
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class BluetoothFirmwareBinder(private val fragment: SettingHomeFragment) :
    (ReceiverConfig) -> Unit {
    override fun invoke(receiverConfig: ReceiverConfig) {
        // A config with no Bluetooth firmware leaves the views as they were, because this binder
        // only ever makes them visible.
        if (receiverConfig.getBluetoothFirmware() != null) {
            SettingHomeFragment.getBinding(fragment).content.apply {
                bluetoothFirmwareText?.visibility = View.VISIBLE
                bluetoothFirmwareLabel?.visibility = View.VISIBLE
                bluetoothFirmwareText?.text = receiverConfig.getBluetoothFirmware()
            }
        }
    }


}
