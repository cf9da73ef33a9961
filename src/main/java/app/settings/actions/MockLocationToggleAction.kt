/*
 * Mirrors a Boolean mock-location flag on the settings screen. It sets the switch to the value and
 * swaps the description between the in-use label and the enable prompt.
 */
package app.settings.actions

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class MockLocationToggleAction(
    private val settingHomeFragment: SettingHomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as Boolean

        binding.content.mockLocationSwitch.isChecked = p1

        if (p1) {
            // context is null once the fragment is detached, and then the description receives
            // null and shows empty.
            binding.content.mockLocationDescription.text = settingHomeFragment.context?.getString(
                R.string.uses_mock_location_label
            )
        } else {
            binding.content.mockLocationDescription.text = settingHomeFragment.context?.getString(
                R.string.mock_location_enable_title
            )
        }
    }

    private val binding
        get() = settingHomeFragment.binding!!
}
