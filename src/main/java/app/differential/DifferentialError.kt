package app.differential

/**
 * Errors of a differential connection; Disconnect.cause holds the reasons carried by
 * DifferentialServiceState.Disconnected (1 is a normal stop).
 */
sealed class DifferentialError {
    object Disconnect : DifferentialError() {
        object cause {
            const val UNKNOWN = 0
            const val UNAUTHORIZED = 2
            const val UNKNOWN_HOST = 3
            const val CONNECTION_TIMEOUT = 4
            const val SOCKET_TIMEOUT = 5
        }
    }
}
