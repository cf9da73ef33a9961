/*
 * Recomputes valueField as the offset minus the result whenever the user edits resultField, then
 * reports both parsed numbers to onChange. Empty or unparsable text in either field counts as 0.0,
 * so an empty offset with a result of 3 gives -3.
 */
package app.zalbelor.ui

import android.text.Editable
import android.text.TextWatcher
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorCalculationRoutine
import com.belredor.model.zalbelor.CorrectionType
import app.gnss.model.GnssFormatUtils

// Watches manual edits in the value field and recalculates the result field.
class ResultTextWatcher(
    private val routine: ZalbeLorCalculationRoutine,
    private val correctionType: CorrectionType,
    private val onChange: (correctionType: CorrectionType, offset: Double, value: Double) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    override fun afterTextChanged(s: Editable) {
        // Only edits made while resultField has focus count, so text set elsewhere doesn't recalculate.
        if (!routine.resultField.hasFocus()) return

        val offsetValue = routine.offsetField.text.toString().toDoubleOrNull()
            ?: 0.0
        val currentValue = routine.resultField.text.toString().toDoubleOrNull()
            ?: 0.0

        with(routine){
            // Writing valueField does not start ValueInputWatcher's copy back into resultField,
            // because that watcher acts only while valueField has focus.
            this.valueField.setText(
            when(correctionType) {
                // For example, an offset of 52.5 and a result of 52.25 give 0.25, formatted with
                // scale 8 for latitude and longitude and scale 3 for altitude.
                CorrectionType.LATITUDE -> GnssFormatUtils.formatFixed(offsetValue - currentValue, scale = 8).toString()
                CorrectionType.LONGITUDE -> GnssFormatUtils.formatFixed(offsetValue - currentValue, scale = 8).toString()
                CorrectionType.ALTITUDE -> GnssFormatUtils.formatFixed(offsetValue - currentValue, scale = 3).toString()
            })
        }

        // onChange gets the offset and the result themselves, not the difference written to
        // valueField.
        onChange(correctionType, offsetValue, currentValue)
    }
}
