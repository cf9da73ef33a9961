package app.gnss

/** Reasons carried by DifferentialServiceState.Disconnected; the codes are those of DifferentialError.Disconnect.cause. */
object StopReason {
    const val UNKNOWN = 0
    const val CANCELLED = 1
    const val UNAUTHORIZED = 2
    const val UNKNOWN_HOST = 3
    const val CONNECTION_TIMEOUT = 4
    const val SOCKET_TIMEOUT = 5
    const val UNKNOWN_STATE = UNKNOWN
    const val PARSE_ERROR = UNKNOWN
    const val OTHER = UNKNOWN
}
