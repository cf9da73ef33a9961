/*
 * Manages differential profiles stored under the differential_profiles key and encoded through a
 * DifferentialProfileCodec. It names their export files after the current time.
 */
package app.profiles

import android.text.format.DateFormat
import codec.DifferentialProfileCodec
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import app.settings.ProfilePreferences
import java.util.Calendar
import java.util.Locale

class DifferentialProfilesManager(
    profilePreferences: ProfilePreferences
) : BaseProfilesManager<DifferentialProfile, BaseProfilesManager.Profiles<DifferentialProfile>>(
    "differential_profiles", profilePreferences, DifferentialProfileCodec()
) {

    /**
     * Names the export after the current time, in the form
     * eos_differential_profiles_<dd-MM-yyyy_HH:mm:ss>.json.
     */
    override fun createFileName(): String {
        // The calendar's locale is fixed to English, and its time is then set explicitly to now.
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.timeInMillis = System.currentTimeMillis()
        // HH gives 24-hour time, so a morning and an evening export at the same clock reading are
        // not confused.
        val date = DateFormat.format("dd-MM-yyyy_HH:mm:ss", cal)
        return "eos_differential_profiles_$date.json"
    }
}
