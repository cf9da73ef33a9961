package app.alarm.ui

import app.core.ServiceRegistry
import app.settings.AppPreferences
import com.belredor.model.alarm.AlarmValue
import com.belredor.model.alarm.QualityType
import java.util.Locale

/** Stores the id of the selected alarm profile. */
fun AppPreferences.saveSelectedProfileId(id: String) {
    ServiceRegistry.getPreferences(context).edit().putString("alarm_id", id).apply()
}

/** Stores the chosen value of a quality type under the key AlarmSettings.getSelectedAlarm reads. */
fun AppPreferences.saveAlarmValue(type: QualityType, value: AlarmValue) {
    ServiceRegistry.getPreferences(context).edit()
        .putString("alarm_" + type.name.uppercase(Locale.getDefault()), value.value.type())
        .apply()
}
