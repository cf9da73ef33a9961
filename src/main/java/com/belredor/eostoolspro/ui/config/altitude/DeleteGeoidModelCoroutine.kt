/*
 * Suspending helper that asks the fragment's altitude view model to delete the given geoid model,
 * passing false as its second argument.
 */
package com.belredor.eostoolspro.ui.config.altitude

import com.belredor.model.altitude.GeoidModel
import app.altitude.AltitudeConfigViewModel

internal suspend fun deleteGeoidModelCoroutine(
    fragment: AltitudeConfigFragment,
    model: GeoidModel,
) {
    val altitudeViewModel: AltitudeConfigViewModel = fragment.viewModel
    altitudeViewModel.deleteGeoidModel(
        model,
        false,
    )
}
