/*
 * Accepts client connections for the raw-byte service for as long as its listening flag stays set.
 * Each accepted socket is wrapped with its output stream and a buffered writer and added to the
 * service's connectedSockets, where the service's send presumably writes to it; nothing is read
 * from the client here. The loop keeps running after an exception, so errors never end it; only
 * clearing the listening flag does.
 */
package app.tcp.settings

import android.util.Log
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImplRaw
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.Socket

class RawServerListenJob(private val service: TcpCommunicationServiceImplRaw) {
    operator fun invoke() {
        while (service.listening) {
            try {
                Log.d(
                    "TcpCommunicationService",
                    "start listening port ${service.serverSocket?.localPort}"
                )
                // accept() blocks until a client connects; if serverSocket is null the call is
                // skipped, socket is null and the loop only logs and tries again.
                val socket: Socket? = service.serverSocket?.accept()
                socket?.let {
                    val outputStream = it.getOutputStream()
                    val writer = BufferedWriter(OutputStreamWriter(outputStream))
                    val connectedSocket =
                        TcpCommunicationServiceImplRaw.ConnectedSocket(it, outputStream, writer)
                    service.connectedSockets.add(connectedSocket)
                    Log.d(
                        "TcpCommunicationService",
                        "createServerSocket create output stream"
                    )
                } ?: Log.d(
                    "TcpCommunicationService",
                    "createServerSocket socket is null"
                )
            } catch (e: Exception) {
                Log.i(
                    "TcpCommunicationService",
                    "onError. isStarted: ${service.listening}"
                )
                e.printStackTrace()
                // An exception raised after listening has been cleared is only logged, so a
                // shutdown that interrupts accept() is not reported to the listener as an error.
                if (service.listening) {
                    service.listener?.onError(e)
                }
            }
        }
    }
}
