/*
 * Click handler that passes the chosen geoid model to the fragment's in-use handler from a
 * coroutine in the fragment's lifecycle scope, then dismisses the dialog.
 */
package com.belredor.eostoolspro.ui.config.altitude

import android.view.View
import app.dialog2.GenericDialogFragment
import com.belredor.model.altitude.GeoidModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class ShowInUseModelAction(
    private val fragment : AltitudeConfigFragment,
    private val dialog : GenericDialogFragment,
    private val model : GeoidModel
) : (View) -> Unit {


    override fun invoke(view : View) {
        // Launch does not wait for the handler, so the dialog closes without waiting for it to
        // finish.
        fragment.lifecycleScope.launch { showInUseModelCoroutine(fragment, model) }
        dialog.dismiss()
    }

}
