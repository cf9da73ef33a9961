/*
 * Android service that runs a TCP server. start opens a ServerSocket on the given port once,
 * reports the device address and port to the listener, and hands accepting to ServerListenJob on
 * an IO coroutine. Clients are held in a concurrent queue of ConnectedSocket entries, and send
 * writes each message followed by CRLF to all of them, dropping any that fail. Callers bind
 * through LocalBinder to reach the instance. stop calls stopSelf, and on destruction the service
 * clears isListening, closes every client and the server socket, and tells the listener it
 * disconnected.
 */
package com.belredor.eostoolspro.service.settings.tcpserver

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleService
import app.helpers.AppHelpers
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.tcp.settings.ServerListenJob
import app.tcp.settings.TcpServerController
import app.tcp.settings.TcpServerListener
import kotlin.coroutines.CoroutineContext

class TcpCommunicationServiceImpl : LifecycleService(), CoroutineScope, TcpServerController {

    class TaskRemovedException : Exception()

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others launched in this
     * scope.
     */
    private var job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Volatile because lifecycle callbacks write it on the main thread while other threads may
     * read it.
     */
    @Volatile
    internal var isListening = true
    internal var listener: TcpServerListener? = null
    internal var serverSocket: ServerSocket? = null
    /**
     * A concurrent queue lets clients be added, iterated and removed from different threads
     * without extra locking.
     */
    internal val connectedSockets = ConcurrentLinkedQueue<ConnectedSocket>()

    @Keep
    data class ConnectedSocket(
        val socket: Socket,
        val outputStream: OutputStream,
        val bufferedWriter: BufferedWriter
    )

    inner class LocalBinder : Binder() { val service: TcpCommunicationServiceImpl get() = this@TcpCommunicationServiceImpl }

    private val binder = LocalBinder()

    /**
     * Closes the writer, stream and socket first, then removes the entry; matching uses data-class
     * equality on all three fields.
     */
    fun closeConnection(connectedSocket: ConnectedSocket) {
        Log.d("TcpCommunicationService", "closeSocketConnection socket: $connectedSocket")
        connectedSocket.bufferedWriter.close()
        connectedSocket.outputStream.close()
        connectedSocket.socket.close()
        // Use remove for ConcurrentLinkedQueue during iteration
        val iterator = connectedSockets.iterator()
        while (iterator.hasNext()) {
            val socket = iterator.next()
            if (socket == connectedSocket) {
                iterator.remove()
            }
        }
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

    override fun onDestroy() {
        isListening = false
        Log.d("TcpCommunicationService", "closeSocketConnection sockets: " + connectedSockets.size)
        connectedSockets.forEach { s -> closeConnection(s) }
        serverSocket?.close()
        serverSocket = null
        listener?.onDisconnected()
        Log.d("TcpCommunicationService", "onDestroy")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d("TcpCommunicationService", "onStartCommand")
        isListening = true
        // START_STICKY asks the system to recreate the service with a null intent if it is killed.
        return Service.START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d("TcpCommunicationService", "onTaskRemoved $rootIntent")
        // Task removal is only reported to the listener as an error; the service itself is not
        // stopped here.
        listener?.onError(TaskRemovedException())
        super.onTaskRemoved(rootIntent)
    }

    /**
     * True only while at least one client is connected, not merely while the server socket is
     * open.
     */
    override fun isRunning(): Boolean = !connectedSockets.isEmpty()

    /**
     * Synchronized so two concurrent sends cannot interleave their bytes on the same client
     * stream.
     */
    @Synchronized
    override fun send(message: ByteArray) {
        // A socket that fails to write is closed and dropped
        connectedSockets.forEach { s ->
            try {
                s.outputStream.write(message)
                s.outputStream.write("\r\n".toByteArray())
                s.outputStream.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                // Removing during forEach works because the queue's iterator is weakly consistent.
                closeConnection(s)
            }
        }
    }

    @Throws(IOException::class)
    override fun start(port: Int, listener: TcpServerListener?) {
        this.listener = listener

        // The socket is created only on the first start; later calls keep the existing socket and
        // port and ignore the new port argument.
        if (serverSocket == null) {
            serverSocket = ServerSocket(port).apply { this.reuseAddress = true }
        }

        Log.d(
            "TcpCommunicationService",
            "createServerSocket ${AppHelpers.getLocalIpAddress(this)} ${serverSocket?.localPort}"
        )
        this.listener?.onConnected(
            AppHelpers.getLocalIpAddress(this),
            serverSocket?.localPort ?: 0
        )

        // Accepting runs on an IO coroutine in this service's scope, so start returns right after
        // reporting the address; each call launches another job.
        launch(Dispatchers.IO) {
            ServerListenJob(this@TcpCommunicationServiceImpl)()
        }
    }
}
