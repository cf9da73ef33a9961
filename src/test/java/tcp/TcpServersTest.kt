/*
 * Checks the app's NMEA and raw-data TCP servers end to end, with a real socket client on
 * localhost. receive connects to the test's free port. A background thread appends what arrives to
 * a shared buffer under a lock, while the test thread idles the app in 100 ms steps until a
 * predicate holds. Service controllers are kept in hosted so that tearDown destroys them before
 * AppHost.reset.
 */
package tcp

import app.tcp.settings.TcpServerSettingsRepository
import app.tcpserver.TcpServersViewModel
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImpl
import com.belredor.eostoolspro.service.settings.tcpserver.TcpCommunicationServiceImplRaw
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.model.tcpserver.TcpServerSettingsConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.net.Socket

/** The app's NMEA and raw-data TCP servers, read by a client on this machine. */
@RunWith(RobolectricTestRunner::class)
class TcpServersTest {
    private val receiver = SimulatedGnssReceiver()
    /**
     * Filled by the tests and emptied into destroy() calls in tearDown.
     */
    private val hosted = mutableListOf<ServiceController<*>>()
    private val port = ServerSocket(0).use { it.localPort }

    @After
    fun tearDown() {
        hosted.forEach { it.destroy() }
        AppHost.reset()
    }

    /** Connects to the app's server on [port] and lets the app run until [done] holds for what arrived. */
    private fun receive(done: (ByteArray) -> Boolean): ByteArray {
        val received = ByteArrayOutputStream()
        // use closes the socket once the wait ends, which ends the reader thread's blocking read
        // with -1 or an exception.
        Socket("127.0.0.1", port).use { client ->
            Thread {
                val buffer = ByteArray(4096)
                while (true) {
                    // Any exception, such as the socket closing under the read, is treated as end
                    // of stream.
                    val n = try { client.getInputStream().read(buffer) } catch (_: Exception) { -1 }
                    if (n < 0) break
                    // Locked because the test thread takes snapshots of the buffer at the same
                    // time.
                    synchronized(received) { received.write(buffer, 0, n) }
                }
            }.apply { isDaemon = true }.start()
            // Waits at most 60 rounds of 100 ms, about 6 s of app time. If the predicate never
            // holds, whatever arrived is returned and the assertions decide.
            repeat(60) {
                if (done(synchronized(received) { received.toByteArray() })) return@use
                AppHost.idle(100)
            }
        }
        return synchronized(received) { received.toByteArray() }
    }

    @Test
    fun clientGetsGgaWithRewrittenAltitudeAndChecksum() {
        // The server was left on at this port: the app starts it again when the receiver connects.
        get<TcpServerSettingsRepository>(TcpServerSettingsRepository::class.java)
            .persistSettings(TcpServerSettingsConfig(true, "", port))
        hosted += AppHost.hostService(TcpCommunicationServiceImpl::class.java)
        AppHost.connect(receiver)

        // Waits until both a GGA and a VTG sentence have arrived.
        val lines = String(receive { String(it).contains("\$GPGGA") && String(it).contains("\$GPVTG") })
            .split("\r\n").filter { it.isNotEmpty() }
        val gga = lines.first { it.startsWith("\$GPGGA") }
        // In an NMEA 0183 GGA sentence, field 9 is the altitude and field 11 the geoid separation,
        // here set to 0.0.
        val fields = gga.split(",")
        // Ellipsoidal height (the default reference): 100 m above sea level + geoid separation -32 m.
        assertEquals("68.000", fields[9])
        assertEquals("0.0", fields[11])
        // The NMEA checksum covers the characters between '$' and '*'.
        val body = gga.substring(1, gga.lastIndexOf('*'))
        assertEquals(SimulatedGnssReceiver.checksum(body), gga.substringAfterLast('*'))
        assertFalse(lines.any { it.contains("AmanEnterprises") })
    }

    @Test
    fun rawServerPassesValidBinFramesOnly() {
        // Marks block 66 as bad in the simulated receiver.
        receiver.badBinBlocks = setOf(66)
        hosted += AppHost.hostService(TcpCommunicationServiceImplRaw::class.java)
        AppHost.connect(receiver)
        // Switch between two epochs, as the raw-data switch of the TCP screen does.
        val epoch = receiver.epochs
        while (receiver.epochs == epoch) Thread.sleep(10)
        Thread.sleep(300)
        get<TcpServersViewModel>(TcpServersViewModel::class.java).applyPort(port.toString())
        AppHost.idle(300)

        // The expected frame is followed by CRLF in the stream.
        val good = SimulatedGnssReceiver.binFrame(76) + "\r\n".toByteArray()
        // Waits until frames 76 and 95 have both arrived.
        val bytes = receive { it.indexOf(good) >= 0 && it.indexOf(SimulatedGnssReceiver.binFrame(95)) >= 0 }
        // Both blocks were requested from the receiver, so the missing 66 frame was dropped on the
        // way, not never requested.
        assertTrue(receiver.commands.containsAll(listOf("JBIN,76,1", "JBIN,66,1")))
        assertTrue(bytes.indexOf(good) >= 0)
        // No "$BIN" header followed by the bytes 66, 0 appears anywhere in the stream.
        assertEquals(-1, bytes.indexOf("\$BIN".toByteArray() + byteArrayOf(66, 0)))
    }

    /**
     * Tries every start position from 0 to size minus part.size. For example,
     * [1,2,3].indexOf([2,3]) is 1. If part is longer than the array, the range is empty and the
     * result is -1.
     */
    private fun ByteArray.indexOf(part: ByteArray): Int =
        (0..size - part.size).firstOrNull { i -> part.indices.all { this[i + it] == part[it] } } ?: -1
}
