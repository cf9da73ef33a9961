package app.ui.zalbelor

import app.ui.binding.ComputeShiftBinding

class LongitudeTextSetter(
    private val binding: ComputeShiftBinding
) : (String) -> Unit{

    override fun invoke(positionLongitude: String) {
        binding.longitudeText.setText(positionLongitude)
    }

}
