/*
 * Enumerates the supported receiver models and gives each a fixed, non-localized label.
 */
package com.belredor.model.receiver

import androidx.annotation.Keep

@Keep
enum class ReceiverType {
    Arrow100,
    Arrow100Plus,
    Arrow200,
    ArrowGold,
    ArrowGoldPlus;

    /**
     * Each label equals the constant's name without spaces, unlike the spaced device names such as
     * "Arrow 100" that toReceiverType matches.
     */
    fun toLabel(): String =
        when (this) {
            Arrow100 -> "Arrow100"
            Arrow100Plus -> "Arrow100Plus"
            Arrow200 -> "Arrow200"
            ArrowGold -> "ArrowGold"
            ArrowGoldPlus -> "ArrowGoldPlus"
        }
}
