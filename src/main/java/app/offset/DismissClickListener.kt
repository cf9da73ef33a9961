package app.offset

import android.view.View
import offset.AntennaHeightDialog

/**
 * Used as a View click lambda. Both y0 arguments are always false.
 */
internal class DismissClickListener(private val dialog: AntennaHeightDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.y0(false, false)
    }
}
