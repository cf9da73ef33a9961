/*
 * Applies the altitude reference type chosen in the selection dialog and shows or hides the geoid
 * settings to match.
 */
package app.ui.altitude

import android.view.View
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import com.belredor.model.altitude.AltitudeReferenceType

// Dialog result handler for type selection
class AltitudeTypeSelectionHandler(private val fragment: AltitudeReferenceFragment) : (Int, Int) -> Unit {
    override fun invoke(resultCode: Int, value: Int) {
        // Only result code 3 is acted on; any other result leaves the type unchanged.
        if (resultCode != 3) return
        // The value is an ordinal into AltitudeReferenceType.values(); one past the last constant
        // throws.
        val type = AltitudeReferenceType.values()[value]
        with(fragment) { getAltitudeViewModel().altitudeManager.setReferenceType(type)
            // The geoid settings show only for index 2 of values(), so reordering the enum changes
            // which type shows them.
            if (value == 2) {
                AltitudeReferenceFragment.bindingOf(fragment).geoidSettingsLayout.visibility = View.VISIBLE
            } else {
                AltitudeReferenceFragment.bindingOf(fragment).geoidSettingsLayout.visibility = View.GONE
            }
        }
    }
}
