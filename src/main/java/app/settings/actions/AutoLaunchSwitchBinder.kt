package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Sets the fragment's auto launch switch to match each observed flag value.
 */
class AutoLaunchSwitchBinder(val fragment: SettingHomeFragment) : (Boolean) -> Unit {
    override fun invoke(autoLaunch: Boolean) {
        fragment.binding.content.autoLaunchEsriSwitch.isChecked = autoLaunch
    }
}
