package app.settings.actions

import app.esri.MapApp
import com.belredor.eostoolspro.ui.settings.SettingsFragment

/**
 * Works like EsriInstallAction, but reads the choice from the SettingsFragment's view model and
 * calls it. An unset value falls back to FIELD_MAPS.
 */
class EsriInstallAction2(val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        val type = fragment.settingsViewModel.coordinateTypeLiveData.value ?: MapApp.FIELD_MAPS
        fragment.settingsViewModel.launchEsriApp(type)
    }
}
