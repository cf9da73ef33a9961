/*
 * Builds the four built-in alarm profiles: Submeter, Forestry, Subfoot and RTK. Each is marked not
 * custom and enabled, and carries a fixed id. Each takes its display name from a string resource
 * through the given context. Each maps the same six quality types (differential mode, horizontal
 * RMS, 3D RMS, PDOP mask, satellite count and differential age) to one threshold value. The
 * profiles differ only in those thresholds, from Forestry (any DGNSS, 3 m horizontal, 4
 * satellites) to RTK (RTK fixed only, 3 cm horizontal, 7 satellites, age 10).
 */
package alarm.format

import android.content.Context
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.alarm.DifferentialAgeValueType
import com.belredor.eostoolspro.service.alarm.DifferentialAlarmValueType
import com.belredor.eostoolspro.service.alarm.HRmsLimitAlarmValueType
import com.belredor.eostoolspro.service.alarm.NumberOfSatsValueType
import com.belredor.eostoolspro.service.alarm.PdopMaskAlarmValueType
import com.belredor.eostoolspro.service.alarm._3dRmsLimitAlarmValueType
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import com.belredor.model.alarm.QualityType

/**
 * Every call creates new profile objects and resolves the names again, so the names follow the
 * context's current locale while the alarmId strings stay the same in every language. Submeter and
 * Forestry share the differential mode and the age of 1800 but differ in accuracy, PDOP and
 * satellite limits. Subfoot accepts RTK fixed or float, while RTK accepts only fixed.
 */
fun defaultProfiles(context: Context): List<AlarmConfigProfile> =
    listOf(
        AlarmConfigProfile(
            alarmId = "Submeter_ID",
            profileName = context.getString(R.string.submeter_template_name),
            isCustom = false,
            enabled = true,
            map = mapOf(
                QualityType.DIFFERENTIAL to DifferentialAlarmValueType.Any_DGNSS,
                QualityType.H_RMS_LIMIT to HRmsLimitAlarmValueType._1m,
                QualityType._3D_RMS_LIMIT to _3dRmsLimitAlarmValueType._1_5m,
                QualityType.PDOP_MASK to PdopMaskAlarmValueType._3,
                QualityType.NUMBER_OF_SATS to NumberOfSatsValueType._6,
                QualityType.DIFFERENTIAL_AGE to DifferentialAgeValueType._1800
            )
        ),
        AlarmConfigProfile(
            alarmId = "Forestry_ID",
            profileName = context.getString(R.string.forestry_template_name),
            isCustom = false,
            enabled = true,
            map = mapOf(
                QualityType.DIFFERENTIAL to DifferentialAlarmValueType.Any_DGNSS,
                QualityType.H_RMS_LIMIT to HRmsLimitAlarmValueType._3m,
                QualityType._3D_RMS_LIMIT to _3dRmsLimitAlarmValueType._5m,
                QualityType.PDOP_MASK to PdopMaskAlarmValueType._4,
                QualityType.NUMBER_OF_SATS to NumberOfSatsValueType._4,
                QualityType.DIFFERENTIAL_AGE to DifferentialAgeValueType._1800
            )
        ),
        AlarmConfigProfile(
            alarmId = "Subfoot_ID",
            profileName = context.getString(R.string.subfoot_template_name),
            isCustom = false,
            enabled = true,
            map = mapOf(
                QualityType.DIFFERENTIAL to DifferentialAlarmValueType.RTK_Fixed_Float,
                QualityType.H_RMS_LIMIT to HRmsLimitAlarmValueType._30_cm,
                QualityType._3D_RMS_LIMIT to _3dRmsLimitAlarmValueType._50_cm,
                QualityType.PDOP_MASK to PdopMaskAlarmValueType._3,
                QualityType.NUMBER_OF_SATS to NumberOfSatsValueType._4,
                QualityType.DIFFERENTIAL_AGE to DifferentialAgeValueType._30
            )
        ),
        AlarmConfigProfile(
            alarmId = "RTK_ID",
            profileName = context.getString(R.string.rtk_template_name),
            isCustom = false,
            enabled = true,
            map = mapOf(
                QualityType.DIFFERENTIAL to DifferentialAlarmValueType.RTK_Fixed,
                QualityType.H_RMS_LIMIT to HRmsLimitAlarmValueType._3_cm,
                QualityType._3D_RMS_LIMIT to _3dRmsLimitAlarmValueType._5_cm,
                QualityType.PDOP_MASK to PdopMaskAlarmValueType._3,
                QualityType.NUMBER_OF_SATS to NumberOfSatsValueType._7,
                QualityType.DIFFERENTIAL_AGE to DifferentialAgeValueType._10
            )
        )
    )
