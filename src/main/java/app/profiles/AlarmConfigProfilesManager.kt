/*
 * Stores alarm configuration profiles under the alarm_config_profiles key and names their export
 * files. Unlike the differential and datum shift managers, it passes no codec to the base class.
 */
package app.profiles

import android.text.format.DateFormat
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import app.settings.ProfilePreferences
import java.util.Calendar
import java.util.Locale

class AlarmConfigProfilesManager(
    profilePreferences: ProfilePreferences
) : BaseProfilesManager<AlarmConfigProfile, BaseProfilesManager.Profiles<AlarmConfigProfile>>(
    "alarm_config_profiles", profilePreferences, null
) {

    override fun createFileName(): String {
        val cal = Calendar.getInstance(Locale.ENGLISH)
        cal.timeInMillis = System.currentTimeMillis()
        // Day, month and year, then 24-hour time, so exports made in different seconds get
        // different names.
        val date = DateFormat.format("dd-MM-yyyy_HH:mm:ss", cal)
        return "eos_alarm_config_profiles_$date.json"
    }

}
