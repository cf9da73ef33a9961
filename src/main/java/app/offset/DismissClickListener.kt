package app.offset

import android.view.View
import offset.AntennaHeightDialog

/**
 * Used as a View click lambda; dismisses the dialog.
 */
internal class DismissClickListener(private val dialog: AntennaHeightDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
