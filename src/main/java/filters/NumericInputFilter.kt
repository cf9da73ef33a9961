/*
 * Input filter that keeps only the digit characters of typed or pasted text.
 */
package filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets only digits through (port fields).
 */
class NumericInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val digits = source.subSequence(start, end).filter { it.isDigit() }
        // Returning null accepts the insert as it is when all of it is digits; otherwise only the
        // digits go in, e.g. "8a0" becomes "80".
        return if (digits.length == end - start) null else digits
    }
}
