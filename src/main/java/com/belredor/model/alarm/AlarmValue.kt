/*
 * Pairs an AlarmSetting with the integer position it belongs to.
 */
package com.belredor.model.alarm

import androidx.annotation.Keep
import com.belredor.eostoolspro.service.alarm.AlarmSetting

@Keep
data class AlarmValue(val position: Int, val value: AlarmSetting)
