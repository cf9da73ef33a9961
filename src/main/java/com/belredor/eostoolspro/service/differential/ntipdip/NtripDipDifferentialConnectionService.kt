/*
 * Runs an Android foreground service that opens a TCP or TLS socket to an NTRIP or DIP server and
 * feeds the received bytes to an NtripChannel. onStartCommand stores the intent extras and shows
 * the notification, and start() later checks them, picks the channel and launches a coroutine that
 * connects, reports onConnected, may send a mount point request and then runs the read loop. The
 * loop passes each chunk to the channel, reconnects when the server ends the stream, and reports
 * onDisconnected when it exits. The socket and stream fields are shared by coroutines in the
 * service's own scope and by synchronized closeSocket, and the running flag is how cleanup and
 * onDestroy end the loop.
 */
package com.belredor.eostoolspro.service.differential.ntipdip

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Base64
import android.util.Log
import com.belredor.eostoolspro.R
import com.belredor.model.differential.DifferentialServerType
import app.exception.DefaultMessageException
import app.gnss.ConnectionListener
import app.gnss.GnssBaseService
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import javax.net.SocketFactory
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.NotificationHelper.ForegroundNotifier
import ntrip.ConnectionState
import ntrip.NtripChannel
import ntrip.NtripResponseParser
import ntrip.NtripServiceListener
import ntrip.SimpleNtripChannel
import differential.error.SocketNotConnectedException
import org.koin.core.component.KoinComponent

class NtripDipDifferentialConnectionService : GnssBaseService(), CoroutineScope, KoinComponent {

    /**
     * Set by registerCallback; every notification goes through ?., so events raised before a
     * callback is registered are dropped.
     */
    @Volatile
    internal var listener: ConnectionListener? = null
    /**
     * Assigned only in start() after the extras pass validation; showMessage reads it without a
     * guard, so start() must have succeeded first.
     */
    private lateinit var serviceRoutine: NtripChannel

    /**
     * Set true only after serviceRoutine is assigned, which lets cleanup touch serviceRoutine
     * safely once this flag is true.
     */
    @Volatile
    private var running: Boolean = false

    /**
     * Replaced by connectSocket on every connect; for TLS the plain Socket created first is
     * swapped for the SSLSocket.
     */
    @Volatile
    internal var socket: Socket? = null

    @Volatile
    internal var inputSocketStream: InputStream? = null

    @Volatile
    internal var outputSocketStream: OutputStream? = null
    private lateinit var differentialServerType: DifferentialServerType

    internal var host: String = ""
    /**
     * Kept as text and checked with toIntOrNull before any connect.
     */
    private var port: String = ""
    internal var login: String = ""
    internal var password: String = ""
    internal var userAgent: String = "SurveyKit"

    private var serverTypeName: String? = null
    private var extras: Bundle? = null

    internal var useHttps: Boolean = false
    private var autoStart = false
    /**
     * Filled from the extras only when autoStart is set.
     */
    private var mountPoint: String? = ""

    internal val httpsPrefix: String = "https://"
    private val serviceJob = Job()
    /**
     * 16384-byte buffer reused by every read; parse receives the count of valid bytes with it.
     */
    private val readToBuffer = ByteArray(16384)

    /**
     * Children of serviceJob, so cancelling it in onDestroy cancels every coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + serviceJob

    override fun isRunning() = running

    /**
     * Does not connect on the calling thread; it only validates, prepares the channel and launches
     * the connect-and-read coroutine.
     */
    override fun start() {
        var isValid = false
        val serviceTypeString: String? = serverTypeName

        if (serviceTypeString == null || extras == null) {
            Log.e(TAG, "Service was started but extra is empty")
        } else {
            // valueOf throws IllegalArgumentException for a name that matches no enum constant,
            // which is mapped to null and logged below.
            val serverType: DifferentialServerType? = try {
                DifferentialServerType.valueOf(serviceTypeString)
            } catch (e: IllegalArgumentException) {
                null
            }

            if (serverType == null) {
                Log.e(TAG, "Service was started, but server type is empty")
            } else {
                differentialServerType = serverType
                when (serverType) {

                    DifferentialServerType.NTRIP -> {
                        host = extras?.getString("ipAddress", "") ?: ""
                        port = extras?.getString("port", "") ?: ""
                        login = extras?.getString("login", "") ?: ""
                        password = extras?.getString("password", "") ?: ""
                        useHttps = extras?.getBoolean("https", false) ?: false
                        if (autoStart) {
                            mountPoint = extras?.getString("mountpointName", "") ?: ""
                        }
                    }

                    DifferentialServerType.DIP -> {
                        host = extras?.getString("ipAddress", "") ?: ""
                        port = extras?.getString("port", "") ?: ""
                    }

                    else -> {
                        Log.e(TAG, "Failed to start ${this.differentialServerType} service. ")
                        closeInvalid()
                        return
                    }
                }

                // A port of "2101" passes; "", "  " or "21a" fails and ends in closeInvalid.
                if (this.host.isBlank() || this.port.isBlank() || this.port.toIntOrNull() == null) {
                    Log.e(
                        TAG,
                        "Failed to start ${this.differentialServerType} service. Host: ${this.host}, port:" +
                                " ${this.port}"
                    )
                } else {
                    isValid = true
                }
            }
        }

        if (!isValid) {
            closeInvalid()
            return
        }

        val serviceListener = NtripServiceListener(this)
        // NTRIP data goes through NtripResponseParser and DIP through SimpleNtripChannel, both
        // reporting to the same NtripServiceListener.
        serviceRoutine = when (differentialServerType) {
            DifferentialServerType.NTRIP ->
                NtripResponseParser(serviceListener)

            DifferentialServerType.DIP ->
                SimpleNtripChannel(serviceListener)

            else ->
                throw NoWhenBranchMatchedException()
        }

        // Random.nextInt() may be negative, so a value such as "NTRIP_-4821" is possible.
        userAgent = when (differentialServerType) {
            DifferentialServerType.NTRIP ->
                "NTRIP_" + Random.nextInt()

            DifferentialServerType.DIP ->
                "SurveyKit_DIP_" + Random.nextInt()

            else ->
                "SurveyKit"
        }

        // Must be set before launch, since startListening leaves its loop at once when running is
        // false.
        running = true
        launch(Dispatchers.IO) {
            val socketConnectionState: ConnectionState = connectSocket()

            // Idle is what connectSocket returns on success; any other state stops here without
            // starting the read loop.
            if (socketConnectionState != ConnectionState.Idle) {
                if (socketConnectionState is ConnectionState.Disconnected) {
                    Log.e(TAG, "Close. Socket is not connected.")
                    if (listener == null) {
                        Log.d(TAG, "DifferentialService is null. Can not pass error.")
                    }
                    listener?.onDisconnected(socketConnectionState.exception)
                }
                return@launch
            }

            listener?.onConnected(differentialServerType)

            if (autoStart) {
                Log.d(TAG, "Auto start is activated.")
                mountPoint?.let {
                    Log.d(TAG, "Auto. Request mountPoint: ${it} data")
                    requestMountPoint(it)
                }
            }
            // Suspends until the read loop ends.
            startListening()
        }
    }

    /**
     * Reports a DefaultMessageException to the listener; nothing was opened, so there is nothing
     * to close.
     */
    private fun closeInvalid() {
        Log.e(TAG, "Close. Extra data is not valid")
        listener?.onDisconnected(DefaultMessageException())
    }

    override fun stop() {
        launch(Dispatchers.IO) {
            reconnectSuspend()
        }
    }

    /**
     * Fire-and-forget: the write runs in its own coroutine and any write error is only printed.
     */
    override fun showMessage(message: String) {
        if (serviceRoutine.isConnected())
            launch(Dispatchers.IO) {
                outputSocketStream?.sendMessage(message)
            }
    }

    override fun registerCallback(callback: ConnectionListener) {
        listener = callback
    }

    /**
     * The running check makes a second call a no-op, so the socket and channel are closed at most
     * once per start.
     */
    @Synchronized
    override fun cleanup() {
        Log.i(TAG, "Stop data reading $running")
        if (!running) return
        running = false
        closeSocket()
        serviceRoutine.close()
    }

    @Synchronized
    internal fun closeSocket() {
        if (socket == null)
            return
        try {
            // The closing runs in a coroutine, so this method returns before the socket and
            // streams are closed, and fields that still hold them are cleared later.
            val sockets: Array<Closeable?> = arrayOf(socket, inputSocketStream, outputSocketStream)
            launch(Dispatchers.IO) {

                sockets.forEach {
                    try {
                        it?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Identity checks keep a socket or stream that connectSocket stored after the
                // snapshot was taken, so a reconnect racing this close keeps its new objects.
                if (socket === sockets[0]) socket = null
                if (inputSocketStream === sockets[1]) inputSocketStream = null
                if (outputSocketStream === sockets[2]) outputSocketStream = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        Log.i(TAG, "Close socket.")
    }

    /**
     * Returns Idle when the socket ends up connected, otherwise Disconnected carrying the cause;
     * the socket and stream fields are replaced as a side effect.
     */
    internal suspend fun connectSocket(): ConnectionState = withContext(Dispatchers.IO) {
        val serverAddress: InetSocketAddress
        var connectionState: ConnectionState
        val isConnected: Boolean

        serverAddress = InetSocketAddress(host, port.toIntOrNull() ?: 0)
        socket = Socket()
        try {
            Log.d(TAG, "Connecting to socket. $serverAddress")
            if (useHttps) {
                val factory: SocketFactory = SSLSocketFactory.getDefault()
                val sslSocket = factory.createSocket(
                    host.substringAfter(httpsPrefix),
                    port.toIntOrNull() ?: 0) as SSLSocket
                try {
                    // The handshake then also checks the certificate against the host name.
                    sslSocket.sslParameters = sslSocket.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
                    sslSocket.startHandshake()
                } catch (e: Exception) {
                    sslSocket.close()
                    throw e
                }
                sslSocket.soTimeout = 10000
                // The plain Socket made above is never connected on this path and is closed before
                // the SSLSocket replaces it.
                socket?.close()
                socket = sslSocket
            } else {
                socket?.connect(serverAddress, 10000)
            }

            if (socket?.isConnected == true) {
                // Zero means reads block without a time limit; this also replaces the 10000 ms set
                // on the TLS socket.
                socket?.soTimeout = 0
                inputSocketStream = socket?.getInputStream()
                outputSocketStream = socket?.getOutputStream()
            }

            isConnected = socket != null && socket?.isConnected == true
            Log.d(TAG, "ServerType: $differentialServerType. Socket $serverAddress connected: $isConnected")
            connectionState =
                if (isConnected) ConnectionState.Idle
                else ConnectionState.Disconnected(Exception("Unknown exception."))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "ServerType: $differentialServerType. Socket $serverAddress failed: $e")
            connectionState = ConnectionState.Disconnected(e)
        }

        connectionState
    }

    /**
     * Only logs the first problem found; callers continue regardless.
     */
    private fun checkSocket(): Unit {
        if (socket == null) {
            Log.e(TAG, "Socket is null.")
            return
        }

        if (socket?.isConnected == false) {
            Log.e(TAG, "Socket is not connected.")
            return
        }

        if (socket?.isClosed == true) {
            Log.e(TAG, "Socket is closed.")
            return
        }

        if (socket?.isBound == false) {
            Log.e(TAG, "Socket is not bound.")
            return
        }
    }

    // Hides Basic credentials so they never reach the log.
    private fun maskCredentials(message: String): String =
        message.replace(Regex("Authorization: Basic [^\\r\\n]*"), "Authorization: Basic ***")

    /**
     * Both this wrapper and the extension compile to sendMessage(OutputStream, String) on the JVM,
     * so the wrapper needs a distinct JVM name.
     */
    @JvmName("sendMessageToStream")
    internal suspend fun sendMessage(stream: OutputStream, s: String) = stream.sendMessage(s)

    internal suspend fun OutputStream.sendMessage(s: String) {
        checkSocket()
        Log.d(TAG, "sendMessage. socket isClosed: ${socket?.isClosed}. Message:  \n${maskCredentials(s)}")

        // Returns silently, so the caller gets no sign the message was dropped.
        if (socket == null || socket?.isClosed == true)
            return

        // Encoded as UTF-8; a failed write is printed and swallowed.
        val data: ByteArray = s.toByteArray(Charsets.UTF_8)
        withContext(Dispatchers.IO) {
            try {
                this@sendMessage.write(data, 0, data.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads until running is cleared, a read or parse throws, or the socket reports not connected;
     * every exit closes the socket and reports onDisconnected(null).
     */
    private suspend fun startListening() {
        var isConnected: Boolean
        var currentReceivedBytesSize: Int
        Log.d(TAG, "inputStream starting to read...")
        while (true) {
            if (!running) {
                Log.d(TAG, "isRunning == false. break.")
                break
            }

            // isConnected stays true after a socket that once connected is closed, so this catches
            // mainly a fresh socket whose reconnect failed.
            if (socket != null) {
                isConnected = socket?.isConnected ?: false
                if (!isConnected) {
                    listener?.onDisconnected(SocketNotConnectedException())
                    break
                }
            }

            currentReceivedBytesSize = 0
            try {
                checkSocket()
                Log.d(TAG, "Waiting for new data.")
                // A null stream counts as -1, the same as end of stream.
                currentReceivedBytesSize = inputSocketStream?.read(readToBuffer) ?: -1
                Log.d(TAG, "Data is available: Size: $currentReceivedBytesSize")
            } catch (ex: Exception) {
                ex.printStackTrace()
                break
            }

            isConnected = socket?.isConnected ?: false
            // End of stream while connected triggers a reconnect; the 500 ms delay gives the
            // asynchronous close in closeSocket time to finish before connectSocket stores new
            // objects.
            if (isConnected && currentReceivedBytesSize == -1) {
                Log.d(
                    TAG, "Received end of stream. Reconnect. " +
                            "(isConnected: ${socket?.isConnected}, " +
                            "readToBuffer: $currentReceivedBytesSize)")
                withContext(Dispatchers.IO) {
                    closeSocket()

                    delay(500)

                    // The result is ignored; if it failed, the new unconnected Socket fails the
                    // check at the top of the next pass and the loop ends.
                    connectSocket()
                }
                serviceRoutine.resendMountPoint()

                continue
            }

            try {
                // Exceptions from the channel end the loop rather than skip the chunk.
                serviceRoutine.parse(inputSocketStream, readToBuffer, currentReceivedBytesSize)
            } catch (ex: Exception) {
                ex.printStackTrace()
                break
            }

        }

        closeSocket()
        // Also sent after an exit that already reported SocketNotConnectedException, so the
        // listener may see two disconnects.
        listener?.onDisconnected(null)
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "onBind $intent")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
    }

    /**
     * Closing the socket makes a read blocked in startListening throw, which lets the loop exit;
     * cancelling serviceJob alone would not interrupt that read.
     */
    override fun onDestroy() {
        running = false
        try {
            socket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        serviceJob.cancel()

        Log.d(TAG, "onDestroy")
        super.onDestroy()
    }

    /**
     * Only stores the extras; start() reads them later.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand data: ${intent?.extras}")
        serverTypeName = intent?.getStringExtra("serverType")
        extras = intent?.getBundleExtra("bundle")
        autoStart = intent?.getBooleanExtra("autoStart", false) ?: false

        val title = getString(R.string.ntrip_notification_title)
        val message = getString(R.string.ntrip_notification_message)
        ForegroundNotifier.show(this, title, message, "eos.reading.notification.differential")

        // If the system restarts the service with a null intent, the stored extras become null and
        // start() then fails validation.
        return START_STICKY
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
        Log.d(TAG, "unbindService $conn")
    }

    /**
     * The channel is told the mount point even if outputSocketStream is null and no request is
     * written.
     */
    internal suspend fun requestMountPoint(mountPoint: String) {
        serviceRoutine.requestMountPoint(mountPoint)

        outputSocketStream?.run {
            var request = "GET /$mountPoint HTTP/1.1\r\n" +
                    "User-Agent: $userAgent\r\n" +
                    "Accept: */*\r\n"

            request +=
                "Host: ${if (useHttps) host.substringAfter(httpsPrefix) else host}\r\n"

            request += "Connection: close\r\n"
            if (login.isNotEmpty()) {
                // NO_WRAP keeps the header on one line; login "a" and password "b" encode "a:b" to
                // "YTpi".
                val b_64: String =
                    Base64.encodeToString(
                        "$login:${password}".toByteArray(Charsets.UTF_8),
                        Base64.NO_WRAP
                    )
                request += "Authorization: Basic $b_64\r\n"
            }
            // The empty line ends the HTTP header block.
            request += "\r\n"
            sendMessage(request)
        }
    }

    /**
     * Returns false on missing host or port or a failed connect; on success it suspends in
     * startListening and returns true only after the loop ends.
     */
    private suspend fun reconnectSuspend(): Boolean {
        Log.d(TAG, "Reconnect")

        if (host.isBlank() || port.isBlank() || port.toIntOrNull() == null) {
            Log.e(TAG, "Reconnect failed. No host and port.")
            return false
        }

        if (socket?.isConnected == true) {
            // closeSocket closes asynchronously, and its identity checks keep the socket that
            // connectSocket stores next.
            closeSocket()
        }

        val socketConnectionState = connectSocket()
        if (socketConnectionState != ConnectionState.Idle) {
            Log.e(TAG, "reconnectSuspended. Close. Socket is not connected.")
            // connectSocket returns only Idle or Disconnected, so this cast holds.
            listener?.onDisconnected((socketConnectionState as ConnectionState.Disconnected).exception)
            return false
        }

        serviceRoutine.resendMountPoint()

        listener?.onConnected(differentialServerType)
        startListening()

        return true
    }

    /**
     * Starts the service and binds to it with one intent carrying the server type name, the bundle
     * and the autoStart flag.
     */
    object ServiceStarter {

        fun start(
                context: Context,
                differentialServerType: DifferentialServerType,
                autoStart: Boolean,
                bundle: Bundle?,
                serviceConnection: ServiceConnection) {
            val intent = Intent(context, NtripDipDifferentialConnectionService::class.java).apply {
                putExtra("serverType", differentialServerType.name)
                putExtra("bundle", bundle)
                putExtra("autoStart", autoStart)
            }

            // From API 26 a background app must use startForegroundService, which onStartCommand
            // answers by showing the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }

            // BIND_AUTO_CREATE creates the service if the start above has not yet done so.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private companion object {
        private const val TAG = "NtripConnectionService"
    }
}
