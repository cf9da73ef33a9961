package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Shows a nullable float in the antenna height row. Null is displayed as the text "null" because
 * toString is called on the nullable value.
 */
class ValueTextBinder(val fragment: SettingHomeFragment) : (Float?) -> Unit {
    override fun invoke(correctionValue: Float?) {
        fragment.binding.content.antennaHeightDescription.text = correctionValue.toString()
    }
}
