/*
 * Lists the coordinate display formats and maps each to a fixed label.
 */
package com.belredor.model.settings

import androidx.annotation.Keep

@Keep
enum class CoordinateType {
    dd_dddddddd,
    dd_mm_mmmmm,
    dd_mm_ss_sss,
    utm;

    /**
     * Letter counts show the digits of each field, so DD.dddddddd° means eight decimal places of
     * degrees.
     */
    fun toLabel(): String =
        when (this) {
            dd_dddddddd -> "DD.dddddddd°"
            dd_mm_ss_sss -> "DD° MM' SS.sss\""
            dd_mm_mmmmm -> "DD° MM.mmmmm'"
            utm -> "UTM"
        }
}
