/*
 * Replaces the geoid models shown in the model list with the latest list from the observed source.
 */
package app.ui.altitude

import app.altitude.adapters.GeoidModelAdapter
import com.belredor.model.altitude.GeoidModel
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment

class CountryListUpdateHandler(private val fragment: AltitudeReferenceFragment) : (List<Any>) -> Unit {
    override fun invoke(it: List<Any>) {
        // If the recycler has no GeoidModelAdapter yet, the update is dropped, not queued.
        if (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter is GeoidModelAdapter) {
            val localModels = (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter as GeoidModelAdapter).models

            localModels.clear()
            // Items that are not GeoidModel are silently left out. The adapter's own list is
            // changed in place, so a full data-set refresh follows.
            localModels.addAll(it.filterIsInstance<GeoidModel>())

            (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter as GeoidModelAdapter).notifyDataSetChanged()
        }
    }
}
