/*
 * Classifies each chunk read from an NTRIP socket and reports it to the listener. A source table
 * reply is read to its end and turned into mount points, and the socket is reconnected before the
 * list is published. A 200 OK or ICY reply marks the stream connected, after which chunks pass
 * through as correction bytes, and error keywords are mapped to exceptions only while not
 * connected. requestMountPoint stores the chosen mount point, resendMountPoint replays it, and
 * close clears it together with the connected flag.
 */
package ntrip

import android.annotation.SuppressLint
import android.util.Log
import com.belredor.model.differential.MountPoint
import differential.error.AuthorizationException
import differential.error.BannedException
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import differential.error.ServiceUnavailableException

class NtripResponseParser(private val listener: NtripChannel.NtripListener) : NtripChannel {
    private var mountPointName: String? = null

    /**
     * Volatile so that a write made in parse is seen by isConnected callers on other threads; the
     * flag also decides how later chunks are classified.
     */
    @Volatile
    private var connected: Boolean = false


    @SuppressLint("LogConditional")
    override suspend fun parse(inputStream: InputStream?, buffer: ByteArray, size: Int) {
        val data = buffer.copyOf()
        // Only the first size bytes are decoded, so bytes left in the buffer past size are never
        // matched.
        val message = String(data, 0, size)
        when {
            message.contains("SOURCETABLE 200 OK") ||
                    message.contains("gnss/sourcetable") ||
                    // Corrections can hold the bytes "STR", so those alone count only while not connected
                    (!connected && message.contains("STR")) -> {
                // A source table means no correction stream is open, so data chunks stop being
                // forwarded until a new 200 OK arrives.
                connected = false
                var fullMessage = message
                val counter = AtomicInteger(0)
                // Keep reading until the source table is complete, at most 100 rounds
                while (!fullMessage.contains("ENDSOURCETABLE")
                    && counter.getAndIncrement() < 100
                ) {
                    // Each round drains the stream until read returns -1 at end of stream and
                    // appends the decoded bytes. With a null stream a round adds nothing, and only
                    // the counter ends the loop.
                    inputStream?.let { stream ->
                        val byteArrayOutputStream =
                            ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, stream.available()))
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var bytesRead = stream.read(buffer)
                        while (bytesRead >= 0) {
                            byteArrayOutputStream.write(buffer, 0, bytesRead)
                            bytesRead = stream.read(buffer)
                        }
                        fullMessage += (byteArrayOutputStream.toByteArray().decodeToString())
                    }
                }
                Log.d(
                    "NtripConnectionService",
                    "Read SOURCETABLE_OK done. Read length: ${fullMessage.length}"
                )
                val mountPoints = parseMountPoint(fullMessage)
                // reconnectSocket suspends, so the reconnect finishes before the listener gets the
                // list.
                listener.reconnectSocket()
                listener.onMountPoints(mountPoints)
            }

            message.contains("ICY 200 OK") ||
                    message.contains("HTTP/1.1 200 OK") -> {
                Log.d("NtripConnectionService", "Read ICY_OK done. Message: \n$message")
                connected = true
                listener.onConnected()
                if (message.contains("ENDSOURCETABLE")) {
                    Log.e("NtripConnectionService", "Read ICY_OK done. Message: ENDSOURCETABLE")
                }
            }

            connected -> {
                // Copies just the bytes that were read, so a 512-byte buffer with size 200 yields
                // a 200-byte array.
                listener.onData(buffer.copyOfRange(0, size))
                Log.d("NtripConnectionService", "Corrections. Message: \n$message")
            }

            else -> {
                Log.d("NtripConnectionService", "Read UNKNOWN. Message: \n$message")
                // Keywords are matched ignoring case and checked in this order. Text containing
                // none of them is only logged, and 403 reports the same exception as 401.
                when {
                    message.contains("banned", true) -> {
                        listener.onError(BannedException())
                    }

                    message.contains("503 Service Unavailable", true) -> {
                        listener.onError(ServiceUnavailableException())
                    }

                    message.contains("401 Unauthorized", true) -> {
                        listener.onError(AuthorizationException())
                    }

                    message.contains("403 Forbidden", true) -> {
                        Log.e("DiffRoutine", "403 forbidden message called \n$message")
                        listener.onError(AuthorizationException())
                    }
                }
            }
        }
    }

    override fun isConnected(): Boolean = connected

    override fun resendMountPoint() {
        mountPointName?.let { listener.onMountPointSelected(it) }
    }

    @SuppressLint("LogConditional")
    private fun parseMountPoint(message: String): List<MountPoint> {
        // Only CRLF-separated lines starting with STR; count, and each needs at least 11 fields.
        // Indexes 1 and 8 pass as text, and 9 and 10 pass as numbers, which the NTRIP STR record
        // uses for latitude and longitude. A non-numeric value becomes -1.0, so fields 52.5 and
        // abc give 52.5 and -1.0.
        return message.trim()
            .split("\r\n")
            .filter { it.startsWith("STR;") }
            .mapNotNull { line ->
                val fields = line.trim()
                    .split(";")
                if (fields.size > 10) {
                    MountPoint(
                        fields[1],
                        fields[8],
                        try {
                            fields[9].toDoubleOrNull()?: -1.0
                        } catch (ignored: Exception) {
                            -1.0
                        },
                        try {
                            fields[10].toDoubleOrNull() ?: -1.0
                        } catch (ignored: Exception) {
                            -1.0
                        }
                    )
                } else {
                    Log.e("NtripConnectionService", "parseMountPoints. Can not parse line: $line")
                    null
                }
            }.also {
                Log.d("NtripConnectionService", "Parsed Mountpoints count: ${it.size}")
            }
    }



    override fun close() {
        mountPointName = null
        connected = false
    }

    override fun requestMountPoint(mountPoint: String) {
        this.mountPointName = mountPoint
    }



}
