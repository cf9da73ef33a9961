/*
 * These are the differential-age alarm choices; type() returns the constant name, which
 * isDifferentialAgeAlarm turns back into a constant with valueOf.
 */
package com.belredor.eostoolspro.service.alarm

import androidx.annotation.Keep

@Keep
enum class DifferentialAgeValueType : AlarmSetting {
    Off,
    _2,
    _3,
    _4,
    _5,
    _6,
    _7,
    _8,
    _9,
    _10,
    _15,
    _20,
    _25,
    _30,
    _45,
    _60,
    _120,
    _180,
    _240,
    _300,
    _600,
    _900,
    _1200,
    _1500,
    _1800,
    _2400,
    _3600;

    override fun type() = name
}
