package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Sets the fragment's auto start switch to match each observed flag value.
 */
class AutoStartSwitchBinder(val fragment: SettingHomeFragment) : (Boolean) -> Unit {
    override fun invoke(isAutoStartEnabled: Boolean) {
        fragment.binding.content.autoStartGnssSwitch.isChecked = isAutoStartEnabled
    }
}
