/*
 * Passes the search text to the geoid model adapter's selection; the list half of the pair is
 * ignored.
 */
package app.ui.altitude

import app.altitude.adapters.GeoidModelAdapter
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment

// Search query observer
class SearchQueryHandler(private val fragment: AltitudeReferenceFragment) : (Pair<String?, List<Any>>?) -> Unit {
    override fun invoke(it: Pair<String?, List<Any>>?) {
        // A null pair sends null to updateSelection, and nothing happens while another adapter is
        // attached.
        if (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter is GeoidModelAdapter) {
            (AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.adapter as GeoidModelAdapter).updateSelection(it?.first)
        }
    }
}
