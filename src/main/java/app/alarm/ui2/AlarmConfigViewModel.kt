package app.alarm.ui2

import androidx.lifecycle.j0_2
import androidx.lifecycle.y0_2
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile

// Holds the alarm config profile and exposes it through alarmConfigsLive.
class AlarmConfigViewModel : y0_2() {
    private val alarmConfigs: j0_2<AlarmConfigProfile?> =
        j0_2<AlarmConfigProfile?>()
    /**
     * The same object under a public name, so anything stored in alarmConfigs reaches observers.
     */
    val alarmConfigsLive: j0_2<AlarmConfigProfile?> = alarmConfigs

}
