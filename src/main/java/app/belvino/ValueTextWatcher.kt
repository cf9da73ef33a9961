package app.belvino

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.belredor.eostoolspro.R

class ValueTextWatcher(val editText: EditText, val onValueChanged: (Float) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Empty or unparsable text, such as "" or "abc", shows the error and skips onValueChanged.
        // "1.5" and "-3" are passed on.
        val parsed = s?.toString()?.toFloatOrNull()

        if (parsed == null) {
            editText.error = editText.context.getString(R.string.incorrect_value_label)
        }
        else {
            editText.error = null
            onValueChanged(parsed)
        }
    }

}
