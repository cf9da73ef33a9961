/*
 * Passes a String unchanged to the reading service's sendCommand2 through the fragment's secondary
 * view model. Nothing in this code stores the string itself.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class SaveStringSettingAction(
    private val settingHomeFragment: SettingHomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as String
        settingHomeFragment.secondaryViewModel.readingService.sendCommand2(p1)
    }
}
