/*
 * Forwards the alarms screen's continuous-alert switch state to the alarm config view model.
 */
package alarmprofiles

import android.widget.CompoundButton
import app.alarm.ui.AlarmConfigViewModel
import com.belredor.eostoolspro.ui.settings.alarmsandnotification.AlarmsNotificationFragment

/** Continuous-alert switch listener of the alarms screen (caseId 1). */
class ProfileToggleListener(
    val owner: Any?,
    val caseId: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Fails with a cast exception unless owner is an AlarmsNotificationFragment whose profile
        // manager is the app.alarm.ui AlarmConfigViewModel.
        val viewModel = (owner as AlarmsNotificationFragment).getProfileManager() as AlarmConfigViewModel
        viewModel.setContinuousAlerts(isChecked)
    }
}
