package app.settings.actions

import app.esri.MapApp
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Only selector id 4 is handled. position indexes MapApp.values() in declaration order, so it must
 * be within that array's bounds or the lookup throws.
 */
class CoordinateTypeHandler(val fragment: SettingHomeFragment) : (Int, Int) -> Unit {
    override fun invoke(id: Int, position: Int) {
        // selection 4 is the ESRI app type choice
        if (id == 4) {
            fragment.homeViewModel.setCoordinateType(MapApp.values()[position])
        }
    }
}
