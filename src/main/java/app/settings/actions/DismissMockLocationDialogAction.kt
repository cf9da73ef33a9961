/*
 * Acts as a click handler that dismisses the fragment's enableMockLocationDialog. The argument
 * must be a View, or the cast throws.
 */
package app.settings.actions

import android.view.View
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class DismissMockLocationDialogAction(
    private val settingHomeFragment: SettingHomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as View
        settingHomeFragment.enableMockLocationDialog.dismiss()
    }
}
