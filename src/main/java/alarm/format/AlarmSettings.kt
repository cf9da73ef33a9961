/*
 * Holds the alarm configuration, backed by shared preferences and exposed as LiveData. The on/off
 * flag and three boolean toggles are each mirrored between a preference key and a LiveData. The
 * toggles' LiveData objects are created on first access and reused afterwards, so setters write
 * the preference and push the new value to the same observers. For each quality type, the selected
 * alarm value is resolved once by matching the stored string against that type's available values,
 * then cached together with its LiveData.
 */
package alarm.format

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.core.ServiceRegistry
import app.settings.AppPreferences
import com.belredor.model.alarm.AlarmValue
import com.belredor.model.alarm.QualityType
import java.util.Locale

class AlarmSettings(context: Context, val preferences: AppPreferences){
    var alarmActive: Boolean = false
        private set
    /**
     * alarmStatusObservable and alarmStatus return this same object, so all three names observe
     * one LiveData.
     */
    var alarmStatusLiveData= MutableLiveData<Boolean>()
    val alarmStatusObservable: MutableLiveData<Boolean> = alarmStatusLiveData
    private var lostBtConnection: MutableLiveData<Boolean>? = null
    private var continuousAlert: MutableLiveData<Boolean>? = null
    private var localNotifications: MutableLiveData<Boolean>? = null
    val liveValuesByType: MutableMap<QualityType, MutableLiveData<AlarmValue>> = mutableMapOf()
    val valuesByType: MutableMap<QualityType, AlarmValue> = mutableMapOf()
    val alarmListsByType: MutableMap<QualityType, List<AlarmValue>> = mutableMapOf()
    


    init{
        // This runs after the field initializers above, so alarmStatusLiveData already exists. The
        // stored flag defaults to false and is written back to the preference.
        this.setAlarmActive(ServiceRegistry.getPreferences(preferences.context).getBoolean("alarm_status", false))
    }
    
    /**
    :: Returns the alarm that the customer has selected
    */
    fun getSelectedAlarm(type: QualityType): AlarmValue {
        
        
        // Once a type is cached, the preference is not read again, so later outside changes to it
        // are not seen here.
        return valuesByType[type] ?:run {
            val liveData = MutableLiveData<AlarmValue>()
            
            val prefs = ServiceRegistry.getPreferences(preferences.context)
            // For example, a type named depth is stored under the key alarm_DEPTH.
            val alarm_key = "alarm_" + type.name.uppercase(Locale.getDefault())
            val massage: String? = prefs.getString(alarm_key, null)
            // if alarm massage is not null, then try to get it
            // if no matching massage is set, then return the default value
            val alarmValues = getAlarmValues(type)
            // A missing preference or a string that matches no value's type() falls back to the
            // last entry; last() throws NoSuchElementException if the list is empty.
            val alarmMsg: AlarmValue = alarmValues.firstOrNull { it.value.type() == massage } ?: run{
                alarmValues.last()
            }

            // setValue must run on the main thread, which holds for every setValue in this class.
            liveData.setValue(alarmMsg)

            liveValuesByType[type] = liveData
            valuesByType[type] = alarmMsg
            return@run alarmMsg
        }

    }
    
    
    // values available for each quality type, cached after the first lookup
    fun getAlarmValues(type: QualityType) =
            alarmListsByType[type] ?: run {
                // alarmValues(type) is computed only once per type, and that list is kept for all
                // later calls.
                alarmValues(type).apply { alarmListsByType[type] = this }
            }
    
    fun getContinuousAlert(): MutableLiveData<Boolean> {
        // When the key is absent the toggle defaults to true; the same holds for the other two
        // toggles.
        return continuousAlert ?: run {
            val c = MutableLiveData<Boolean>()
            continuousAlert = c
            c.setValue(ServiceRegistry.getPreferences(preferences.context).getBoolean("continuous_alert", true))
            c
        }
    }
    
    fun getLocalNotifications(): MutableLiveData<Boolean> {
        return localNotifications ?: run {
            val c = MutableLiveData<Boolean>()
            localNotifications = c
            c.setValue(ServiceRegistry.getPreferences(preferences.context).getBoolean("local_notifications", true))
            c
        }
    }
    
    fun getLostBtConnection(): MutableLiveData<Boolean> {
        return lostBtConnection ?: run {
            val c = MutableLiveData<Boolean>()
            lostBtConnection = c
            c.setValue(ServiceRegistry.getPreferences(preferences.context).getBoolean("lost_bt_connection", true))
            c
        }
    }
    

    fun setAlarmActive(new: Boolean) {
        alarmActive = new
        alarmStatusLiveData.setValue(new)
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        ServiceRegistry.getPreferences(preferences.context).edit().putBoolean("alarm_status", new).apply()
    }

    val alarmStatus: MutableLiveData<Boolean> get() = alarmStatusObservable

    val isEnabled: Boolean get() = alarmActive

    fun setEnabled(enabled: Boolean) = setAlarmActive(enabled)

    fun lostConnectionLive(): MutableLiveData<Boolean> = getLostBtConnection()

    fun continuousAlertLive(): MutableLiveData<Boolean> = getContinuousAlert()

    fun localNotificationLive(): MutableLiveData<Boolean> = getLocalNotifications()

    /** The selected value of [type] as LiveData; it holds the stored choice from the first call on. */
    fun observeAlarmValue(type: QualityType): MutableLiveData<AlarmValue> {
        getSelectedAlarm(type)
        // getSelectedAlarm has already stored an entry, so getOrPut returns that LiveData; the
        // default applies only if the entry was removed.
        return liveValuesByType.getOrPut(type) { MutableLiveData(valuesByType[type]) }
    }

    fun setLostBtConnection(value: Boolean) {
        ServiceRegistry.getPreferences(preferences.context).edit().putBoolean("lost_bt_connection", value).apply()
        // The preference is written first, so a LiveData created lazily here already reads the new
        // value before it is set again.
        getLostBtConnection().value = value
    }

    fun setContinuousAlert(value: Boolean) {
        ServiceRegistry.getPreferences(preferences.context).edit().putBoolean("continuous_alert", value).apply()
        getContinuousAlert().value = value
    }

    fun setLocalNotifications(value: Boolean) {
        ServiceRegistry.getPreferences(preferences.context).edit().putBoolean("local_notifications", value).apply()
        getLocalNotifications().value = value
    }
}
