/*
 * Three traverse choices, each overriding typeName from TraversingSelection.
 */
package com.belredor.eostoolspro.service.offset

import selection.TraversingSelection

import androidx.annotation.Keep

@Keep
enum class TraversingSelectionAzimuth : TraversingSelection {
    NEW_CONTROL_POINT {
        override val typeName = "New Control Point"
    },
    USE_LAST_CONTROL_POINT {
        override val typeName = "Use Last Control Point"
    },
    USE_LAST_TARGET {
        override val typeName = "Use Last Target"
    };

    /**
     * Returns the same text as typeName. The when has no else, so adding a constant forces a new
     * branch here.
     */
    fun toLabel(): String {
        return when (this) {
            NEW_CONTROL_POINT -> "New Control Point"
            USE_LAST_CONTROL_POINT -> "Use Last Control Point"
            USE_LAST_TARGET -> "Use Last Target"
        }
    }
}
