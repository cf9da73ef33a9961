package app.settings.actions

import app.esri.MapApp
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Writes the label of each observed MapApp into the app description row.
 */
class EsriAppTypeBinder(val fragment: SettingHomeFragment) : (MapApp) -> Unit {
    override fun invoke(mapApp: MapApp) {
        fragment.binding.content.esriAppDescription.text = mapApp.label()
    }
}
