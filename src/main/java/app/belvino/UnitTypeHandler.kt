package app.belvino

import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment
import com.belredor.model.settings.UnitType

class UnitTypeHandler(val fragment: LaserBelviNoFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Throws ClassCastException for null or for anything that is not a UnitType.
        value as UnitType
        fragment.binding.container.tvsSettingsUnitOfMeasurement.text = value.toLabel(fragment.requireContext())
    }
}
