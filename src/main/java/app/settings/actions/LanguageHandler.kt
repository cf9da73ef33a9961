package app.settings.actions

import app.preferences.LanguageOption
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Only selector id 5 is handled. position indexes LanguageOption.values() in declaration order and
 * must be within its bounds, or the lookup throws.
 */
class LanguageHandler(val fragment: SettingHomeFragment) : (Int, Int) -> Unit {
    override fun invoke(id: Int, position: Int) {
        // selection 5 is the language choice
        if (id == 5) {
            fragment.homeViewModel.setLanguage(LanguageOption.values()[position])
        }
    }
}
