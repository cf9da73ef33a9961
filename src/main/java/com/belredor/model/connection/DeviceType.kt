/*
 * Sorts device names into three kinds by case-insensitive prefix.
 */
package com.belredor.model.connection

import androidx.annotation.Keep

@Keep
enum class DeviceType {
    Arrow, Radio, TruPulse;

    fun filter(name: String): Boolean {
        return when (this) {
            // Radio accepts every name the other two reject, so each name fits exactly one type;
            // e.g. "TP360x" matches only TruPulse.
            Radio -> !name.startsWith("arrow", true)
                    && !name.startsWith("tp200x", true)
                    && !name.startsWith("tp360", true)
            Arrow -> name.startsWith("arrow", true)
            TruPulse -> name.startsWith("tp200x", true)
                    || name.startsWith("tp360", true)
        }
    }
}
