package coordinates

import androidx.lifecycle.ViewModel
import app.core.ServiceRegistry
import com.belredor.model.settings.CoordinateType
import location.SettingsViewModel

/**
 * Coordinate format of the projection and settings screens, read from [settingsManager] and
 * stored by name under "coordinate_type".
 */
class CoordinateViewModel(val settingsManager: SettingsViewModel) : ViewModel() {

    fun setCoordinateType(type: CoordinateType) {
        ServiceRegistry.getPreferences(settingsManager.settingsPreferences.context).edit()
            .putString("coordinate_type", type.name)
            .apply()
        settingsManager.getCoordinateTypeLive().value = type
    }
}
