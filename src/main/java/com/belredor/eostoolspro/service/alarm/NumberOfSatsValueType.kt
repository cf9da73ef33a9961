/*
 * These are the minimum-satellite choices, matched by name in isNumberOfSatsAlarm.
 */
package com.belredor.eostoolspro.service.alarm

import androidx.annotation.Keep

@Keep
enum class NumberOfSatsValueType : AlarmSetting {
    Off,
    _3,
    _4,
    _5,
    _6,
    _7,
    _8,
    _9,
    _10;

    override fun type() = name
}
