/*
 * Opens the system Settings screen through the fragment's activity result launcher and ignores its
 * argument. The fragment's registered result callback then runs when the user comes back.
 */
package app.settings.actions

import android.content.Intent
import android.provider.Settings
import com.belredor.eostoolspro.ui.settings.SettingsFragment

class OpenSettingsAction(
    private val settingsFragment: SettingsFragment
): (Any?) -> Unit {
    override fun invoke(dummy: Any?) {
        settingsFragment.activityResultLauncher.launch(Intent(Settings.ACTION_SETTINGS))
    }
}
