/*
 * Shows a language option's display name, resolved with the fragment's context, in the languages
 * description text; requireView and requireContext throw if there is no view or context.
 */
package app.settings.actions

import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingsFragment
import app.preferences.LanguageOption

class LanguageDescriptionBinder(private val fragment: SettingsFragment) : (LanguageOption) -> Unit {
    override fun invoke(languageOption: LanguageOption) {
        fragment.requireView().findViewById<TextView>(R.id.languagesDescription).text =
            languageOption.displayName(fragment.requireContext())
    }

}
