/*
 * Parses typed antenna height text and passes it to the settings manager. Empty or non-numeric
 * input, such as "abc" or "1,5", is stored as 0.0.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class AntennaHeightInputHandler(val fragment: SettingHomeFragment) : (String) -> Unit {
    override fun invoke(input: String) {
        val height = input.toFloatOrNull() ?: 0.0f
        fragment.homeViewModel.settingsManager.setAntennaHeight(height)
    }
}
