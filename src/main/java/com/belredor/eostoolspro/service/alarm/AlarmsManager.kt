/*
 * Keeps the chosen alarm threshold for each quality type, several alert flags and an overall alarm
 * status, and exposes them as LiveData. Thresholds and option lists are built on first request and
 * cached in maps, so later calls for the same type return the same objects. Stored choices are
 * read from shared preferences obtained through ServiceRegistry; within this class only the alarm
 * status is written back, on every assignment.
 */
package com.belredor.eostoolspro.service.alarm

import android.content.Context
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import q2.AlarmDefaults
import com.belredor.eostoolspro.service.alarm.AlarmSetting as AlarmThreshold
import app.settings.AppPreferences
import java.util.Locale
import app.core.ServiceRegistry

class AlarmsManager(
    context: Context,
    private val preferences: AppPreferences
) {

    @Keep
    enum class QualityType {
        DIFFERENTIAL,
        H_RMS_LIMIT,
        _3D_RMS_LIMIT,
        PDOP_MASK,
        NUMBER_OF_SATS,
        DIFFERENTIAL_AGE
    }

    val alarmLiveDataByType = LinkedHashMap<QualityType, MutableLiveData<AlarmValue>>()
    private val currentAlarmByType = LinkedHashMap<QualityType, AlarmValue>()
    private val alarmOptionsByType = LinkedHashMap<QualityType, List<AlarmValue>>()

    private var lostBtConnectionAlert: MutableLiveData<Boolean>? = null
    private var continuousAlertEnabled: MutableLiveData<Boolean>? = null
    private var localNotificationsEnabled: MutableLiveData<Boolean>? = null


    @Keep
    data class AlarmValue(val position: Int, val value: AlarmThreshold)

    /**
     * Assigning this updates alarmStatusMutable and saves the value under alarm_status; the
     * initializer false sets the field directly and skips the setter.
     */
    private var alarmStatus: Boolean = false
        set(value) {
            field = value
            alarmStatusMutable.value = value
            preferences.getSharedPreferences(preferences.context).edit().putBoolean("alarm_status", value).apply()
        }

    private var alarmStatusMutable = MutableLiveData<Boolean>()
    val alarmStatusLive: LiveData<Boolean> = alarmStatusMutable

    /**
     * Must stay below alarmStatusMutable, because the setter uses that LiveData and it does not
     * exist until its initializer has run.
     */
    init {
        alarmStatus = preferences.getSharedPreferences(preferences.context).getBoolean("alarm_status", false)
    }

    fun getAlarmValue(type: QualityType): AlarmValue {
        currentAlarmByType[type]?.let { return it }
        val liveData = MutableLiveData<AlarmValue>()
        val storedAlarmType = preferences.getSharedPreferences(preferences.context)
            .getString("alarm_${type.name.uppercase(Locale.getDefault())}", null)
        val alarmOptions = getAlarmOptions(type)
        // Uses the last option when nothing is stored or no option's type() matches, for example
        // when alarm_PDOP_MASK is absent; an empty option list would throw here.
        val currentAlarm = alarmOptions.find { it.value.type() == storedAlarmType } ?: alarmOptions.last()
        liveData.value = currentAlarm
        alarmLiveDataByType[type] = liveData
        currentAlarmByType[type] = currentAlarm
        return currentAlarm
    }

    /**
     * Calls getAlarmValue first so the LiveData already exists and holds the current threshold.
     */
    fun observeAlarmValue(type: QualityType): MutableLiveData<AlarmValue> {
        getAlarmValue(type)
        return alarmLiveDataByType[type] ?: MutableLiveData<AlarmValue>().also { alarmLiveDataByType[type] = it }
    }

    fun getAlarmOptions(type: QualityType): List<AlarmValue> {
        alarmOptionsByType[type]?.let { return it }
        val options = AlarmDefaults.optionsFor(type)
        alarmOptionsByType[type] = options
        return options
    }

    /**
     * Created once and seeded from preferences with a default of true, like the two getters below;
     * this class does not save later changes to it.
     */
    fun getContinuousAlert(): MutableLiveData<Boolean> {
        continuousAlertEnabled?.let { return it }
        return MutableLiveData<Boolean>().also {
            continuousAlertEnabled = it
            it.value = preferences.getSharedPreferences(preferences.context).getBoolean("continuous_alert", true)
        }
    }

    fun getLocalNotifications(): MutableLiveData<Boolean> {
        localNotificationsEnabled?.let { return it }
        return MutableLiveData<Boolean>().also {
            localNotificationsEnabled = it
            it.value = preferences.getSharedPreferences(preferences.context).getBoolean("local_notifications", true)
        }
    }

    fun getLostBtConnection(): MutableLiveData<Boolean> {
        lostBtConnectionAlert?.let { return it }
        return MutableLiveData<Boolean>().also {
            lostBtConnectionAlert = it
            it.value = preferences.getSharedPreferences(preferences.context).getBoolean("lost_bt_connection", true)
        }
    }

    /**
     * The JVM name is changed so this public method does not clash with the private setter
     * generated for alarmStatus; Java callers use updateAlarmStatus.
     */
    @JvmName("updateAlarmStatus")
    fun setAlarmStatus(value: Boolean) {
        alarmStatus = value
    }
}

/**
 * Gets preferences from ServiceRegistry with the given context, not from the AppPreferences
 * receiver.
 */
private fun AppPreferences.getSharedPreferences(context: Context) = ServiceRegistry.getPreferences(context)
