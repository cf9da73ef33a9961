/*
 * Feeds raw caster replies into NtripResponseParser and records every listener callback in lists.
 * The parse helper puts the first chunk in a 4096-byte buffer, passes its real length, and offers
 * the rest as a stream that the parser may read further from. A sourcetable reply must yield all
 * its mount points, including those only in the stream, then ask for a socket reconnect. An ICY OK
 * reply must mark the link connected and pass every later block on as correction data. A 401 reply
 * must raise an AuthorizationException and deliver no data.
 */
package ntrip

import com.belredor.model.differential.MountPoint
import differential.error.AuthorizationException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream

/** The caster's replies as the NTRIP client reads them: sourcetable, ICY 200 OK then corrections, 401. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NtripResponseParserTest {
    /**
     * Connection and reconnect callbacks are recorded in the order they arrive, so a test can
     * check both order and count.
     */
    private val events = mutableListOf<String>()
    private val mountPoints = mutableListOf<MountPoint>()
    private val data = mutableListOf<ByteArray>()
    private val errors = mutableListOf<Exception>()
    /**
     * Built once per test instance and shared by every parse call in a test, so state from one
     * call carries into the next.
     */
    private val parser = NtripResponseParser(object : NtripChannel.NtripListener {
        override fun onConnected() { events += "connected" }
        // The qualified this is needed because the parameter named data hides the field.
        override fun onData(data: ByteArray) { this@NtripResponseParserTest.data += data }
        override fun onError(e: Exception) { errors += e }
        override fun onMountPointSelected(name: String) {}
        override fun onMountPoints(mountPoints: List<MountPoint>) { this@NtripResponseParserTest.mountPoints += mountPoints }
        override suspend fun reconnectSocket() { events += "reconnect" }
    })

    /**
     * runBlocking because parse suspends; it can call reconnectSocket.
     */
    private fun parse(text: String, rest: String = "") = runBlocking {
        val bytes = text.toByteArray()
        // The buffer is padded to 4096 bytes with zeros, so the parser must rely on the given
        // length, not on the array size.
        parser.parse(ByteArrayInputStream(rest.toByteArray()), bytes.copyOf(4096), bytes.size)
    }

    @Test
    fun sourcetableRowsBecomeMountPointsReadToTheEnd() {
        parse(
            "SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\n" +
                "STR;MONT00CAN0;MONT00CAN0;RTCM 3.2;1004(1);2;GPS;NET;CAN;45.50;-73.57;1;0;sim;none;B;N;9600;\r\n",
            "STR;QUEB00CAN0;QUEB00CAN0;RTCM 3.2;1004(1);2;GPS;NET;CAN;46.81;-71.21;1;0;sim;none;B;N;9600;\r\nENDSOURCETABLE\r\n"
        )
        // The second row comes only from the stream, so its presence shows the parser read on to
        // ENDSOURCETABLE.
        assertEquals(listOf("MONT00CAN0", "QUEB00CAN0"), mountPoints.map { it.name })
        assertEquals("CAN", mountPoints[0].country)
        // Latitude is the tenth semicolon field of an STR row: 46.81 in the second row.
        assertEquals(46.81, mountPoints[1].latitude, 1e-9)
        // A sourcetable reply asks for a reconnect and does not report connected.
        assertEquals(listOf("reconnect"), events)
    }

    @Test
    fun icyOkConnectsAndThenEveryBlockIsCorrectionData() {
        // After this header, the parser treats the link as connected.
        parse("ICY 200 OK\r\n\r\n")
        // 0xD3 is the RTCM 3 frame preamble; the bytes only need to pass through unchanged.
        val rtcm = byteArrayOf(0xD3.toByte(), 0x00, 0x13, 0x3E)
        // A null stream: once connected, the parser must take the block as it is, without reading
        // further.
        runBlocking { parser.parse(null, rtcm.copyOf(64), rtcm.size) }
        assertEquals(listOf("connected"), events)
        assertTrue(parser.isConnected())
        // One callback holding exactly the four bytes, not the 64-byte buffer.
        assertArrayEquals(rtcm, data.single())
    }

    @Test
    fun unauthorizedReplyIsAnAuthorizationError() {
        parse("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"/MONT00CAN0\"\r\n\r\n")
        // single() also fails if the reply raised more than one error.
        assertTrue(errors.single() is AuthorizationException)
        assertTrue(data.isEmpty())
    }
}
