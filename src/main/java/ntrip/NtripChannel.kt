/*
 * Defines a channel that turns raw socket reads into events for its NtripListener, and lets
 * callers remember, resend or reset the chosen mount point.
 */
package ntrip

import com.belredor.model.differential.MountPoint
import java.io.InputStream

interface NtripChannel {
    interface NtripListener {
        fun onConnected()
        fun onData(data: ByteArray)
        fun onError(e: Exception)
        fun onMountPointSelected(name: String)

        fun onMountPoints(mountPoints: List<MountPoint>)

        suspend fun reconnectSocket()
    }

    suspend fun parse(inputStream: InputStream?, buffer: ByteArray, size: Int)

    fun isConnected(): Boolean

    fun resendMountPoint()

    fun close()

    fun requestMountPoint(mountPoint: String)
}
