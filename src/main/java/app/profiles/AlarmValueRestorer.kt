/*
 * Gson deserializer that turns a stored string back into an AlarmSetting. It searches the alarm
 * values of six quality types for one whose type() equals that string.
 */
package app.profiles

import com.belredor.eostoolspro.service.alarm.AlarmSetting
import alarm.format.alarmValues
import com.belredor.model.alarm.QualityType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AlarmValueRestorer : JsonDeserializer<AlarmSetting> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AlarmSetting {
        // The map is rebuilt on every call. mapOf keeps insertion order, so DIFFERENTIAL is
        // searched first and wins if two types share a string.
        val limits = mapOf(
            QualityType.DIFFERENTIAL to QualityType.DIFFERENTIAL.alarmValues(),
            QualityType.H_RMS_LIMIT to QualityType.H_RMS_LIMIT.alarmValues(),
            QualityType._3D_RMS_LIMIT to QualityType._3D_RMS_LIMIT.alarmValues(),
            QualityType.PDOP_MASK to QualityType.PDOP_MASK.alarmValues(),
            QualityType.NUMBER_OF_SATS to QualityType.NUMBER_OF_SATS.alarmValues(),
            QualityType.DIFFERENTIAL_AGE to QualityType.DIFFERENTIAL_AGE.alarmValues(),
        )

        limits.forEach {
            // The stored string is matched against the type of each known alarm value
            val alarmValue = it.value.firstOrNull { value -> value.value.type() == (json.asString ?: "") }
            if (alarmValue != null) return alarmValue.value
        }
        // Reached when no listed alarm value matches, so any new alarm value type must be added to
        // the map above or restoring fails.
        throw RuntimeException("Can not restore AlarmValueType from the preferences. Please add new alarm config to the AlarmValueLimits")
    }
}
