package errors

/** A failure while reading from a device, which the reconnect policy retries. */
class ReadingException : Exception()
