/*
 * These are the 3D RMS limit choices, and isOver3dRmsLimit looks one up by the name that type()
 * returns.
 */
package com.belredor.eostoolspro.service.alarm

import androidx.annotation.Keep

@Keep
enum class _3dRmsLimitAlarmValueType : AlarmSetting {
    Off,
    _3_cm,
    _5_cm,
    _10_cm,
    _15_cm,
    _25_5_cm,
    _30_cm,
    _50_cm,
    _1m,
    _1_5m,
    _2m,
    _3m,
    _5m,
    _10m,
    _25m;

    override fun type() = name
}
