/*
 * Writes a shift string into the datum fragment's latitude shift field; any non-String argument
 * throws ClassCastException.
 */
package app.ui.zalbelor

import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment

/**
 * Setter for latitude shift.
 */
class LatitudeShiftSetter(private val fragment: DatumFragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val shiftValue = p1 as String
        fragment.binding.editTextLatitudeShiftValue.setText(shiftValue)
    }
}
