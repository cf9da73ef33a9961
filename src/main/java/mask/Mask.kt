/*
 * Describes an input mask: the pattern, the character that marks input slots in it, and a style
 * number that MaskTextWatcher branches on. Equality and hashing cover all three fields.
 */
package mask

class Mask(
	val value: String,
	val maskChar: Char,
	val style: Int
) {
	/**
	 * Throws IllegalArgumentException for an empty pattern or one lacking maskChar.
	 */
	init {
		require(value.isNotEmpty()) { "Mask cannot be empty" }
		require(value.indexOf(maskChar) >= 0) { "Mask does not contain specified character" }
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is Mask) return false

		if (value != other.value) return false
		if (maskChar != other.maskChar) return false
		return style == other.style
	}

	override fun hashCode(): Int {
		var result = value.hashCode()
		result = 31 * result + maskChar.code
		result = 31 * result + style
		return result
	}

	override fun toString(): String {
		return "Mask(value=$value, character=$maskChar, style=$style)"
	}
}
