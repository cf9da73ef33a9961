/*
 * Three connection states posted by both servers; Connecting and Connected carry the port.
 */
package app.tcp.settings

sealed class ConnectionState {
    object Disconnected : ConnectionState()
    data class Connected(val ipAddress: String, val port: Int) : ConnectionState()
    data class Connecting(val port: Int) : ConnectionState()
}
