/*
 * Runs a TCP server inside a lifecycle service: it accepts clients on a port and writes each byte
 * message to every registered client. start opens or reuses the ServerSocket, reports the Wi-Fi
 * address and port to the listener, then launches an accept loop on the IO dispatcher. Each
 * accepted socket is handed to a child coroutine that registers it in connectedSockets. send
 * writes to the queued sockets and drops any that fail, and onDestroy clears listening, closes
 * every client and the server socket, then notifies the listener. The listening flag and the
 * client queue are shared between the caller's thread and the IO coroutines.
 */
package com.belredor.eostoolspro.service.settings.tcpserver

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleService
import app.helpers.AppHelpers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.tcp.settings.TcpServerController
import app.tcp.settings.TcpServerListener
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext

/**
 * Bound clients get a LocalBinder that exposes the service. The accept loop and the per-client
 * coroutines run on Dispatchers.IO under job.
 */
class TcpCommunicationServiceImplRaw : LifecycleService(), TcpServerController, CoroutineScope {
    internal var listener: TcpServerListener? = null
    internal var serverSocket: ServerSocket? = null
    /**
     * Volatile so the accept loop on an IO thread sees the false that onDestroy writes from the
     * main thread.
     */
    @Volatile
    internal var listening = true
    /**
     * A concurrent queue because accept coroutines add entries while send and
     * closeSocketConnection iterate and remove from other threads.
     */
    internal val connectedSockets: ConcurrentLinkedQueue<ConnectedSocket> = ConcurrentLinkedQueue()
    private var job: Job = Job()

    private val binder = LocalBinder()

    /**
     * Joining job to the IO dispatcher makes every coroutine launched from start a child of job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    inner class LocalBinder : Binder() { val service: TcpCommunicationServiceImplRaw get() = this@TcpCommunicationServiceImplRaw }

    @Keep
    data class ConnectedSocket(
        val socket: Socket,
        val outputStream: OutputStream,
        val bufferedWriter: BufferedWriter,
    )

    class ServiceStoppedException : Exception()

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d("TcpCommunicationService", "onStartCommand")
        /**
         * START_STICKY asks the system to recreate the service after it is killed; listening is
         * set again so a new accept loop can run.
         */
        listening = true
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        Log.d("TcpCommunicationService", "onBind $binder")
        return binder
    }

    override fun stop() {
        Log.d("TcpCommunicationService", "stopListening")
        stopSelf()
    }

    /**
     * Reports whether at least one client is registered, not whether the server socket is open.
     */
    override fun isRunning() = connectedSockets.isNotEmpty()

    /**
     * Synchronized so two concurrent sends cannot interleave their bytes on the same stream; each
     * message is followed by CRLF. If a write fails, only that client is closed and removed, and
     * the loop goes on. For example, with three clients where the second fails, the first and
     * third still get the message. The queue's weakly consistent iterator tolerates this removal
     * during iteration.
     */
    @Synchronized
    override fun send(message: ByteArray) {
        for (connectedSocket in connectedSockets) {
            try {
                connectedSocket.outputStream.write(message)
                connectedSocket.outputStream.write("\r\n".toByteArray())
                connectedSocket.outputStream.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                closeSocketConnection(connectedSocket)
            }
        }
    }

    /**
     * Creates the server socket if needed, reports its address to the listener and starts accepting clients.
     */
    @Throws(IOException::class)
    override fun start(socketPort: Int, listener: TcpServerListener?) {
        this.listener = listener
        // A second start reuses the socket that is already bound, so its socketPort argument has
        // no effect then.
        if (serverSocket == null) {
            serverSocket = ServerSocket(socketPort).apply {
                reuseAddress = true
            }
        }
        val localhost: String = AppHelpers.getWifiIpAddress(this)
        Log.d(
            "TcpCommunicationService",
            "createServerSocket $localhost ${serverSocket?.localPort}"
        )

        // The listener gets the bound port, or 0 when no server socket exists.
        this.listener?.onConnected(AppHelpers.getWifiIpAddress(this), serverSocket?.localPort ?: 0)
        // Each call to start launches its own accept loop on the shared server socket.
        launch(Dispatchers.IO) {
            while (listening) { // wait for connections on server socket
                try {
                    Log.d("TcpCommunicationService", "accept...")
                    val socket = serverSocket?.accept()
                    Log.d("TcpCommunicationService", "accepted $socket")
                    socket?.let { connected ->
                        launch(Dispatchers.IO) {
                            // A client whose remote address and port match an already registered
                            // socket is not added.
                            if (!connectedSockets.any { isConnected -> isConnected.socket.remoteSocketAddress == connected.remoteSocketAddress }) {
                                // The output stream and the buffered writer both wrap the same
                                // socket output; send writes through outputStream directly.
                                connectedSockets.add(
                                    ConnectedSocket(
                                        socket = connected,
                                        outputStream = connected.getOutputStream(),
                                        bufferedWriter = BufferedWriter(OutputStreamWriter(connected.getOutputStream())),
                                    )
                                )
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    // Both exception kinds are printed and the loop goes back to its listening
                    // check. After onDestroy closes the server socket, the blocked accept throws
                    // and lands here, and the loop ends because listening is already false.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Closes the writer, the stream and then the socket. removeAll uses data class equality, so an
     * entry equal in all three components is removed.
     */
    private fun closeSocketConnection(connectedSocket: ConnectedSocket) {
        connectedSocket.let {
            Log.d("TcpCommunicationService", "closeSocketConnection socket: $it")
            it.bufferedWriter.close()
            it.outputStream.close()
            it.socket.close()
            connectedSockets.removeAll { item -> item == it }
        }
    }

    /**
     * listening is cleared before the server socket is closed, so the accept that then fails ends
     * its loop instead of waiting again.
     */
    override fun onDestroy() = run {
        listening = false
        Log.d("TcpCommunicationService", "closeSocketConnection sockets: ${connectedSockets.size}")
        connectedSockets.forEach { socket ->
            closeSocketConnection(socket)
        }
        serverSocket?.close()
        serverSocket = null
        listener?.onDisconnected()
        Log.d("TcpCommunicationService", "onDestroy")
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) = run {
        Log.d("TcpCommunicationService", "onTaskRemoved $rootIntent")
        // Only reports a ServiceStoppedException to the listener; stopping the service is left to
        // the caller.
        listener?.onError(ServiceStoppedException())
        super.onTaskRemoved(rootIntent)
    }
}
