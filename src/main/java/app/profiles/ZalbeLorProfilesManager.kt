/*
 * Manages ZalbeLor profiles stored under the datum_shift_profiles key with a ZalbeLorProfileCodec,
 * and names their exports after the current time.
 */
package app.profiles

import android.text.format.DateFormat
import codec.ZalbeLorProfileCodec
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import app.settings.ProfilePreferences
import java.util.Calendar
import java.util.Locale

class ZalbeLorProfilesManager(
    profilePreferences: ProfilePreferences
) : BaseProfilesManager<ZalbeLorProfile, BaseProfilesManager.Profiles<ZalbeLorProfile>>("datum_shift_profiles", profilePreferences, ZalbeLorProfileCodec()) {

    /**
     * Names the export after the current time, in the form
     * eos_datum_shift_profiles_<dd-MM-yyyy_HH:mm:ss>.json.
     */
    override fun createFileName(): String {
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.timeInMillis = System.currentTimeMillis()
        // The pattern is the same as in the other profile managers, so only the prefix tells datum
        // shift exports apart.
        val date = DateFormat.format("dd-MM-yyyy_HH:mm:ss", cal)
        return "eos_datum_shift_profiles_$date.json"
    }
}
