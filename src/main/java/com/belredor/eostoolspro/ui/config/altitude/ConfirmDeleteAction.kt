/*
 * Click handler for the delete confirmation that starts the geoid model deletion in the fragment's
 * lifecycle scope and then dismisses the dialog.
 */
package com.belredor.eostoolspro.ui.config.altitude

import android.view.View
import app.dialog2.GenericDialogFragment
import com.belredor.model.altitude.GeoidModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ConfirmDeleteAction(
    private val fragment : AltitudeConfigFragment,
    private val dialog : GenericDialogFragment,
    private val model : GeoidModel
) : (View) -> Unit {

    override fun invoke(view : View) {
        // Launch does not wait for the deletion, so the dialog closes without waiting for it to
        // finish.
        fragment.lifecycleScope.launch { deleteGeoidModelCoroutine(fragment, model) }
        dialog.dismiss()
    }

}
