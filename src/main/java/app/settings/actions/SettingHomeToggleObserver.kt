/*
 * A true flag asks the settings home fragment to open the connection wizard; false is ignored.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class SettingHomeToggleObserver(private val fragment: SettingHomeFragment) :
    (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            fragment.openConnectionWizard()
        }
    }
}
