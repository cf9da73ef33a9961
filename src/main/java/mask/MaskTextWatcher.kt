/*
 * Reformats an editable text against a Mask as the user types. onTextChanged walks the mask and
 * the new text together, builds the masked and unmasked strings and a caret position, and stores
 * them in pendingResult. afterTextChanged then writes that result back. The updating flag blocks
 * the re-entrant callbacks that the write-back itself triggers.
 */
package mask

import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher

class MaskTextWatcher(mask: Mask) : TextWatcher {
	private var updating = false
	var pendingResult: MaskResult? = null
	private val processor: MaskProcessor =
		MaskProcessor(mask)

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		if (updating) return
		if (s == null || s.isEmpty()) return

		// 2: characters were removed, 1: characters were entered
		val action = if (before > 0 && count == 0) {
			2
		} else {
			1
		}
		val mask = processor.mask
		val processed = StringBuilder()
		val unMasked = StringBuilder()
		val iterator = s.iterator()
		var nextChar = iterator.nextOrNull()
		for (maskChar in mask.value) {
			// A literal mask character that matches the next input character is copied and
			// consumed; otherwise the mask character decides. Example with mask "(##)", '#' as
			// maskChar and input "12": '(' is inserted, '1' and '2' fill the slots, and ')' is
			// appended, giving "(12)" with unmasked "12".
			if (nextChar == null || maskChar != nextChar || maskChar == mask.maskChar) {
				if (maskChar == mask.maskChar) {
					// skip input characters that are neither letters nor digits
					nextChar = if (nextChar != null) {
						var tempChar: Char = nextChar
						while (iterator.hasNext() && !tempChar.isLetterOrDigit()) {
							tempChar = iterator.nextChar()
						}
						if (tempChar.isLetterOrDigit()) tempChar else null
					} else {
						null
					}
					if (nextChar == null) {
						// style 1 stops at the first placeholder without input
						if (mask.style == 1) break
						processed.append(maskChar)
					} else {
						processed.append(nextChar)
						unMasked.append(nextChar)
						nextChar = iterator.nextOrNull()
					}
				} else {
					// When deleting under style 1, trailing literals are dropped once input runs
					// out.
					if (nextChar == null &&
						mask.style == 1 && action == 2
					) {
						break
					}
					processed.append(maskChar)
				}
			} else {
				processed.append(nextChar)
				nextChar = iterator.nextOrNull()
			}
		}
		var newMaskedString = processed.toString()
		var newUnmaskedString = unMasked.toString()
		// style 3 keeps a result that is only a prefix of the mask
		if (mask.style != 3 && mask.value.startsWith(newMaskedString)) {
			processed.setLength(0)
			newMaskedString = processed.toString()
			unMasked.setLength(0)
			newUnmaskedString = unMasked.toString()
		}

		val selection =
			if (newMaskedString.isEmpty()) {
				0
			} else {
				val selection = Selection.getSelectionStart(s)
				if (action == 2) {
					if (mask.style == 3) {
						val maskPlaceholderPosition = mask.value.indexOf(mask.maskChar, 0)
						maskPlaceholderPosition.coerceAtLeast(selection)
					} else {
						selection
					}
				} else {
					val newMaskedLength = newMaskedString.length
					// For insertion, the caret goes to the next placeholder at or after the old
					// caret, one past it when the character there differs and is not maskChar. It
					// is then clamped between the old caret and the masked length.
					val maskPlaceholderPosition = mask.value.indexOf(mask.maskChar, selection)
					val charAtUnmasked = s.getOrNull(selection)
					val charAtMaskedStr = newMaskedString.getOrNull(maskPlaceholderPosition)
					val startingPosition = if (charAtUnmasked != charAtMaskedStr) {
						if (charAtMaskedStr == mask.maskChar) maskPlaceholderPosition else maskPlaceholderPosition + 1
					} else {
						maskPlaceholderPosition
					}
					startingPosition.coerceIn(minOf(selection, newMaskedLength), maxOf(selection, newMaskedLength))
				}
			}
		val isFinished = newMaskedString.length == mask.value.length
				&& newMaskedString.indexOf(mask.maskChar) < 0
		pendingResult = MaskResult(selection, newMaskedString, newUnmaskedString, isFinished)
	}

	override fun afterTextChanged(s: Editable?) {
		if (updating || s == null || s.isEmpty()) return

		updating = true
		val result = pendingResult
		if (result != null) {
			// Input filters are removed for the replace so they cannot alter or reject the masked
			// text, then restored.
			val prevFilters = s.filters
			s.filters = arrayOf<InputFilter>()
			s.replace(0, s.length, result.masked)
			Selection.setSelection(s, result.selection)
			s.filters = prevFilters
		}
		updating = false
	}
}

/** Returns the next character, or null when the iterator is exhausted. */
private fun CharIterator.nextOrNull(): Char? = if (hasNext()) nextChar() else null
