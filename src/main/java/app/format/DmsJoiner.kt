package app.format

/** Joins degrees, minutes and seconds into the DMS text of the shift masks, e.g. 010° 30' 36.00000". */
object DmsJoiner {
    fun join(degrees: String, minutes: String, seconds: String): String = "$degrees\u00B0 $minutes' $seconds\""
}
