package app.ui.zalbelor

import app.ui.binding.ComputeShiftBinding

class LongitudeFieldSetter(
    private val binding: ComputeShiftBinding
) : (String) -> Unit{

    override fun invoke(positionLongitude: String) {
        binding.longitudeField.setText(positionLongitude)
    }

}
