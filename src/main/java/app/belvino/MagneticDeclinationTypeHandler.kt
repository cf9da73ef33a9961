package app.belvino

import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment
import com.belredor.model.settings.MagneticDeclinationType

class MagneticDeclinationTypeHandler(val fragment: LaserBelviNoFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Throws ClassCastException for null or for anything that is not a
        // MagneticDeclinationType.
        value as MagneticDeclinationType
        fragment.binding.container.tvSettingsMagneticDeclinationValueConent.text = value.toLabel(fragment.requireContext())

        // Only MANUAL leaves the input editable.
        fragment.binding.container.etSettingsMagneticDeclinationValueContent.isEnabled = value == MagneticDeclinationType.MANUAL
    }
}
