/*
 * Converts a correction's to-minus-from difference into display text for the chosen unit type and
 * passes it to the setter. Both values are parsed as BigDecimal, so the subtraction is exact
 * before the result becomes a Double. Latitude and longitude are written in degrees to 8 decimals
 * or in seconds to 5. Altitude is passed as a plain Double string in both unit types. Other unit
 * or correction types call nothing.
 */
package app.ui.zalbelor

import app.gnss.model.GnssFormatUtils
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType
import java.math.BigDecimal

/**
 * Computes the shift between the correction's target and source values and passes it,
 * formatted for the unit type, to [setter].
 */
fun applyCorrection(
    correction: Correction,
    correctionType: CorrectionType,
    dType: ZalbeLorUnitType,
    setter: (String) -> Unit
) {
    when (dType) {
        ZalbeLorUnitType.DD_dddddddd -> {
            // BigDecimal(String) throws NumberFormatException for text that is not a plain number,
            // and nothing here catches it.
            val to = BigDecimal(correction.to)
            val from = BigDecimal(correction.from)
            when (correctionType) {
                // Degrees are rounded to 8 decimals. A null result from formatFixed leaves the
                // field untouched.
                CorrectionType.LATITUDE -> {
                    GnssFormatUtils.formatFixed((to - from).toDouble(), 8)?.let { setter.invoke(it) }
                }
                CorrectionType.LONGITUDE -> {
                    GnssFormatUtils.formatFixed((to - from).toDouble(), 8)?.let { setter.invoke(it) }
                }
                CorrectionType.ALTITUDE -> {
                    // Altitude is neither scaled nor rounded: to 12.5 and from 10 give "2.5".
                    setter.invoke((to - from).toDouble().toString())
                }
                else -> {}
            }
        }
        ZalbeLorUnitType.SS_sss -> {
            val to = BigDecimal(correction.to)
            val from = BigDecimal(correction.from)
            when (correctionType) {
                CorrectionType.LATITUDE -> {
                    // Degrees become seconds: a difference of 0.0025 degrees gives 9.0.
                    val shift = (to - from).toDouble() * 3600
                    // A zero shift skips formatFixed and is written as "0.0".
                    if (shift == 0.0) {
                        setter.invoke(shift.toString())
                    } else {
                        GnssFormatUtils.formatFixed(shift, 5)?.let { setter.invoke(it) }
                    }
                }
                CorrectionType.LONGITUDE -> {
                    val shift = (to - from).toDouble() * 3600
                    if (shift == 0.0) {
                        setter.invoke(shift.toString())
                    } else {
                        GnssFormatUtils.formatFixed(shift, 5)?.let { setter.invoke(it) }
                    }
                }
                CorrectionType.ALTITUDE -> {
                    setter.invoke((to - from).toDouble().toString())
                }
                else -> {}
            }
        }
        else -> {}
    }
}
