/*
 * Routes the alarms screen's switch changes to the alarm config view model according to caseId.
 */
package alarms

import android.widget.CompoundButton
import app.alarm.ui.AlarmConfigViewModel
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsNotificationFragment

/** Switch listener of the alarms screen; caseId 0 is the lost-Bluetooth switch, 1 the GNSS-quality switch. */
class SwitchToggleListener(
    val owner: Any?,
    val caseId: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val viewModel = (owner as AlarmsNotificationFragment).getProfileManager() as AlarmConfigViewModel
        // Only caseId 0 is tested, so every other value, not only 1, takes the GNSS-quality
        // branch.
        when (caseId) {
            0 -> viewModel.setLostBtConnection(isChecked)
            else -> {
                viewModel.alarmsManager.setEnabled(isChecked)
                // Called only after the manager's enabled flag has been changed.
                viewModel.updateProfileState()
            }
        }
    }
}
