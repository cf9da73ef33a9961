/*
 * Observer that casts each value to ReceiverConfig and shows its battery level in the status bar;
 * any other value type throws ClassCastException.
 */
package app.ui.handlers

import com.belredor.eostoolspro.parser.ReceiverConfig
import com.belredor.eostoolspro.ui.MainActivity
import kotlin.jvm.internal.Lambda

class BatteryLambda(private val activity: MainActivity) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val config = value as ReceiverConfig
        activity.binding.statusBar.batteryView.batteryLevel = config.getBattery()
    }
}
