/*
 * Callback that receives a ReceiverConfig and copies its battery reading into the battery
 * indicator of the toolbar status view.
 */
package app.gnss.view

import app.ui.binding.ToolbarStatusBinding
import com.belredor.eostoolspro.parser.ReceiverConfig

class BatteryLevelUpdater(private val binding: ToolbarStatusBinding) : kotlin.jvm.internal.Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        val it = p0 as ReceiverConfig
        binding.batteryIndicator.batteryLevel = it.getBattery()
        return Unit
    }
}
