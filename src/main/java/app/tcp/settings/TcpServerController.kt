/*
 * Operations the bound service offers: start with a listener, stop, query state and send bytes.
 */
package app.tcp.settings

import java.io.IOException

interface TcpServerController {
    @Throws(IOException::class)
    fun start(port: Int, listener: TcpServerListener?)

    fun stop()
    fun isRunning(): Boolean
    fun send(bytes: ByteArray)
}
