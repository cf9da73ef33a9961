/*
 * View model that applies a chosen UnitType as the altitude units through the settings view model
 * it wraps.
 */
package app.settings.units

import androidx.lifecycle.ViewModel
import com.belredor.model.settings.UnitType
import location.SettingsViewModel

class UnitSettingsViewModel(
    val settingsManager: SettingsViewModel
) : ViewModel() {

    init {
        val unitType = UnitType.METRIC
    }

    fun setCurrentUnitType(unitType: UnitType) = settingsManager.setAltitudeUnits(unitType)

}
