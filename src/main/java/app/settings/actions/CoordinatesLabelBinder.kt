/*
 * Shows the label of each coordinate type it receives in the coordinates-format text of the
 * settings home fragment's binding.
 */
package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment
import com.belredor.model.settings.CoordinateType

class CoordinatesLabelBinder(private val fragment: SettingHomeFragment) : (CoordinateType) -> Unit {
    override fun invoke(coordinateType: CoordinateType) {
        SettingHomeFragment.getBinding(fragment).content.coordinatesFormatText.text = coordinateType.toLabel()
    }


}
