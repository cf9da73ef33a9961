/*
 * Accepts client connections for the geo-message service while its isListening flag is set. Each
 * accepted socket is stored in connectedSockets together with its output stream and a buffered
 * writer; nothing is read from the client here. An exception does not end the loop, which
 * continues until isListening turns false.
 */
package app.tcp.settings

import android.util.Log
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImpl
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.Socket

class ServerListenJob(private val service: TcpCommunicationServiceImpl) {
    operator fun invoke() {
        while (service.isListening) {
            try {
                Log.d(
                    "TcpCommunicationService",
                    "start listening port ${service.serverSocket?.localPort}"
                )
                // Blocks until a client connects; with no serverSocket this yields null and the
                // loop only logs.
                val socket: Socket? = service.serverSocket?.accept()
                socket?.let {
                    val outputStream = it.getOutputStream()
                    val writer = BufferedWriter(OutputStreamWriter(outputStream))
                    val connectedSocket = TcpCommunicationServiceImpl.ConnectedSocket(it, outputStream, writer)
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
                    "onError. isStarted: ${service.isListening}"
                )
                e.printStackTrace()
                // Errors that occur once listening has stopped are only logged and are not passed
                // to the listener.
                if (service.isListening) {
                    service.listener?.onError(e)
                }
            }
        }
    }
}
