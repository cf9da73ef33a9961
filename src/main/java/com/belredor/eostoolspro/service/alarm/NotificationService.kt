/*
 * Watches the reading connection state and each new position, and sounds a tone and posts a
 * notification when a configured alarm first turns on. Connection events go to
 * handleConnectionLostInBackground, and positions reach onPosition through a PositionObserver
 * built with this service. Both paths share alertStates, which records whether each alarm is
 * already on. As a result, a first trigger notifies, and later triggers only sound again when
 * continuous alert is not off. The companion AlarmChecker holds the threshold checks, and each one
 * returns false when alarmActive is false or the selected setting does not name a constant of its
 * own enum.
 */
package com.belredor.eostoolspro.service.alarm

import alarm.format.AlarmNotifier
import alarm.format.AlarmSettings
import alarm.format.PositionObserver
import alarm.format.differentialAgeSeconds
import alarm.format.hRmsLimitToMeters
import alarm.format.numberOfSatsCount
import alarm.format.pdopMaskValue
import alarm.format.rmsLimit3dToMeters
import android.content.Intent
import app.alarm.ui.labelFor
import android.media.AudioManager
import android.media.ToneGenerator
import androidx.lifecycle.LifecycleService
import app.data.DataMessagesCache
import app.service.ReadingController
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.Position.QualityStatus
import com.belredor.model.alarm.QualityType
import ntrip.ConnectionState
import org.koin.android.ext.android.inject
import java.util.Random

/**
 * Service that sounds alarm tones and shows alarm notifications, e.g. when the Bluetooth connection is lost.
 */
class NotificationService : LifecycleService() {

    /**
     * These are injected through Koin on first use, and alarmsManager supplies every threshold and
     * on/off switch read below.
     */
    private val alarmsManager by inject<AlarmSettings>()
    private val observedManager by inject<DataMessagesCache>()
    private val dataSource by inject<ReadingController>()

    /**
     * This is kept as a Lazy object so onDestroy can check isInitialized and skip building a
     * generator only to release it; it plays on the music stream at volume 100.
     */
    private val toneGeneratorLazy = lazy {
        ToneGenerator(AudioManager.STREAM_MUSIC, 100)
    }
    private val toneGenerator by toneGeneratorLazy

    override fun onDestroy() {
        if (toneGeneratorLazy.isInitialized()) {
            toneGenerator.release()
        }
        super.onDestroy()
    }


    /**
     * These are per-alarm "already on" flags, and a missing key reads as false. DataAlert is a
     * data class, so a new DataAlert(type) finds the entry stored under an equal key.
     */
    private val alertStates = LinkedHashMap<AlertKey, Boolean>()


    // Time of the last tone, for debouncing
    private var lastToneTime = -1L
    /**
     * playTone needs a gap strictly greater than this: after a tone at 5000 ms, a call at 6000
     * stays silent and a call at 6001 sounds.
     */
    private val toneDebounceMs = 1000L // Only play tone once per second

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        try {
            // An unavailable connection or a stop that is not manual counts as a lost connection.
            // An OffsetMeasurementValue state clears the lost flag, so the next loss notifies
            // again, and other states change nothing.
            dataSource.stateLiveData.observe(this) { state ->
                when (state) {
                    is ConnectionState.Available -> {
                        if (!state.available) {
                            handleConnectionLostInBackground()
                        }
                    }
                    is ConnectionState.Stopped -> if (!state.manual) handleConnectionLostInBackground()
                    is ConnectionState.OffsetMeasurementValue ->{
                        alertStates[AlertKey.ConnectionLostKey] = false
                    }
                    else -> {}

                }
            }

            observedManager.positionLive.observe(this, PositionObserver(this))
        } catch (e: Exception) {
            // Errors during registration are printed and swallowed, and the service keeps running.
            e.printStackTrace()
        }

        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY
    }

    /**
     * These are the keys for alertStates: one singleton for the connection alarm and one DataAlert
     * for each QualityType.
     */
    sealed class AlertKey {
        object ConnectionLostKey : AlertKey()
        data class DataAlert(val type: QualityType) : AlertKey()
    }

    /**
     * Plays the alarm tone, at most once per second.
     */
    private fun playTone() {
        // Debounce - only play once per second
        if (lastToneTime == -1L || System.currentTimeMillis() - lastToneTime > toneDebounceMs) {
            // The time is stored only when a tone plays, so muted calls do not extend the silence.
            // The value -1 means no tone has played yet, so the first call always sounds.
            lastToneTime = System.currentTimeMillis()

            toneGenerator.startTone(44, 150)
        }
    }

    /**
     * Sounds the alarm for a lost connection and notifies the user the first time it is lost.
     */
    private fun handleConnectionLostInBackground() {
        // Only an explicit false turns this alarm off; a null setting value lets it run.
        if (alarmsManager.getLostBtConnection().value == false) return
        val isAlerted = alertStates[AlertKey.ConnectionLostKey] ?: false

        if (isAlerted) {
            // Already alerted, only sound if continuous alert is enabled
            val isContinuous = alarmsManager.getContinuousAlert().value ?: true
            // A null continuous-alert value counts as on here, which matches the != false checks
            // in onPosition.
            if (isContinuous == true) {
                playTone()
            }
        } else {
            // First time losing connection
            alertStates[AlertKey.ConnectionLostKey] = true
            // The flag is set before the tone plays, so any later loss before a reset only sounds
            // the tone again and posts no new notification.
            playTone()
            val message = getString(R.string.lost_bluetooth_connection_notification_message)
            showNotification(message)
        }
    }
    /**
     * Records the state of a data alert in the given store.
     * @param value true if the alarm condition is met, false otherwise.
     * @param store alert store.
     * @param type alert event type.
     */
    private fun putDataAlert(value: Boolean,
                             store: LinkedHashMap<AlertKey, Boolean>,
                             type: QualityType) {
        // This overwrites any earlier value, so the flag always follows the result for the latest
        // position.
        store[AlertKey.DataAlert(type)] = value
    }

    /**
     * Shows an alarm notification with a random id.
     * @param message notification body.
     */
    private fun showNotification(message: String) {
        // Each call gets a new random id, so notification ids differ except by chance.
        val notifyId = Random().nextInt()
        AlarmNotifier.showAlarmNotification(applicationContext, notifyId, message)
    }



    /**
     * Checks a new position against every alarm; an alarm that turns on sounds and notifies once,
     * and keeps sounding while it stays on if continuous alert is set.
     */
    fun onPosition(position: Position) {
        // All six checks run first, and linkedMapOf keeps this order, which is the order in which
        // tones and notifications are tried. Because of the one-second debounce, later alarms in
        // the same call are normally silent, so usually only the first alarming type in this order
        // plays a tone.
        val checks = linkedMapOf(
            QualityType.DIFFERENTIAL to isDifferentialAlarm(alarmsManager, position.qualityStatus),
            QualityType.H_RMS_LIMIT to isHRmsAlarm(alarmsManager, position.getHRMS()),
            QualityType._3D_RMS_LIMIT to isOver3dRmsLimit(alarmsManager, position.get3DRMS()),
            QualityType.PDOP_MASK to isPdopAlarm(alarmsManager, position.pdop),
            QualityType.NUMBER_OF_SATS to isNumberOfSatsAlarm(alarmsManager, position.satsUsed),
            QualityType.DIFFERENTIAL_AGE to isDifferentialAgeAlarm(alarmsManager, position.differential.age.toInt()),
        )
        // The old flag is read before it is overwritten, which gives the transition. Off to on
        // plays a tone and notifies unless local notifications is false. On to on sounds again
        // only if continuous alert is not false. Any state to off just clears the flag.
        checks.forEach { (type, alarm) ->
            val isAlerted = alertStates[AlertKey.DataAlert(type)] ?: false
            putDataAlert(alarm, alertStates, type)
            if (!alarm) return@forEach
            if (!isAlerted) {
                playTone()
                if (alarmsManager.getLocalNotifications().value != false) showNotification(type.labelFor(this))
            } else if (alarmsManager.getContinuousAlert().value != false) {
                playTone()
            }
        }
    }

    companion object AlarmChecker {
        /**
         * A converted threshold equal to this never raises an alarm.
         */
        private const val ZERO = 0

        /**
         * This fires when fewer satellites are in use than numberOfSatsCount returns; for example,
         * a count of 5 alarms at 4 satellites but not at 5.
         */
        fun isNumberOfSatsAlarm(alarmsManager: AlarmSettings, satsInUse: Int): Boolean {
            if (alarmsManager.alarmActive) {
                val currentSetting = alarmsManager.getSelectedAlarm(QualityType.NUMBER_OF_SATS)
                val alarmAlert = try {
                    // The match is by constant name only, because type() returns the name for
                    // these enums. A name missing from this enum throws IllegalArgumentException,
                    // which is caught here and means no alarm. The other checks below use the same
                    // lookup.
                    NumberOfSatsValueType.valueOf(currentSetting.value.type())
                } catch (er: IllegalArgumentException) {
                    null
                }

                if (alarmAlert != null) {
                    val alertValue = alarmAlert.numberOfSatsCount()
                    if (alertValue != ZERO && satsInUse < alertValue)
                        return true
                }
            }
            return false
        }

        /**
         * This fires when pdop reaches the threshold, inclusive; for example, a mask value of 4
         * alarms at a pdop of 4.0.
         */
        fun isPdopAlarm(alarmsManager: AlarmSettings, pdop: Float): Boolean {
            if (alarmsManager.alarmActive) {
                val currentSetting = alarmsManager.getSelectedAlarm(QualityType.PDOP_MASK)
                val alarmAlert = try {
                    PdopMaskAlarmValueType.valueOf(currentSetting.value.type())
                } catch (er: IllegalArgumentException) {
                    null
                }

                if (alarmAlert != null) {
                    val alertValue = alarmAlert.pdopMaskValue()
                    if (alertValue != ZERO && pdop >= alertValue)
                        return true
                }
            }
            return false
        }

        fun isHRmsAlarm(alarmsManager: AlarmSettings, hRms: Double): Boolean {
            if (alarmsManager.alarmActive) {
                val currentSetting = alarmsManager.getSelectedAlarm(QualityType.H_RMS_LIMIT)
                val alarmAlert = try {
                    HRmsLimitAlarmValueType.valueOf(currentSetting.value.type())
                } catch (er: IllegalArgumentException) {
                    null
                }

                if (alarmAlert != null) {
                    // The helper's result is divided by 100 before the comparison. For example,
                    // 5.0 becomes 0.05, and an hRms of 0.05 or more raises the alarm.
                    val alertValue = hRmsLimitToMeters(alarmAlert) / 100
                    if (alertValue != 0.0 && hRms >= alertValue)
                        return true
                }
            }
            return false
        }

        /**
         * The pdop parameter receives position.get3DRMS() from onPosition. The comparison is
         * inclusive, as in isHRmsAlarm, and the rmsLimit3dToMeters result is divided by 100.
         */
        fun isOver3dRmsLimit(alarmsManager: AlarmSettings, pdop: Double): Boolean {
            if (alarmsManager.alarmActive) {
                val currentSetting = alarmsManager.getSelectedAlarm(QualityType._3D_RMS_LIMIT)
                val alarmAlert = try {
                    _3dRmsLimitAlarmValueType.valueOf(currentSetting.value.type())
                } catch (er: IllegalArgumentException) {
                    null
                }

                if (alarmAlert != null) {
                    val alertValue = rmsLimit3dToMeters(alarmAlert) / 100
                    if (alertValue != 0.0 && pdop >= alertValue)
                        return true
                }
            }
            return false
        }

        /**
         * This alarms when the fix quality is below the chosen level. Any_DGNSS accepts DgpsFix,
         * PpsFix, FloatRtk or Rtk; RTK_Fixed_Float accepts FloatRtk or Rtk; RTK_Fixed accepts only
         * Rtk. For example, FloatRtk raises an alarm only under RTK_Fixed.
         */
        fun isDifferentialAlarm(alarmsManager: AlarmSettings, qualityStatus: QualityStatus): Boolean {
            if (alarmsManager.alarmActive) {
                val currentSetting = alarmsManager.getSelectedAlarm(QualityType.DIFFERENTIAL)
                val alarmAlert = try {
                    DifferentialAlarmValueType.valueOf(currentSetting.value.type())
                } catch (er: IllegalArgumentException) {
                    null
                }

                if (alarmAlert != null) {
                    when (alarmAlert) {
                        DifferentialAlarmValueType.Any_DGNSS -> {
                            if (qualityStatus != QualityStatus.DgpsFix
                                && qualityStatus != QualityStatus.Rtk
                                && qualityStatus != QualityStatus.PpsFix
                                && qualityStatus != QualityStatus.FloatRtk) {
                                return true
                            }
                        }
                        DifferentialAlarmValueType.RTK_Fixed_Float -> {
                            if (qualityStatus != QualityStatus.Rtk && qualityStatus != QualityStatus.FloatRtk)
                                return true
                        }
                        DifferentialAlarmValueType.RTK_Fixed -> {
                            if (qualityStatus != QualityStatus.Rtk)
                                return true
                        }
                        DifferentialAlarmValueType.Off -> return false
                    }
                }
            }
            return false
        }

        /**
         * This fires when age reaches the configured number of seconds, inclusive; for example, a
         * 10-second setting alarms at an age of 10.
         */
        fun isDifferentialAgeAlarm(alarmsManager: AlarmSettings, age: Int): Boolean {
            if (alarmsManager.alarmActive) {
                val currentSetting = alarmsManager.getSelectedAlarm(QualityType.DIFFERENTIAL_AGE)
                val alarmAlert = try {
                    DifferentialAgeValueType.valueOf(currentSetting.value.type())
                } catch (er: IllegalArgumentException) {
                    null
                }

                if (alarmAlert != null) {
                    val alertValue = alarmAlert.differentialAgeSeconds()
                    if (alertValue != ZERO && age >= alertValue)
                        return true
                }
            }
            return false
        }

        /**
         * onStartCommand registers the observers after this start.
         */
        fun startService(context: android.content.Context) {
            context.startService(Intent(context, NotificationService::class.java))
        }

        fun stopService(context: android.content.Context) {
            context.stopService(Intent(context, NotificationService::class.java))
        }
    }
}
