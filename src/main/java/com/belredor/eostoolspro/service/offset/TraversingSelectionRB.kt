/*
 * Five traverse choices, covering backsight, control point and last target, each overriding
 * typeName from TraversingSelection, with toLabel repeating those strings.
 */
package com.belredor.eostoolspro.service.offset

import selection.TraversingSelection

import androidx.annotation.Keep

@Keep
enum class TraversingSelectionRB : TraversingSelection {
    NEW_BACK_SIGHT {
        override val typeName = "New Backsight"
    },
    NEW_CONTROL_POINT {
        override val typeName = "New Control Point"
    },
    USE_LAST_BACK_SIGHT {
        override val typeName = "Use Last Backsight"
    },
    USE_LAST_CONTROL_POINT {
        override val typeName = "Use Last Control Point"
    },
    USE_LAST_TARGET {
        override val typeName = "Use Last Target"
    };

    /**
     * The when has no else, so a new constant will not compile until it gets a label here, and its
     * text must be kept equal to typeName by hand.
     */
    fun toLabel(): String {
        return when (this) {
            NEW_BACK_SIGHT              -> "New Backsight"
            NEW_CONTROL_POINT           -> "New Control Point"
            USE_LAST_BACK_SIGHT         -> "Use Last Backsight"
            USE_LAST_CONTROL_POINT      -> "Use Last Control Point"
            USE_LAST_TARGET             -> "Use Last Target"
        }
    }

    companion object
}
