/*
 * These are the Atlas subscription levels, and toLabel maps each one to a short label, with N/A
 * for none.
 */
package com.belredor.eostoolspro.parser.jk

import androidx.annotation.Keep

@Keep
enum class AtlasSubscriptionType {
    Atlas_50cm,
    Atlas_30cm,
    Atlas_10cm,
    Atlas_none;

    fun toLabel() =
        when (this) {
            Atlas_50cm -> "H50"
            Atlas_30cm -> "H30"
            Atlas_10cm -> "H10"
            Atlas_none -> "N/A"
        }
}
