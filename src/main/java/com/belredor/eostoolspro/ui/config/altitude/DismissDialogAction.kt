/*
 * Click handler that only dismisses the given dialog, the same as the cancel handler.
 */
package com.belredor.eostoolspro.ui.config.altitude

import android.view.View
import app.dialog2.GenericDialogFragment

internal class DismissDialogAction(
    private val dialog : GenericDialogFragment
) : (View) -> Unit {

    override fun invoke(view : View) {
        dialog.dismiss()
    }

}
