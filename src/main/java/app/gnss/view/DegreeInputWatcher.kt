/*
 * Text watcher that reads each finished edit as degrees. It colors azimuthValue red when the value
 * lies outside -360 to 360 and black otherwise, and forwards every parsed value to the view model
 * through OffsetTarget.
 */
package app.gnss.view

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import app.ui.binding.FireEventDetailsBinding

class DegreeInputWatcher(
    private val binding: FireEventDetailsBinding,
    listener: FireAtTargetLaserOffsetViewModel
) : TextWatcher {
    private val listener: OffsetTarget = listener

    override fun afterTextChanged(p0: Editable?) {
        try {
            // Only leading and trailing degree signs and blanks are removed, so "12.5 °" parses as
            // 12.5, while "12°30" gives null and the edit is skipped.
            val text = p0.toString()
            // Strip the degree sign and surrounding blanks before parsing
            text.trim('°').trim().toDoubleOrNull()?.run {
                // Both bounds are inclusive: 360.0 stays black and 360.01 turns red.
                if (this < -360.0 || this > 360.0) {
                    binding.azimuthValue.setTextColor(Color.RED)
                } else {
                    binding.azimuthValue.setTextColor(Color.BLACK)
                }

                // Out-of-range values are still forwarded; the red color is the only check made
                // here.
                listener.onAngleChanged(this)
            }
        } catch (nfEx: NumberFormatException) {
            nfEx.printStackTrace()
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
}
