/*
 * Callback that receives a ReceiverConfig and copies its battery reading into the battery
 * indicator of the alternate toolbar status view.
 */
package app.gnss.view

import app.ui.binding.ToolbarStatusAltBinding
import com.belredor.eostoolspro.parser.ReceiverConfig

class BatteryLevelUpdaterAlt(private val binding: ToolbarStatusAltBinding) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as ReceiverConfig
        binding.batteryIndicator.batteryLevel = it.getBattery()
        return Unit
    }
}
