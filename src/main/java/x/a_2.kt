/*
 * Maps a rectangle through the node coordinates, then asks the held View to scroll so that area
 * shows.
 */
package x

import android.graphics.Rect
import android.view.View

class a_2(val a: View) : c_2 {
    override suspend fun a(rect: s0.d, coordinates: c1.i_2) {
        val bounds = rect.c(coordinates.c0(s0.c_2.b))
        // Rect takes left, top, right, bottom; toInt truncates fractions toward zero; false asks
        // for a non-immediate scroll.
        a.requestRectangleOnScreen(
            Rect(bounds.a.toInt(), bounds.b.toInt(), bounds.c.toInt(), bounds.d.toInt()),
            false
        )
    }
}
