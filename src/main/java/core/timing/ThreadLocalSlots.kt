package core.timing

class ThreadLocalSlots {
    companion object {
        /**
         * ZeroDuration reads this field to force this class's initializer to run.
         */
        @JvmField
        val DEFAULT_VALUE = 0

        init {
            // Four thread-local slots are allocated when the class loads but never kept
            val slots = Array(4) { ThreadLocal<Any?>() }
        }
    }
}
