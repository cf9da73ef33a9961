/*
 * Writes a received altitude string into the binding's altitudeField, replacing its text.
 */
package app.ui.zalbelor

import app.ui.binding.ComputeShiftBinding

class AltitudeFieldSetter(
    private val binding: ComputeShiftBinding
) : (String) -> Unit{

    override fun invoke(positionAltitude: String) {
        binding.altitudeField.setText(positionAltitude)
    }

}
