/*
 * An immutable alarm profile. profileName and alarmId become the base profile's name and id, and
 * it also holds custom and enabled flags and one setting per quality type.
 */
package com.belredor.eostoolspro.ui.config.alarm

import androidx.annotation.Keep
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.model.alarm.QualityType
import com.belredor.eostoolspro.service.alarm.AlarmSetting

@Keep
data class AlarmConfigProfile(
    val alarmId: String,
    val profileName: String,
    val isCustom: Boolean,
    val enabled: Boolean,
    val map: Map<QualityType, AlarmSetting>
) : BaseProfilesManager.Profile(
    name = profileName,
    id = alarmId,
) {
    companion object {
        const val CUSTOM_ID = "CUSTOM_ID"
    }
}
