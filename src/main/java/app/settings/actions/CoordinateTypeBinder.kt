package app.settings.actions

import app.preferences.LanguageOption
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Writes the context-dependent display name of the LanguageOption into the language row.
 * requireContext throws if the fragment is not attached.
 */
class CoordinateTypeBinder(val fragment: SettingHomeFragment) : (LanguageOption) -> Unit {
    override fun invoke(type: LanguageOption) {
        fragment.binding.content.languageDescription.text = type.displayName(fragment.requireContext())
    }
}
