package app.ui.zalbelor

import app.ui.binding.ComputeShiftBinding

class LatitudeFieldSetter(
    private val binding: ComputeShiftBinding
) : (String) -> Unit {

    override fun invoke(positionLatitude: String) {
        binding.latitudeField.setText(positionLatitude)
    }

}
