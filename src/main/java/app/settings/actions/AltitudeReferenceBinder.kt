/*
 * Shows the chosen altitude reference on the settings screen. ORTHOMETRIC reveals the orthometric
 * settings block. Any other reference writes its toString text into the altitude description and
 * hides that block.
 */
package app.settings.actions

import android.view.View
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.model.altitude.AltitudeReferenceType

class AltitudeReferenceBinder(val fragment: SettingHomeFragment) : (AltitudeReferenceType) -> Unit {
    override fun invoke(referenceType: AltitudeReferenceType) {
        val referenceDescription = referenceType.toString()

        when (referenceType) {
            AltitudeReferenceType.ORTHOMETRIC -> {
                fragment.binding.content.orthometricSettings.visibility = View.VISIBLE
            }

            else -> {
                fragment.binding.content.altitudeDescription.text = referenceDescription
                // INVISIBLE rather than GONE keeps the block's layout space, so rows below it do
                // not shift when the reference changes.
                fragment.binding.content.orthometricSettings.visibility = View.INVISIBLE
            }
        }
    }
}
