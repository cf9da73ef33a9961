/*
 * Acts as a click handler that dismisses the given MockLocationDialog. The argument must be a
 * View, or the cast throws.
 */
package app.settings.actions

import android.view.View
import app.mocklocation.MockLocationDialog

class DismissDialogAction(
    private val dialog: MockLocationDialog
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as View
        dialog.dismiss()
    }
}
