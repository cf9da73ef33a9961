/*
 * Passes per-model loading states from the observed map to the geoid model adapter.
 */
package app.ui.altitude

import app.altitude.adapters.GeoidModelAdapter
import com.belredor.model.altitude.GeoidModel
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment

// Country states observers
class GeoidCountriesUpdateHandler(private val fragment: AltitudeReferenceFragment) : (Map<Any, Any>) -> Unit {
    override fun invoke(it: Map<Any, Any>) {
        // The map is cast unchecked to GeoidModel keys and Int values, so entries of the wrong
        // type only fail later, inside the adapter.
        if (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter is GeoidModelAdapter) {
            (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter as GeoidModelAdapter).updateLoadingStates(it as Map<GeoidModel, Int>)
        }
    }
}
