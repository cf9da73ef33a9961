/*
 * Decides whether a coordinate shift can be skipped. The shift is unneeded when any latitude,
 * longitude or altitude field is empty, or when every latitude and longitude parses to zero in the
 * chosen unit. Altitudes are only checked for emptiness.
 */
@file:JvmName("ZalbeLorChecks")

package app.helpers

import app.ui.zalbelor.formatShift
import app.ui.zalbelor.stripUnitSymbols
import com.belredor.model.zalbelor.ComputeShiftLocationValues
import com.belredor.model.zalbelor.ComputeShiftUnit

fun hasNonZeroValues(
    computeShiftUnit: ComputeShiftUnit,
    latFields: List<String>,
    longFields: List<String>,
): Boolean {
    val values = when (computeShiftUnit) {
        ComputeShiftUnit.DD_dddddddd -> (longFields + latFields).map { it.stripUnitSymbols().toDouble() != 0.0 }
        // An empty field counts as zero. formatShift converts each field to decimal degrees, with
        // the flag true only for fields whose text equals the last longitude entry.
        ComputeShiftUnit.DD_mm_ss_sss -> (longFields + latFields).map { coord ->
            coord.length > 0 && ((if (coord != longFields.last()) {
                coord.formatShift(ComputeShiftUnit.DD_dddddddd, false)
            } else {
                coord.formatShift(ComputeShiftUnit.DD_dddddddd, true)
            }).toDouble() != 0.0)
        }
    }

    // True as soon as at least one latitude or longitude is non-zero.
    return values.contains(true)
}

fun isShiftUnneeded(
    values: ComputeShiftLocationValues,
    computeShiftUnit: ComputeShiftUnit?,
): Boolean {
    Triple(values.latValues, values.longValues, values.altValues).let { (latitudes, longitudes, altitudes) ->
        if (latitudes.any { it.isEmpty() } || longitudes.any { it.isEmpty() } || altitudes.any { it.isEmpty() }) {
            return true
        }

        // A null unit gives false, so the function returns true. Example: latitudes ["0"] and
        // longitudes ["0.0"] in DD_dddddddd give [false, false], so the shift is unneeded.
        val nonZero = when (computeShiftUnit) {
            ComputeShiftUnit.DD_dddddddd -> hasNonZeroValues(
                ComputeShiftUnit.DD_dddddddd,
                latitudes,
                longitudes
            )
            ComputeShiftUnit.DD_mm_ss_sss -> hasNonZeroValues(
                ComputeShiftUnit.DD_mm_ss_sss,
                latitudes,
                longitudes
            )
            else -> false
        }

        return !nonZero
    }
}
