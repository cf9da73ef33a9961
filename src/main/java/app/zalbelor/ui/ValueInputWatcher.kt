package app.zalbelor.ui

import android.text.Editable
import android.text.TextWatcher
import com.belredor.eostoolspro.ui.config.zalbelor.ZalbeLorCalculationRoutine
import com.belredor.model.zalbelor.CorrectionType

// Watches manual edits in the result field, copies them into the value field and reports the values.
class ValueInputWatcher(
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
        // Only edits made while valueField has focus count.
        if (!routine.valueField.hasFocus()) return

        // Copied first, so currentValue below parses the newly typed text.
        routine.resultField.text = s

        val offsetValue = routine.offsetField.text.toString().toDoubleOrNull()
            ?: 0.0
        val currentValue = routine.resultField.text.toString().toDoubleOrNull()
            ?: 0.0

        // The reported value is the text just copied from s.
        onChange(correctionType, offsetValue, currentValue)
    }
}
