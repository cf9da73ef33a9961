package app.gnss.view

import app.ui.binding.ToolbarStatusBinding
import com.belredor.eostoolspro.parser.ReceiverConfig

class BatteryLevelUpdater(private val binding: ToolbarStatusBinding) : qb.j_2(1), pb.l_2 {
    /**
     * Pushes each ReceiverConfig battery value to the toolbar indicator. A null value throws.
     */
    override fun H(p0: Any?): Any {
        val it = p0 as ReceiverConfig
        binding.batteryIndicator.setBatteryLevel(it.battery)
        return eb.m_2.a
    }
}
