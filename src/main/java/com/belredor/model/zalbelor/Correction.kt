/*
 * Pairs a from and a to value held as strings.
 */
package com.belredor.model.zalbelor

import androidx.annotation.Keep

@Keep
data class Correction(val from: String, val to: String) {
    /**
     * Subtracts in BigDecimal, then converts to Float; e.g. from "1.5" and to "2.25" give 0.75,
     * and a non-numeric string throws.
     */
    val value: Float
        get() = (to.toBigDecimal() - from.toBigDecimal()).toFloat()
}
