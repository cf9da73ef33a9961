/*
 * Checks that SimpleNtripChannel, used for corrections over a direct IP link, hands each read
 * block to the listener, cut to the length read. The first block reports connected once; later
 * blocks only pass data on until resendMountPoint is called. After that, the next block reports
 * connected again.
 */
package ntrip

import com.belredor.model.differential.MountPoint
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Direct-IP corrections: the first block connects, every block goes on to the receiver as read. */
class SimpleNtripChannelTest {
    /**
     * Every connect and error callback is recorded here, so an unexpected error would show up in
     * the equality checks.
     */
    private val events = mutableListOf<String>()
    private val received = mutableListOf<ByteArray>()
    private val listener = object : NtripChannel.NtripListener {
        override fun onConnected() { events += "connected" }
        override fun onData(data: ByteArray) { received += data }
        override fun onError(e: Exception) { events += "error" }
        override fun onMountPointSelected(name: String) {}
        override fun onMountPoints(mountPoints: List<MountPoint>) {}
        override suspend fun reconnectSocket() {}
    }

    @Test
    fun forwardsEachReadBlockAndConnectsOnceUntilResent() = runBlocking {
        val channel = SimpleNtripChannel(listener)
        val buffer = byteArrayOf(0xD3.toByte(), 0x00, 0x13, 0x3E, 0x7F)
        // Only the first 3 of the buffer's 5 bytes count as read.
        channel.parse(null, buffer, 3)
        // The same buffer with all 5 bytes read, which must not report connected a second time.
        channel.parse(null, buffer, 5)
        assertEquals(listOf("connected"), events)
        // The first block was cut to the 3 bytes read.
        assertArrayEquals(byteArrayOf(0xD3.toByte(), 0x00, 0x13), received[0])
        assertArrayEquals(buffer, received[1])
        // Resending the mount point makes the next block count as a fresh connection.
        channel.resendMountPoint()
        channel.parse(null, buffer, 1)
        // The one-byte block after the resend adds the second connected.
        assertEquals(listOf("connected", "connected"), events)
    }
}
