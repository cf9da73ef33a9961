/*
 * Puts a received altitude string into the binding's altitudeText, replacing what it showed.
 */
package app.ui.zalbelor

import app.ui.binding.ComputeShiftBinding

class AltitudeTextSetter(
    private val binding: ComputeShiftBinding
) : (String) -> Unit {

    override fun invoke(positionAltitude: String) {
        binding.altitudeText.setText(positionAltitude)
    }

}
