/*
 * Resets one shift input field to its plain state as the user types: on every text change, its
 * text color is set to the black color resource and its error is cleared.
 */
package app.ui.zalbelor

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment
import com.google.android.material.textfield.TextInputEditText

class ShiftFieldErrorClearer(
    private val field: TextInputEditText,
    private val fragment: ZalbeLorComputeFragment
): TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Do nothing
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // requireContext throws when the fragment is not attached, so this watcher must only fire
        // while it is.
        field.setTextColor(
            ContextCompat.getColor(
                fragment.requireContext(),
                R.color.black
            )
        )
        field.error = null
    }

    override fun afterTextChanged(s: Editable?) {
        // Do nothing
    }

}
