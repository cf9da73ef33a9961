/*
 * Mirrors a Boolean onto the local-notifications switch, setting isChecked only when the switch's
 * current state differs, so a matching value leaves it alone.
 */
package app.alarm.ui

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.belredor.eostoolspro.R

class LocalNotificationsSwitchBinder(private val root: View) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val checkBox2 = root.findViewById<SwitchCompat>(R.id.localNotificationsSwitch)
        if (checkBox2.isChecked != enabled)
            root.findViewById<SwitchCompat>(R.id.localNotificationsSwitch)
                .apply { isChecked = enabled }
    }
}
