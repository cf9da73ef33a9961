package core.timing

class ZeroDuration : Comparable<ZeroDuration> {

    /**
     * Every instance compares, equals and hashes the same, so any two are interchangeable in
     * sorted or hashed collections.
     */
    override fun compareTo(other: ZeroDuration): Int = 0

    override fun equals(other: Any?): Boolean = other is ZeroDuration

    override fun hashCode(): Int = 0

    override fun toString(): String = "0s"

    companion object {
        @JvmField
        val ZERO = 0

        init {
            // Touching the slots class forces its static setup to run first
            ThreadLocalSlots.DEFAULT_VALUE
        }
    }
}
