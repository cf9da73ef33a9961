/*
 * Links the alarm configuration screen to the alarm settings holder, the app settings and the
 * saved alarm profiles. The three setters write a flag to shared preferences and then push it into
 * the matching live data. saveProfile and setAlarmValue each store a value in three places: the
 * live data, the valuesByType map and the alarm preferences. updateProfileState compares the
 * selected profile with the live alarm state, using the snapshot from buildQualityMap. The
 * extension properties at the end expose the selected profile and its event.
 */
package app.alarm.ui

import alarm.format.AlarmSettings
import app.profiles.AlarmConfigProfilesManager
import com.belredor.eostoolspro.service.alarm.AlarmSetting
import androidx.lifecycle.MutableLiveData
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import com.belredor.eostoolspro.ui.differential.ProfileState
import com.belredor.model.alarm.AlarmValue
import com.belredor.model.alarm.QualityType
import com.belredor.model.settings.UnitType
import app.core.ServiceRegistry
import location.SettingsViewModel
import profiles.ProfilesViewModel

/**
 * View model of the alarm configuration screen.
 * @param alarmsManager The alarms manager
 * @param settingsManager The settings manager
 * @param profilesManager The alarm profiles manager
 */
class AlarmConfigViewModel(
    val alarmsManager: AlarmSettings,
    val settingsManager: SettingsViewModel,
    profilesManager: AlarmConfigProfilesManager
) : ProfilesViewModel<AlarmConfigProfile>(profilesManager, false) {

    fun updateProfileState() {
        // The cast is nullable but not safe: null gives null, while a selected profile of another
        // type throws ClassCastException.
        val selectedProfile = profilesManager.currentProfiles?.selectedProfile as AlarmConfigProfile?
        val qualityMap = buildQualityMap()
        val alarmsActive = alarmsManager.alarmActive
        val state = when {
            selectedProfile == null -> ProfileState.CAN_SAVE
            // If the profile's enabled flag differs from whether alarms are active, the profile
            // cannot be the active one, so its values are not compared.
            selectedProfile.enabled != alarmsActive -> {
                ProfileState.CAN_SAVE
            }

            else -> {
                // A match needs equal sizes and an equal string for every profile entry. For
                // example, a profile holding five of the six types fails the size check and yields
                // CAN_SAVE.
                val isOpenActive = selectedProfile.map.size == qualityMap.size && selectedProfile.map.all { (key, value) ->
                    // Compare by string form
                    qualityMap[key].toString() == value.toString()
                }
                if (isOpenActive) ProfileState.OPEN_ACTIVE else ProfileState.CAN_SAVE
            }
        }
        profileState.setValue(state)
    }

    fun saveProfile(profile: AlarmConfigProfile) {
        // The profile id is saved before any of its values are applied.
        alarmsManager.preferences.saveSelectedProfileId(profile.id)
        profile.map.forEach { (type, newValue) ->
            val alarmValues = alarmsManager.getAlarmValues(type)
            val updatedValue =
                alarmValues.find { it.value.type() == newValue.type() } ?: alarmValues.first()
            // When the type has no live data, the value is still written to the map and to
            // preferences below.
            val alarm = alarmsManager.liveValuesByType[type] as MutableLiveData<AlarmValue>?
            if (alarm != null) {
                alarm.value = updatedValue
            }
            alarmsManager.valuesByType[type] = updatedValue
            alarmsManager.preferences.saveAlarmValue(type, updatedValue)
        }
    }

    /**
     * apply() persists asynchronously, so observers of the live data see the new flag before it
     * reaches disk.
     */
    fun setContinuousAlerts(continuousAlerts: Boolean) {
        ServiceRegistry.getPreferences(alarmsManager.preferences.context)
            .edit().putBoolean("continuous_alert", continuousAlerts).apply()
        alarmsManager.getContinuousAlert().value = continuousAlerts
    }

    fun setLocalNotifications(localNotifications: Boolean) {
        ServiceRegistry.getPreferences(alarmsManager.preferences.context)
            .edit().putBoolean("local_notifications", localNotifications).apply()
        alarmsManager.getLocalNotifications().value = localNotifications
    }

    fun setLostBtConnection(lostBtConnection: Boolean) {
        ServiceRegistry.getPreferences(alarmsManager.preferences.context)
            .edit().putBoolean("lost_bt_connection", lostBtConnection).apply()
        alarmsManager.getLostBtConnection().value = lostBtConnection
    }

    /**
     * Takes a snapshot of the currently selected setting for each of the six quality types, which
     * updateProfileState compares against a profile.
     */
    fun buildQualityMap(): Map<QualityType, AlarmSetting> = mapOf(
        QualityType.DIFFERENTIAL to alarmsManager.getSelectedAlarm(QualityType.DIFFERENTIAL).value,
        QualityType.H_RMS_LIMIT to alarmsManager.getSelectedAlarm(QualityType.H_RMS_LIMIT).value,
        QualityType._3D_RMS_LIMIT to alarmsManager.getSelectedAlarm(QualityType._3D_RMS_LIMIT).value,
        QualityType.PDOP_MASK to alarmsManager.getSelectedAlarm(QualityType.PDOP_MASK).value,
        QualityType.NUMBER_OF_SATS to alarmsManager.getSelectedAlarm(QualityType.NUMBER_OF_SATS).value,
        QualityType.DIFFERENTIAL_AGE to alarmsManager.getSelectedAlarm(QualityType.DIFFERENTIAL_AGE).value,
    )

    /**
     * Falls back to METRIC while the altitude units live data holds no value yet.
     */
    fun getUnitType(): UnitType = settingsManager.getAltitudeUnitsLive().value ?: UnitType.METRIC

    /**
     * Uses the context of the settings preferences rather than the alarm preferences.
     */
    fun saveAlarmId(alarmId: String) {
        ServiceRegistry.getPreferences(settingsManager.settingsPreferences.context)
            .edit().putString("alarm_id", alarmId).apply()
    }

    /**
     * Without the renamed getter, this property and getUnitType() would both compile to
     * getUnitType() on the JVM.
     */
    @get:JvmName("unitTypeValue")
    val unitType: UnitType get() = getUnitType()

    /** Stores [value] as the selected alarm of [type] and publishes it. */
    fun setAlarmValue(type: QualityType, value: AlarmValue) {
        // Does the same three writes as saveProfile, but gets the live data from observeAlarmValue
        // instead of a nullable map lookup.
        alarmsManager.observeAlarmValue(type).value = value
        alarmsManager.valuesByType[type] = value
        alarmsManager.preferences.saveAlarmValue(type, value)
    }
}

/** The event of the profile last chosen, posted by setActiveProfile. */
val AlarmConfigViewModel.profileEvent get() = selectedTemplate

/** Setting a profile makes it the active one. */
var AlarmConfigViewModel.selectedProfile: AlarmConfigProfile?
    get() = profilesManager.currentProfiles?.selectedProfile as AlarmConfigProfile?
    set(value) { value?.let { setActiveProfile(it) } }
