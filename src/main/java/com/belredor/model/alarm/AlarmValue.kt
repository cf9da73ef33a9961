package com.belredor.model.alarm

import androidx.annotation.Keep
import alarms.AlarmSetting

@Keep
data class AlarmValue(val position: Int, val value: AlarmSetting)
