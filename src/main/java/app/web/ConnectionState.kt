package app.web

// Sealed Data Class for posting Live Data to View
sealed class ConnectionState {
    data class Connecting(val url: String) : ConnectionState()
    /**
     * A single shared instance.
     */
    object Idle : ConnectionState()
    data class Connected(val service: WebServiceHolder) : ConnectionState()
}
