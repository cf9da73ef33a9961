package app.ui.zalbelor

import app.ui.binding.ComputeShiftBinding

/**
 * Writes the given latitude string into latitudeText on the binding.
 */
class LatitudeTextSetter(
    private val binding: ComputeShiftBinding
) : (String) -> Unit {

    override fun invoke(positionLatitude: String) {
        binding.latitudeText.setText(positionLatitude)
    }

}
