package app.differential.ntrip

/**
 * Whether the NTRIP connection should be opened again once the network comes back.
 */
sealed class NetworkReconnectState {
    object ReconnectRequired : NetworkReconnectState()

    object NotRequired : NetworkReconnectState()

    object Reconnecting : NetworkReconnectState()

    object Stopped : NetworkReconnectState()
}
