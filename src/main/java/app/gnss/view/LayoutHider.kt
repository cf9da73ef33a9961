/*
 * Zero-argument action that sets the given ConstraintLayout to GONE; DetailsToggleHandler passes
 * it to animateHeight when collapsing the details panel.
 */
package app.gnss.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutHider(private val layout: ConstraintLayout) : kotlin.jvm.internal.Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        layout.visibility = View.GONE
        return Unit
    }
}
