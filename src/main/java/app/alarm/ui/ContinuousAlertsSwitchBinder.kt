/*
 * Mirrors a Boolean onto the continuous-alerts switch.
 */
package app.alarm.ui

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.belredor.eostoolspro.R

class ContinuousAlertsSwitchBinder(private val root: View) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val checkBox2 = root.findViewById<SwitchCompat>(R.id.continuousAlertsSwitch)
        // Sets isChecked only when the state differs, so a matching value leaves the switch
        // untouched.
        if (checkBox2.isChecked != enabled) {
            // only update if changed
            root.findViewById<SwitchCompat>(R.id.continuousAlertsSwitch)
                .apply { isChecked = enabled }
        }
    }
}
