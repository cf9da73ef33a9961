package app.belvino

import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment
import com.belredor.model.settings.MagneticDeclinationType

class MagneticDeclinationTypeHandler(val fragment: LaserBelviNoFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Throws ClassCastException for null or for anything that is not a
        // MagneticDeclinationType.
        value as MagneticDeclinationType
        fragment.binding.content.magneticDeclinationTypeValue.text = value.toLabel(fragment.requireContext())

        // Only MANUAL leaves the input editable.
        fragment.binding.content.magneticDeclinationInput.isEnabled = value == MagneticDeclinationType.MANUAL
    }
}
