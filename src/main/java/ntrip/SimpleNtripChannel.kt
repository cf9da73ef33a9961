/*
 * Treats every chunk as correction data without parsing any headers. The first chunk after
 * creation, close or resendMountPoint also reports the connection as started, and mount point
 * requests are ignored.
 */
package ntrip

import java.io.InputStream

class SimpleNtripChannel(private val listener: NtripChannel.NtripListener): NtripChannel {
    private var started: Boolean = false


    override suspend fun parse(inputStream: InputStream?, buffer: ByteArray, size: Int) {
        if (!started) {
            started = true
            listener.onConnected()
        }
        listener.onData(buffer.copyOfRange(0, size))
    }

    override fun isConnected(): Boolean = true

    override fun resendMountPoint() {
        started = false
    }

    override fun close() {
        started  = false
    }

    override fun requestMountPoint(mountPoint: String) {
        //do nothing
    }
}
