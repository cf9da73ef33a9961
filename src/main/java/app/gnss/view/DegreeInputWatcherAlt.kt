/*
 * Text watcher for the slope measurement view that parses each finished edit as degrees. It marks
 * azimuthEdit red for values beyond -360 to 360 and black otherwise, and passes each parsed number
 * to the view model as OffsetTarget.
 */
package app.gnss.view

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.SlopeMeasurementBinding
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel

class DegreeInputWatcherAlt(
    private val binding: SlopeMeasurementBinding,
    model: FireAtTargetLaserOffsetViewModel
) : TextWatcher {
    private val viewModel: OffsetTarget = model

    override fun afterTextChanged(p0: Editable?) {
        try {
            // Blanks and degree signs are stripped only at the ends: "45°" parses as 45.0, while
            // "4 5" yields null and nothing happens.
            val text = p0.toString()
            // Strip the degree sign and surrounding blanks before parsing
            text.trim('°').trim().toDoubleOrNull()?.run {
                // The range check is inclusive, so -360.0 is black and -360.5 is red.
                if (this < -360.0 || this > 360.0) {
                    binding.azimuthEdit.setTextColor(Color.RED)
                } else {
                    binding.azimuthEdit.setTextColor(Color.BLACK)
                }

                // The angle reaches the view model even when it is shown in red.
                viewModel.onAngleChanged(this)
            }
        } catch (nfEx: NumberFormatException) {
            nfEx.printStackTrace()
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
}
