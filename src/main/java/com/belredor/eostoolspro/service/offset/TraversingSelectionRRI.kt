/*
 * Four traverse choices, including reuse of either of two control points, each overriding typeName
 * from TraversingSelection.
 */
package com.belredor.eostoolspro.service.offset

import selection.TraversingSelection

import androidx.annotation.Keep

@Keep
enum class TraversingSelectionRRI : TraversingSelection {
    NEW_CONTROL_POINT {
        override val typeName = "New Control Point"
    },
    USE_LAST_CONTROL_POINT_ONE {
        override val typeName = "Use Last Control Point 1"
    },
    USE_LAST_CONTROL_POINT_TWO {
        override val typeName = "Use Last Control Point 2"
    },
    USE_LAST_TARGET {
        override val typeName = "Use Last Target"
    };

    /**
     * Maps each constant to text identical to its typeName. The when is exhaustive, so new
     * constants need a branch here.
     */
    fun toLabel(): String {
        return when (this) {
            NEW_CONTROL_POINT -> "New Control Point"

            USE_LAST_CONTROL_POINT_ONE -> "Use Last Control Point 1"

            USE_LAST_CONTROL_POINT_TWO -> "Use Last Control Point 2"

            USE_LAST_TARGET -> "Use Last Target"
        }
    }
}
