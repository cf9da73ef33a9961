/*
 * Writes the battery level of each ReceiverConfig it is invoked with into the status bar's battery
 * view.
 */
package mainui

import app.ui.binding.ActivityBinding
import com.belredor.eostoolspro.parser.ReceiverConfig

class BatteryUpdater(
    private val binding: ActivityBinding
) : (ReceiverConfig) -> Unit {

    override fun invoke(value: ReceiverConfig) {
        binding.content.statusBar.batteryView.batteryLevel = value.getBattery()
    }
}
