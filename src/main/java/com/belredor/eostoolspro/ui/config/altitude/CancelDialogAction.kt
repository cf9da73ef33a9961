/*
 * Click handler that closes the given dialog when invoked, with no other effect.
 */
package com.belredor.eostoolspro.ui.config.altitude

import android.view.View
import app.dialog2.GenericDialogFragment

internal class CancelDialogAction(
        private val dialog : GenericDialogFragment) : (View) -> Unit {

    override fun invoke(view : View) {
        dialog.dismiss()
    }

}
