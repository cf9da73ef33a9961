package q2

import alarm.format.alarmValues
import com.belredor.eostoolspro.service.alarm.AlarmsManager
import com.belredor.model.alarm.QualityType

/** The selectable values of each quality type, in slider order. */
object AlarmDefaults {
    fun optionsFor(type: AlarmsManager.QualityType): List<AlarmsManager.AlarmValue> =
        alarmValues(QualityType.valueOf(type.name)).map { AlarmsManager.AlarmValue(it.position, it.value) }
}
