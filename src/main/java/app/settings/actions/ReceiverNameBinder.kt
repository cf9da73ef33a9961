/*
 * Shows the device name carried by an offset-measurement connection state in the receiver name
 * text of the settings home screen.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import ntrip.ConnectionState

class ReceiverNameBinder(private val fragment: SettingHomeFragment) :
    (ConnectionState) -> Unit {
    override fun invoke(connectionState: ConnectionState) {
        val info = connectionState as? ConnectionState.OffsetMeasurementValue
        // Any state other than OffsetMeasurementValue shows an empty name.
        val value = info?.deviceName?.toString() ?: ""
        // If the layout has no receiver name view, the safe call skips the update.
        SettingHomeFragment.getBinding(fragment).content.receiverNameText?.text = value
    }
}
