/*
 * Resolves the Layout.Alignment values named ALIGN_LEFT and ALIGN_RIGHT once, when the object is
 * first initialized.
 */
package app.text

import android.text.Layout

object TextAlignments {
    val ALIGN_LEFT: Layout.Alignment
    val ALIGN_RIGHT: Layout.Alignment

    init {
        // Hidden ALIGN_LEFT/ALIGN_RIGHT values are looked up by name; ALIGN_NORMAL is the fallback.
        var leftTmp = Layout.Alignment.ALIGN_NORMAL
        var rightTmp = Layout.Alignment.ALIGN_NORMAL

        for (alignment in Layout.Alignment.values()) {
            when (alignment.name) {
                "ALIGN_LEFT" -> {
                    leftTmp = alignment
                }
                "ALIGN_RIGHT" -> {
                    rightTmp = alignment
                }
            }
        }
        // Each field is assigned exactly once. If a name is absent at runtime, that side stays
        // ALIGN_NORMAL.
        ALIGN_LEFT = leftTmp
        ALIGN_RIGHT = rightTmp
    }
}
