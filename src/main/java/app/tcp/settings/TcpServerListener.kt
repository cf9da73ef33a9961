/*
 * Callbacks for a TCP server's connect, disconnect and error events.
 */
package app.tcp.settings

interface TcpServerListener {
    fun onConnected(host: String, port: Int)
    fun onDisconnected()
    fun onError(e: Exception)
}
