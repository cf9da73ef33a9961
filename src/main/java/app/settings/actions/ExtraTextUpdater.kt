/*
 * Writes the first string of a nullable pair into the settings screen's extraText view. The second
 * string is ignored, and a null pair leaves the text empty.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class ExtraTextUpdater(
    private val settingHomeFragment: SettingHomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Pair<String, String>?

        binding.content.extraText.text = p1?.first
    }

    /**
     * The non-null assertion throws if this runs after the fragment's binding is cleared.
     */
    private val binding
        get() = settingHomeFragment.binding!!
}
