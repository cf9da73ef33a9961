/*
 * Non-suspending helper that forwards the model to the fragment's in-use model handler.
 */
package com.belredor.eostoolspro.ui.config.altitude

import com.belredor.model.altitude.GeoidModel

internal fun showInUseModelCoroutine(
    fragment: AltitudeConfigFragment,
    model: GeoidModel,
) {
    fragment.inUseModelHandler.handle(model)

}
