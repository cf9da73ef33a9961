/*
 * These are fix-level choices for the differential alarm, which isDifferentialAlarm evaluates.
 */
package com.belredor.eostoolspro.service.alarm

import androidx.annotation.Keep

@Keep
enum class DifferentialAlarmValueType : AlarmSetting {
    Off,
    Any_DGNSS,
    RTK_Fixed_Float,
    RTK_Fixed;

    override fun type() = name
}
