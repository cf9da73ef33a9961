/*
 * Carries one formatting outcome from MaskTextWatcher: the caret position, the text with mask
 * literals, only the characters typed into placeholder slots, and whether every slot is filled.
 * Equality and hashing use all four fields.
 */
package mask

class MaskResult(
	val selection: Int,
	val masked: String,
	val unMasked: String,
	val isDone: Boolean
) {
	override fun hashCode(): Int {
		var result = selection
		result = 31 * result + masked.hashCode()
		result = 31 * result + unMasked.hashCode()
		result = 31 * result + (if (isDone) 1 else 0)
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MaskResult) return false

		if (selection != other.selection) return false
		if (masked != other.masked) return false
		if (unMasked != other.unMasked) return false
		return isDone == other.isDone
	}

	override fun toString(): String {
		return "MaskResult(selection=$selection, masked=$masked, unMasked=$unMasked, isDone=$isDone)"
	}
}
