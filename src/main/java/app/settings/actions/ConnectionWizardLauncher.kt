/*
 * When the flag is true, asks the host to exit the app if it is a MainActivity, then starts the
 * connection wizard with false as its second argument.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.settings.SettingsFragment

class ConnectionWizardLauncher(private val fragment: SettingsFragment) :
    (Boolean) -> Unit {
    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            // The activity may be null; the is check then skips the exit call.
            fragment.activity.let { if (it is MainActivity) it.exitApp() }
            ConnectionWizardActivity.start(
                fragment.requireActivity(),
                false
            )
        }
    }
}
