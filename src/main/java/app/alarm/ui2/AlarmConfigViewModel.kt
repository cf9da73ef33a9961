package app.alarm.ui2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile

// Holds the alarm config profile and exposes it through alarmConfigsLive.
class AlarmConfigViewModel : ViewModel() {
    private val alarmConfigs: MutableLiveData<AlarmConfigProfile?> =
        MutableLiveData<AlarmConfigProfile?>()
    /**
     * The same object under a public name, so anything stored in alarmConfigs reaches observers.
     */
    val alarmConfigsLive: MutableLiveData<AlarmConfigProfile?> = alarmConfigs

}
