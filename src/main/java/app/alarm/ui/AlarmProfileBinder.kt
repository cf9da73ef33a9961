package app.alarm.ui

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigFragment
import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile
import app.event.Event

/**
 * Applies an alarm profile event: updates the quality switch and the
 * alarm state, refreshes the profile state and applies the profile's values.
 * @param root The fragment root view
 * @param fragment The configuration fragment
 */
class AlarmProfileBinder(
    private val root: View,
    private val fragment: AlarmConfigFragment
) : (Any?) -> Unit {
    override fun invoke(profileValue: Any?) {
        // The unchecked cast expects an Event of a profile; a null content skips the whole update.
        val profile = (profileValue as Event<AlarmConfigProfile>).getContentIfNotHandled()
        profile?.let {
            with(root.findViewById<SwitchCompat>(R.id.gnssQualitySwitch)) {
                isChecked = profile.enabled
                // Snaps the switch to its new state without playing the toggle animation.
                jumpDrawablesToCurrentState()
            }
            fragment.profileManager.apply {
                alarmsManager.setAlarmActive(profile.enabled)
                updateProfileState()
            }
            fragment.profileManager.saveProfile(profile)
        }
    }
}

val AlarmConfigFragment.profileManager: AlarmConfigViewModel
    get() = getProfileManager()
