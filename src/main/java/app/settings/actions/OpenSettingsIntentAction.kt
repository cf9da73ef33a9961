/*
 * Acts as a click handler that opens the system Settings screen with a plain startActivity, so no
 * result returns to the fragment. The argument must be a View.
 */
package app.settings.actions

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class OpenSettingsIntentAction(
    private val settingHomeFragment: SettingHomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as View
        settingHomeFragment.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
