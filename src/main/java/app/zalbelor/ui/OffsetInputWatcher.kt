package app.zalbelor.ui

import android.text.Editable
import android.text.TextWatcher
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorCalculationRoutine
import com.belredor.model.zalbelor.CorrectionType
import app.gnss.model.GnssFormatUtils

// Watches manual edits in the offset input field and recalculates the result field.
class OffsetInputWatcher(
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
        // Only edits made while offsetField has focus count, so text set by other watchers doesn't trigger a
        // recalculation.
        if (!routine.offsetField.hasFocus()) return

        // Empty or unparsable text counts as 0.0.
        val offsetValue = routine.offsetField.text.toString().toDoubleOrNull()
            ?: 0.0
        val currentValue = routine.resultField.text.toString().toDoubleOrNull()
            ?: 0.0
        // For example, offset 1.5 and value 0.25 give 1.25, shown to 7 decimals.
        val result = offsetValue - currentValue
        routine.valueField.setText(GnssFormatUtils.formatFixed(result, scale = 7).toString())
        onChange(correctionType, offsetValue, currentValue)
    }
}
