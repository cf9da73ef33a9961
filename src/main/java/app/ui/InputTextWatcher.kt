/*
 * Adapts TextWatcher so that after each edit the edited EditText and its full text go to the
 * watcher's onTextChangedListener; the before and during callbacks do nothing.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.belredor.eostoolspro.ui.differential.DifferentialInputDataWatcher

class InputTextWatcher(
    val watcher: DifferentialInputDataWatcher, val editText: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        watcher.onTextChangedListener.invoke(
            editText, s.toString()
        )
    }
}
