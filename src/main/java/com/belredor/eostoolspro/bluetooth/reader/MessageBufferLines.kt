package com.belredor.eostoolspro.bluetooth.reader

/** Removes the first complete line ('\n'-terminated) from the buffer and returns it without the '\n', or null when none is complete. */
fun StringBuffer.readLine(): String? {
    val end = indexOf("\n")
    if (end < 0) return null
    val line = substring(0, end)
    delete(0, end + 1)
    return line
}
