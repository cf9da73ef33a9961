package app.ui.zalbelor

import app.format.DmsJoiner
import app.gnss.model.GnssFormatUtils
import com.belredor.eostoolspro.ui.settings.zalbelor.ProjectionDDMMSS
import com.belredor.model.zalbelor.ComputeShiftUnit
import kotlin.math.absoluteValue

/**
 * Pad a DMS component with leading zeros. With [isLatitude] set, degrees are padded to three digits,
 * otherwise to two; minutes and the whole part of the seconds are padded to two digits.
 */
fun padDmsPart(value: String, isLatitude: Boolean, type: ProjectionDDMMSS): String {
    // Only the width is checked, never the sign or the range. For example, with isLatitude "5"
    // becomes "005" and "45" becomes "045".
    var result = value
    if (isLatitude) {
        when (type) {
            ProjectionDDMMSS.Degree -> {
                when {
                    value.length == 1 -> result = "00${value}"
                    value.length == 2 -> result = "0${value}"
                }
            }
            ProjectionDDMMSS.Minute -> {
                when {
                    value.length == 1 -> result = "0${value}"
                }
            }
            ProjectionDDMMSS.Second -> {
                when {
                    // Only the whole part before the dot is counted, so "7.25" becomes "07.25". A
                    // non-numeric whole part throws NumberFormatException.
                    value.split(".")[0].toInt().toString().length == 1 -> result = "0${value}"
                }
            }
        }
    } else {
        when (type) {
            ProjectionDDMMSS.Degree -> {
                if (value.length == 1) {
                    result = "0${value}"
                }
            }
            ProjectionDDMMSS.Minute -> {
                if (value.length == 1) {
                    result = "0${value}"
                }
            }
            ProjectionDDMMSS.Second -> {
                if (value.split(".")[0].toInt().toString().length == 1) {
                    result = "0${value}"
                }
            }
        }
    }
    return result
}

/**
 * Helper to strip unit symbols from a value for parsing.
 * A symbol is only cut off when it stands after the fifth character; an empty value gives "0.0".
 */
fun stripUnitSymbols(value: String): String {
    // Empty input gives "0.0", so callers that parse the result get zero.
    if (value.isEmpty()) return "0.0"
    val searchChars = listOf('m', '"', '\u00B0')
    var result = value
    // Each symbol cuts from the original value, not from the previous result. When several symbols
    // qualify, the last one in list order decides the result.
    searchChars.forEach { symbol ->
        if (value.contains(symbol, true)) {
            val index = value.indexOfFirst { it == symbol }
            // A symbol at index 4 or lower is kept, so "12°" is returned unchanged.
            if (index > 4) {
                result = value.substring(0, index)
            }
        }
    }
    return result
}

/**
 * Converts a degree value (unit symbols allowed) to seconds.
 */
fun dmsToSeconds(value: String): Double {
    return if (value.isNotEmpty()) {
        // Degrees to arc seconds, e.g. "0.00125" gives 4.5.
        stripUnitSymbols(value.trim()).trimEnd('m', '"', '\u00B0').trim().toDouble() * 3600
    } else 0.0
}

/**
 * Converts a value in seconds to degrees.
 */
fun secondsToDegrees(value: String): Double {
    // Arc seconds to degrees, e.g. "4.5" gives 0.00125. Non-numeric text throws
    // NumberFormatException.
    return if (value.isNotEmpty()) {
        (value.toDouble() / 3600)
    } else 0.0
}

/**
 * Converts a shift value string to a formatted DD/DMS display string based on the [ComputeShiftUnit].
 *
 * @param value The input string: DMS text when converting to [ComputeShiftUnit.DD_dddddddd],
 *              decimal degrees when converting to [ComputeShiftUnit.DD_mm_ss_sss].
 * @param unit  The target [ComputeShiftUnit] to convert to.
 * @param isLatitude When true, the degrees take three digits, otherwise two.
 * @return Formatted string representation of the shift value.
 */
fun formatShift(value: String, unit: ComputeShiftUnit, isLatitude: Boolean): String {
    val degreeDigits = if (isLatitude) 3 else 2
    return when (unit) {
        ComputeShiftUnit.DD_dddddddd -> {
            val raw = stripUnitSymbols(value)
            // Fixed-width layout: degrees are the first degreeDigits characters, minutes start at
            // index 4 and seconds at degreeDigits + 6. Shorter text throws
            // StringIndexOutOfBoundsException.
            val deg = raw.substring(0, degreeDigits).trim().toInt()
            val min = raw.substring(4, degreeDigits + 4).trim()
            val sec = raw.substring(degreeDigits + 6).trim()
            // E.g. 10° 30' 36" gives 10 + 30/60 + 36/3600 = 10.51.
            val finalValue = min.toDouble() / 60 + deg
            // Limit to 8 decimal places.
            var result = GnssFormatUtils.formatFixed(sec.toDouble() / 3600 + finalValue, 8).toString()
            // Ensure integral part is correctly padded
            if (result.length == 11) {
                // Only a result of exactly 11 characters is padded; any other length is returned
                // as is.
                if (isLatitude) {
                    if (result.split(".")[0].length == 1) {
                        result = "00${result}"
                    } else if (result.split(".")[0].length == 2) {
                        result = "0${result}"
                    }
                } else {
                    if (result.split(".")[0].length == 1) {
                        result = "0${result}"
                    }
                }
            }
            result
        }
        ComputeShiftUnit.DD_mm_ss_sss -> {
            val actualValue = stripUnitSymbols(value)
            // toInt truncates toward zero, so the degrees and the fraction share the input's sign.
            val integralPart = actualValue.toDouble().toInt()
            val fracPart = actualValue.toDouble() - integralPart.toDouble()
            val minutes = (fracPart * 60).toInt().absoluteValue
            // E.g. 10.51 gives 10°, 30' (0.51 × 60 = 30.6, truncated) and (10.51 − 10 − 0.5) ×
            // 3600 = 36". The joined text holds absolute values only and carries no sign.
            val seconds = (actualValue.toDouble().absoluteValue - integralPart.absoluteValue - minutes / 60.0).times(3600)
            val secondsFormatted = GnssFormatUtils.formatFixed(seconds, 5)
            DmsJoiner.join(
                padDmsPart(integralPart.absoluteValue.toString(), isLatitude, ProjectionDDMMSS.Degree),
                padDmsPart(minutes.toString(), isLatitude, ProjectionDDMMSS.Minute),
                padDmsPart(secondsFormatted.toString(), isLatitude, ProjectionDDMMSS.Second)
            )
        }
    }
}

@JvmName("stripUnitSymbolsOf")
fun String.stripUnitSymbols(): String = stripUnitSymbols(this)

@JvmName("formatShiftOf")
fun String.formatShift(unit: ComputeShiftUnit, isLatitude: Boolean): String = formatShift(this, unit, isLatitude)
