/*
 * The UI-side server states, each carrying a port; only Connected also holds an address.
 */
package app.tcpserver

sealed class TcpServerState {
    data class Disconnected(val port: Int) : TcpServerState()
    data class Connecting(val port: Int) : TcpServerState()
    data class Connected(val ipAddress: String, val port: Int) : TcpServerState()
}
