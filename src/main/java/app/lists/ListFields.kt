package app.lists

/** Field [index] as Int, or [default] when it is missing or not a number. */
fun List<String?>.getIntOrDefault(index: Int, default: Int): Int =
    getOrNull(index)?.toIntOrNull() ?: default

/** Field [index] as Float, or [default] when it is missing or not a number. */
fun List<String?>.getFloatOrDefault(index: Int, default: Float): Float =
    getOrNull(index)?.toFloatOrNull() ?: default
