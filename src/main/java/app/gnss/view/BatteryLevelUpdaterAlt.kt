package app.gnss.view

import app.ui.binding.ToolbarStatusAltBinding
import com.belredor.eostoolspro.parser.ReceiverConfig

class BatteryLevelUpdaterAlt(private val binding: ToolbarStatusAltBinding) : qb.j_2(1), pb.l_2 {
    /**
     * Works like the main toolbar updater but is bound to the alternate toolbar layout.
     */
    override fun H(p0: Any?): Any {
        val it = p0 as ReceiverConfig
        binding.batteryIndicator.setBatteryLevel(it.battery)
        return eb.m_2.a
    }
}
