/*
 * When the event still yields a profile, clears focus from the three shift fields through
 * AppHelpers.clearFocusAndHide, then hands the profile to profileManager.loadProfile. A null
 * content does nothing at all.
 */
package app.ui.zalbelor

import app.event.Event
import app.helpers.AppHelpers
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment

class DatumProfileLoader(
    private val fragment: DatumFragment
) : (Event<ZalbeLorProfile>) -> Unit {

    override fun invoke(event: Event<ZalbeLorProfile>) {
        val profile = event.getContentIfNotHandled()
        if (profile != null) {
            fragment.binding.apply {
                AppHelpers.clearFocusAndHide(editTextLatitudeShiftValue)
                AppHelpers.clearFocusAndHide(editTextLongitudeShiftValue)
                AppHelpers.clearFocusAndHide(editTextAltitudeShiftValue)
            }

            fragment.profileManager.loadProfile(profile)
        }
    }

}
