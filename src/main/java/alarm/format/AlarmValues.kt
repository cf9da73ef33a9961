package alarm.format

import android.content.Context
import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.alarm.DifferentialAgeValueType
import com.belredor.eostoolspro.service.alarm.DifferentialAlarmValueType
import com.belredor.eostoolspro.service.alarm.HRmsLimitAlarmValueType
import com.belredor.eostoolspro.service.alarm.NumberOfSatsValueType
import com.belredor.eostoolspro.service.alarm.PdopMaskAlarmValueType
import com.belredor.eostoolspro.service.alarm._3dRmsLimitAlarmValueType
import com.belredor.model.alarm.AlarmValue
import com.belredor.model.alarm.QualityType
import com.belredor.model.settings.UnitType
import com.belredor.eostoolspro.service.alarm.AlarmSetting
import java.text.DecimalFormat

/**
 * Builds the selectable options for one quality type as a fresh list, each tagged with a
 * zero-based position equal to its list index, with the Off constant always at position 0. The
 * `when` has no else branch, so adding a QualityType entry stops compilation until a list is added
 * here and a branch is added in alarmValueText.
 */
fun alarmValues(type: QualityType): List<AlarmValue> =
    when (type) {
        // Four options, ordered from off through any differential fix to RTK fixed only.
        QualityType.DIFFERENTIAL ->
            listOf(
                AlarmValue(0, DifferentialAlarmValueType.Off),
                AlarmValue(1, DifferentialAlarmValueType.Any_DGNSS),
                AlarmValue(2, DifferentialAlarmValueType.RTK_Fixed_Float),
                AlarmValue(3, DifferentialAlarmValueType.RTK_Fixed)
            )
        // Fifteen limits ordered from smallest to largest; hRmsLimitToMeters turns each constant
        // into the number that formatDistance prints.
        QualityType.H_RMS_LIMIT ->
            listOf(
                AlarmValue(0, HRmsLimitAlarmValueType.Off),
                AlarmValue(1, HRmsLimitAlarmValueType._3_cm),
                AlarmValue(2, HRmsLimitAlarmValueType._5_cm),
                AlarmValue(3, HRmsLimitAlarmValueType._10_cm),
                AlarmValue(4, HRmsLimitAlarmValueType._15_cm),
                AlarmValue(5, HRmsLimitAlarmValueType._25_5_cm),
                AlarmValue(6, HRmsLimitAlarmValueType._30_cm),
                AlarmValue(7, HRmsLimitAlarmValueType._50_cm),
                AlarmValue(8, HRmsLimitAlarmValueType._1m),
                AlarmValue(9, HRmsLimitAlarmValueType._1_5m),
                AlarmValue(10, HRmsLimitAlarmValueType._2m),
                AlarmValue(11, HRmsLimitAlarmValueType._3m),
                AlarmValue(12, HRmsLimitAlarmValueType._5m),
                AlarmValue(13, HRmsLimitAlarmValueType._10m),
                AlarmValue(14, HRmsLimitAlarmValueType._25m)
            )
        // Uses the same fifteen positions and steps as the horizontal list, so a given position
        // means the same limit size in both lists.
        QualityType._3D_RMS_LIMIT ->
            listOf(
                AlarmValue(0, _3dRmsLimitAlarmValueType.Off),
                AlarmValue(1, _3dRmsLimitAlarmValueType._3_cm),
                AlarmValue(2, _3dRmsLimitAlarmValueType._5_cm),
                AlarmValue(3, _3dRmsLimitAlarmValueType._10_cm),
                AlarmValue(4, _3dRmsLimitAlarmValueType._15_cm),
                AlarmValue(5, _3dRmsLimitAlarmValueType._25_5_cm),
                AlarmValue(6, _3dRmsLimitAlarmValueType._30_cm),
                AlarmValue(7, _3dRmsLimitAlarmValueType._50_cm),
                AlarmValue(8, _3dRmsLimitAlarmValueType._1m),
                AlarmValue(9, _3dRmsLimitAlarmValueType._1_5m),
                AlarmValue(10, _3dRmsLimitAlarmValueType._2m),
                AlarmValue(11, _3dRmsLimitAlarmValueType._3m),
                AlarmValue(12, _3dRmsLimitAlarmValueType._5m),
                AlarmValue(13, _3dRmsLimitAlarmValueType._10m),
                AlarmValue(14, _3dRmsLimitAlarmValueType._25m)
            )
        // After Off, position n holds the constant named n + 1; for example, position 1 is _2 and
        // position 9 is _10.
        QualityType.PDOP_MASK ->
            listOf(
                AlarmValue(0, PdopMaskAlarmValueType.Off),
                AlarmValue(1, PdopMaskAlarmValueType._2),
                AlarmValue(2, PdopMaskAlarmValueType._3),
                AlarmValue(3, PdopMaskAlarmValueType._4),
                AlarmValue(4, PdopMaskAlarmValueType._5),
                AlarmValue(5, PdopMaskAlarmValueType._6),
                AlarmValue(6, PdopMaskAlarmValueType._7),
                AlarmValue(7, PdopMaskAlarmValueType._8),
                AlarmValue(8, PdopMaskAlarmValueType._9),
                AlarmValue(9, PdopMaskAlarmValueType._10)
            )
        // After Off, position n holds the constant named n + 2; for example, position 1 is _3 and
        // position 8 is _10.
        QualityType.NUMBER_OF_SATS ->
            listOf(
                AlarmValue(0, NumberOfSatsValueType.Off),
                AlarmValue(1, NumberOfSatsValueType._3),
                AlarmValue(2, NumberOfSatsValueType._4),
                AlarmValue(3, NumberOfSatsValueType._5),
                AlarmValue(4, NumberOfSatsValueType._6),
                AlarmValue(5, NumberOfSatsValueType._7),
                AlarmValue(6, NumberOfSatsValueType._8),
                AlarmValue(7, NumberOfSatsValueType._9),
                AlarmValue(8, NumberOfSatsValueType._10)
            )
        // The positions here run from 0 to 26, one entry per list slot.
        QualityType.DIFFERENTIAL_AGE ->
            listOf(
                AlarmValue(0, DifferentialAgeValueType.Off),
                AlarmValue(1, DifferentialAgeValueType._2),
                AlarmValue(2, DifferentialAgeValueType._3),
                AlarmValue(3, DifferentialAgeValueType._4),
                AlarmValue(4, DifferentialAgeValueType._5),
                AlarmValue(5, DifferentialAgeValueType._6),
                AlarmValue(6, DifferentialAgeValueType._7),
                AlarmValue(7, DifferentialAgeValueType._8),
                AlarmValue(8, DifferentialAgeValueType._9),
                AlarmValue(9, DifferentialAgeValueType._10),
                AlarmValue(10, DifferentialAgeValueType._15),
                AlarmValue(11, DifferentialAgeValueType._20),
                AlarmValue(12, DifferentialAgeValueType._25),
                AlarmValue(13, DifferentialAgeValueType._30),
                AlarmValue(14, DifferentialAgeValueType._45),
                AlarmValue(15, DifferentialAgeValueType._60),
                AlarmValue(16, DifferentialAgeValueType._120),
                AlarmValue(17, DifferentialAgeValueType._180),
                AlarmValue(18, DifferentialAgeValueType._240),
                AlarmValue(19, DifferentialAgeValueType._300),
                AlarmValue(20, DifferentialAgeValueType._600),
                AlarmValue(21, DifferentialAgeValueType._900),
                AlarmValue(22, DifferentialAgeValueType._1200),
                AlarmValue(23, DifferentialAgeValueType._1500),
                AlarmValue(24, DifferentialAgeValueType._1800),
                AlarmValue(25, DifferentialAgeValueType._2400),
                AlarmValue(26, DifferentialAgeValueType._3600)
            )
    }

/** The selectable options of this quality type, as [alarmValues]. */
@JvmName("alarmValuesOf")
fun QualityType.alarmValues(): List<AlarmValue> = alarmValues(this)

// Returned values are in centimeters.
fun hRmsLimitToMeters(type: HRmsLimitAlarmValueType): Double =
    when (type) {
        // Off gives 0.0, and alarmValueText reads exactly 0.0 as the marker for showing the off
        // text.
        HRmsLimitAlarmValueType.Off -> 0.0
        HRmsLimitAlarmValueType._3_cm -> 3.0
        HRmsLimitAlarmValueType._5_cm -> 5.0
        HRmsLimitAlarmValueType._10_cm -> 10.0
        HRmsLimitAlarmValueType._15_cm -> 15.0
        // This is the only limit that is not a whole number; with the "0.##" pattern it prints as
        // "25.5" followed by the centimeter unit.
        HRmsLimitAlarmValueType._25_5_cm -> 25.5
        HRmsLimitAlarmValueType._30_cm -> 30.0
        HRmsLimitAlarmValueType._50_cm -> 50.0
        // From here on the limits are whole meters times 100; for example, _1_5m gives 150.0,
        // which formatDistance shows as 1.5 in metric.
        HRmsLimitAlarmValueType._1m -> 100.0
        HRmsLimitAlarmValueType._1_5m -> 150.0
        HRmsLimitAlarmValueType._2m -> 200.0
        HRmsLimitAlarmValueType._3m -> 300.0
        HRmsLimitAlarmValueType._5m -> 500.0
        HRmsLimitAlarmValueType._10m -> 1000.0
        HRmsLimitAlarmValueType._25m -> 2500.0
    }

// Returned values are in centimeters.
fun rmsLimit3dToMeters(type: _3dRmsLimitAlarmValueType): Double =
    when (type) {
        // Gives the same number for each constant as hRmsLimitToMeters does for its constant of
        // the same name.
        _3dRmsLimitAlarmValueType.Off -> 0.0
        _3dRmsLimitAlarmValueType._3_cm -> 3.0
        _3dRmsLimitAlarmValueType._5_cm -> 5.0
        _3dRmsLimitAlarmValueType._10_cm -> 10.0
        _3dRmsLimitAlarmValueType._15_cm -> 15.0
        _3dRmsLimitAlarmValueType._25_5_cm -> 25.5
        _3dRmsLimitAlarmValueType._30_cm -> 30.0
        _3dRmsLimitAlarmValueType._50_cm -> 50.0
        _3dRmsLimitAlarmValueType._1m -> 100.0
        _3dRmsLimitAlarmValueType._1_5m -> 150.0
        _3dRmsLimitAlarmValueType._2m -> 200.0
        _3dRmsLimitAlarmValueType._3m -> 300.0
        _3dRmsLimitAlarmValueType._5m -> 500.0
        _3dRmsLimitAlarmValueType._10m -> 1000.0
        _3dRmsLimitAlarmValueType._25m -> 2500.0
    }

/**
 * Turns the setting's stored constant name into display text for the given quality type. It parses
 * the name with enumValueOf into that type's enum, maps it to a number or string, and shows the
 * off text when the number is 0. The outer `when` has no else branch, so each QualityType needs a
 * branch here.
 */
fun AlarmSetting.alarmValueText(
    type: QualityType,
    context: Context,
    unitType: UnitType
): String =
    when (type) {
        // enumValueOf needs an exact, case-sensitive match on the constant name and throws
        // IllegalArgumentException otherwise; the catch turns a stored name that does not match
        // into null instead of a crash.
        QualityType.DIFFERENTIAL -> when (try {
            enumValueOf<DifferentialAlarmValueType>(this.type())
        } catch (e: IllegalArgumentException) {
            null
        }) {
            DifferentialAlarmValueType.Off -> context.getString(R.string.off_alarm_value)
            DifferentialAlarmValueType.Any_DGNSS -> context.getString(R.string.any_dgnss_alarm_value)
            DifferentialAlarmValueType.RTK_Fixed_Float -> context.getString(R.string.rtk_fixed_float_alarm_value)
            DifferentialAlarmValueType.RTK_Fixed -> context.getString(R.string.rtk_fixed_alarm_value)
            // An unparseable name shows "-" here, whereas the other quality types fall back to the
            // off text.
            null -> "-"
        }
        QualityType.H_RMS_LIMIT -> {
            // The safe call skips the mapping when parsing failed, and the elvis turns that case
            // into 0.0, which the check below treats like Off.
            val meters =
                try {
                    enumValueOf<HRmsLimitAlarmValueType>(this.type())
                } catch (e: IllegalArgumentException) {
                    null
                }?.let(::hRmsLimitToMeters) ?: 0.0
            // Both Off and an unparseable name reach 0.0, and the mapping returns that literal, so
            // exact equality catches them.
            if (meters == 0.0) {
                context.getString(R.string.off_alarm_value)
            } else {
                // The number is in centimeters; for example, _3_cm gives 3.0, which shows as "3"
                // with the centimeter unit in metric.
                formatDistance(meters, context, unitType)
            }
        }
        // Same flow as the horizontal branch, but with the 3D enum and rmsLimit3dToMeters.
        QualityType._3D_RMS_LIMIT -> {
            val meters =
                try {
                    enumValueOf<_3dRmsLimitAlarmValueType>(this.type())
                } catch (e: IllegalArgumentException) {
                    null
                }?.let(::rmsLimit3dToMeters) ?: 0.0
            if (meters == 0.0) {
                context.getString(R.string.off_alarm_value)
            } else {
                formatDistance(meters, context, unitType)
            }
        }
        QualityType.PDOP_MASK -> {
            // pdopMaskValue is declared on the nullable type, so the parse result, null included,
            // is passed straight in without a safe call.
            val value = try {
                enumValueOf<PdopMaskAlarmValueType>(this.type())
            } catch (e: IllegalArgumentException) {
                null
            }.pdopMaskValue()
            // Zero covers both the Off constant and a name that failed to parse.
            if (value == 0) {
                context.getString(R.string.off_alarm_value)
            } else {
                // The mask number is shown as a plain integer with no unit text.
                value.toString()
            }
        }
        QualityType.NUMBER_OF_SATS -> {
            // numberOfSatsCount also accepts null and returns 0 for it, so a failed parse falls
            // into the off text below.
            val value = try {
                enumValueOf<NumberOfSatsValueType>(this.type())
            } catch (e: IllegalArgumentException) {
                null
            }.numberOfSatsCount()
            if (value == 0) {
                context.getString(R.string.off_alarm_value)
            } else {
                value.toString()
            }
        }
        // Same parse-then-map flow, using differentialAgeSeconds.
        QualityType.DIFFERENTIAL_AGE -> {
            val value = try {
                enumValueOf<DifferentialAgeValueType>(this.type())
            } catch (e: IllegalArgumentException) {
                null
            }.differentialAgeSeconds()
            if (value == 0) {
                context.getString(R.string.off_alarm_value)
            } else {
                // Prints the bare integer; for example, _120 shows as "120" with no unit text.
                value.toString()
            }
        }
    }

// The distance is given in centimeters.
fun formatDistance(
    distance: Double,
    context: Context,
    type: UnitType
): String {
    // The pattern prints at least one integer digit and at most two fraction digits, dropping
    // trailing zeros, so 3.0 prints as "3" and 25.5 as "25.5". The decimal separator follows the
    // default locale.
    val formatter = DecimalFormat("0.##")
    return when (type) {
        UnitType.METRIC ->
            if (distance < 100) {
                formatter.format(distance) + " " + context.getString(R.string.short_cm_unit_type)
            } else {
                // Dividing by 100 turns centimeters into meters; for example, 2500.0 prints as
                // "25" with the metric unit.
                formatter.format(distance / 100) + " " + context.getString(R.string.short_metric_unit_type)
            }
        // Imperial has no small-unit branch: every value is converted from centimeters to meters,
        // then to feet, and printed with the feet unit.
        UnitType.IMPERIAL -> formatter.format(GnssFormatUtils.metersToFeet(distance / 100)) + " " + context.getString(R.string.short_feet_unit_type)
    }
}

/**
 * Returns the number in the constant's name, with Off and null both giving 0, so a failed parse
 * passed straight in reads the same as Off.
 */
fun DifferentialAgeValueType?.differentialAgeSeconds(): Int =
    when (this) {
        DifferentialAgeValueType.Off -> 0
        DifferentialAgeValueType._2 -> 2
        DifferentialAgeValueType._3 -> 3
        DifferentialAgeValueType._4 -> 4
        DifferentialAgeValueType._5 -> 5
        DifferentialAgeValueType._6 -> 6
        DifferentialAgeValueType._7 -> 7
        DifferentialAgeValueType._8 -> 8
        DifferentialAgeValueType._9 -> 9
        DifferentialAgeValueType._10 -> 10
        DifferentialAgeValueType._15 -> 15
        DifferentialAgeValueType._20 -> 20
        DifferentialAgeValueType._25 -> 25
        DifferentialAgeValueType._30 -> 30
        DifferentialAgeValueType._45 -> 45
        DifferentialAgeValueType._60 -> 60
        DifferentialAgeValueType._120 -> 120
        DifferentialAgeValueType._180 -> 180
        DifferentialAgeValueType._240 -> 240
        DifferentialAgeValueType._300 -> 300
        DifferentialAgeValueType._600 -> 600
        DifferentialAgeValueType._900 -> 900
        DifferentialAgeValueType._1200 -> 1200
        DifferentialAgeValueType._1500 -> 1500
        DifferentialAgeValueType._1800 -> 1800
        DifferentialAgeValueType._2400 -> 2400
        DifferentialAgeValueType._3600 -> 3600
        // This null branch lets callers pass a failed enumValueOf result without a null check
        // first.
        null -> 0
    }

/**
 * Returns the count in the constant's name, from 3 to 10, or 0 for Off and for null.
 */
fun NumberOfSatsValueType?.numberOfSatsCount(): Int =
    when (this) {
        NumberOfSatsValueType.Off -> 0
        NumberOfSatsValueType._3 -> 3
        NumberOfSatsValueType._4 -> 4
        NumberOfSatsValueType._5 -> 5
        NumberOfSatsValueType._6 -> 6
        NumberOfSatsValueType._7 -> 7
        NumberOfSatsValueType._8 -> 8
        NumberOfSatsValueType._9 -> 9
        NumberOfSatsValueType._10 -> 10
        null -> 0
    }

/**
 * Returns the mask number in the constant's name, from 2 to 10, or 0 for Off and for null;
 * alarmValueText shows the off text for 0.
 */
fun PdopMaskAlarmValueType?.pdopMaskValue(): Int =
    when (this) {
        PdopMaskAlarmValueType.Off -> 0
        PdopMaskAlarmValueType._2 -> 2
        PdopMaskAlarmValueType._3 -> 3
        PdopMaskAlarmValueType._4 -> 4
        PdopMaskAlarmValueType._5 -> 5
        PdopMaskAlarmValueType._6 -> 6
        PdopMaskAlarmValueType._7 -> 7
        PdopMaskAlarmValueType._8 -> 8
        PdopMaskAlarmValueType._9 -> 9
        PdopMaskAlarmValueType._10 -> 10
        null -> 0
    }

/**
 * This function and the extension above both take an AlarmSetting, QualityType, Context and
 * UnitType at the JVM level. The distinct JVM name keeps their compiled signatures from clashing.
 * It simply forwards to the extension.
 */
@JvmName("alarmValueTextOf")
fun alarmValueText(setting: AlarmSetting, type: QualityType, context: Context, unitType: UnitType): String =
    setting.alarmValueText(type, context, unitType)
