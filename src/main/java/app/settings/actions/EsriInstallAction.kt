package app.settings.actions

import app.esri.MapApp
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Asks the home view model to launch the chosen MapApp. FIELD_MAPS is used when the live value has
 * not been set yet.
 */
class EsriInstallAction(val fragment: SettingHomeFragment) : () -> Unit {
    override fun invoke() {
        val type = fragment.homeViewModel.coordinateTypeLiveData.value ?: MapApp.FIELD_MAPS
        fragment.homeViewModel.launchEsriApp(type)
    }
}
