package alarm.format

import android.content.Context
import androidx.lifecycle.j0_2
import app.core.ServiceRegistry
import app.prefs.AppPreferences
import com.belredor.model.alarm.AlarmValue
import com.belredor.model.alarm.QualityType
import java.util.Locale

class AlarmSettings(context: Context, val preferences: AppPreferences){
    private var alarmActive: Boolean = false
    var alarmStatusLiveData= j0_2<Boolean>()
    val alarmStatusObservable: j0_2<Boolean> = alarmStatusLiveData
    private var lostBtConnection: j0_2<Boolean>? = null
    private var continuousAlert: j0_2<Boolean>? = null
    private var localNotifications: j0_2<Boolean>? = null
    val liveValuesByType: MutableMap<QualityType, j0_2<AlarmValue>> = mutableMapOf()
    val valuesByType: MutableMap<QualityType, AlarmValue> = mutableMapOf()
    val alarmListsByType: MutableMap<QualityType, List<AlarmValue>> = mutableMapOf()
    


    init{
        // Restores the saved status on startup; this also writes the same value back to
        // preferences.
        this.setAlarmActive(ServiceRegistry.getAppPreferences(preferences.context).getBoolean("alarm_status", false))
    }
    
    /**
    :: Returns the alarm that the customer has selected
    */
    fun getSelectedAlarm(type: QualityType): AlarmValue {
        
        
        // The choice is cached after the first call, so later preference changes are not re-read
        // here.
        return valuesByType[type] ?:run {
            val liveData = j0_2<AlarmValue>()
            
            val prefs = ServiceRegistry.getAppPreferences(preferences.context)
            // For a type named Hdop the key becomes "alarm_HDOP".
            val alarm_key = "alarm_" + type.name.uppercase(Locale.getDefault())
            val massage: String? = prefs.getString(alarm_key, null)
            // if alarm massage is not null, then try to get it
            // if no matching massage is set, then return the default value
            val alarmValues = getAlarmValues(type)
            // Both a missing key and an unmatched string fall back to the last entry; last()
            // throws if alarmValues(type) returns an empty list.
            val alarmMsg: AlarmValue = alarmValues.firstOrNull { it.value.type() == massage } ?: run{
                alarmValues.last()
            }

            liveData.i(alarmMsg)

            // liveValuesByType is only filled here, so it has no entry for a type until
            // getSelectedAlarm has run for it.
            liveValuesByType[type] = liveData
            valuesByType[type] = alarmMsg
            return@run alarmMsg
        }

    }
    
    
    // values available for each quality type, cached after the first lookup
    fun getAlarmValues(type: QualityType) =
            alarmListsByType[type] ?: run {
                alarmValues(type).apply { alarmListsByType[type] = this }
            }
    
    /**
     * Created once and then reused; the stored value is read only on first access and defaults to
     * true when unset.
     */
    fun getContinuousAlert(): j0_2<Boolean> {
        return continuousAlert ?: run {
            val c = j0_2<Boolean>()
            continuousAlert = c
            c.i(ServiceRegistry.getAppPreferences(preferences.context).getBoolean("continuous_alert", true))
            c
        }
    }
    
    fun getLocalNotifications(): j0_2<Boolean> {
        return localNotifications ?: run {
            val c = j0_2<Boolean>()
            localNotifications = c
            c.i(ServiceRegistry.getAppPreferences(preferences.context).getBoolean("local_notifications", true))
            c
        }
    }
    
    fun getLostBtConnection(): j0_2<Boolean> {
        return lostBtConnection ?: run {
            val c = j0_2<Boolean>()
            lostBtConnection = c
            c.i(ServiceRegistry.getAppPreferences(preferences.context).getBoolean("lost_bt_connection", true))
            c
        }
    }
    

    /**
     * apply() writes the preference asynchronously, while the in-memory flag and observers update
     * immediately.
     */
    fun setAlarmActive(new: Boolean) {
        alarmActive = new
        alarmStatusLiveData.i(new)
        ServiceRegistry.getAppPreferences(preferences.context).edit().putBoolean("alarm_status", new).apply()
    }
}
