/*
 * Drives NTRIP through the screens end to end. Each test calls connect, which points the app's
 * online check at a local web server, attaches the simulated receiver, opens the Differential tab,
 * fills host, port, login and password and taps Connect. pick then taps a mount point in the
 * picker dialog, and the status page's Start/Stop button starts or ends the stream. Assertions
 * read what the caster logged (request lines and upstream sentences), the bytes the receiver got
 * and the texts shown on screen. connect must run before the helpers because it sets main, and
 * tearDown closes both servers and resets the host after each test.
 */
package differential

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gga.UseStaticGgaDialog
import app.gnss.NetworkCheckTask
import com.belredor.eostoolspro.AppHost
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.differential.ntipdip.NtripDipDifferentialConnectionService
import com.belredor.eostoolspro.stubs.GeoidFileServer
import com.belredor.eostoolspro.stubs.NtripCaster
import com.belredor.eostoolspro.stubs.SimulatedGnssReceiver
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.differential.ntrip.NtripSetupDifferentialFragment
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * NTRIP from the home screen's Differential tab against the stand-in caster on
 * 127.0.0.1 (the app's internet probe at a local web server), with its reconnect policy and
 * error paths as the home screen shows them.
 */
@RunWith(RobolectricTestRunner::class)
class NtripTest {
    private val receiver = SimulatedGnssReceiver()
    /**
     * The caster accepts login surveyor with password secret and is built with a 200 ms reply
     * delay; passing "guess" to connect gives the rejection path.
     */
    private val caster = NtripCaster("surveyor", "secret", replyDelayMillis = 200)
    /** The phone is online: the app's internet probe, which any HTTP answer satisfies, reaches a web server here. */
    private val internet = GeoidFileServer()
    /**
     * Set only by connect; shown, mountPointList and onScreen all read it, so calling them before
     * connect throws.
     */
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        caster.close()
        internet.close()
        AppHost.reset()
    }

    /**
     * Flattens the fragment tree depth first, each parent ahead of its own children.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /**
     * Takes the attached instance of T that comes last in that order, or null when none is
     * attached.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        all(main.supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull { it.isAdded }

    /** Dashboard → Differential tab → NTRIP setup: the fields typed one after the other, then Connect. */
    private fun connect(password: String, host: String = caster.host, port: String = caster.port.toString()): View {
        // Set before the activity starts so that the app's online check reaches the local web
        // server.
        NetworkCheckTask.probeUrl = internet.baseUrl
        main = AppHost.connect(receiver, NtripDipDifferentialConnectionService::class.java)
        main.findViewById<View>(R.id.navigation_differential).performClick()
        AppHost.idle(500)
        val setup = shown<NtripSetupDifferentialFragment>()!!.requireView()
        // mapOf keeps insertion order, so the fields are filled as host, port, login, password,
        // with 100 ms of idle after each so the screen takes in every value before the next.
        mapOf(R.id.ipAddress to host, R.id.port to port, R.id.login to "surveyor", R.id.password to password)
            .forEach { (id, text) -> setup.findViewById<EditText>(id).setText(text); AppHost.idle(100) }
        setup.findViewById<View>(R.id.connectAction).performClick()
        // Two seconds covers the caster's 200 ms reply, so the mount point picker is up when the
        // test goes on; the setup view is returned so that field errors can be read.
        AppHost.idle(2000)
        return setup
    }

    /**
     * The picker is found by its class's simple name; measuring and laying it out at 1080×1920
     * makes the RecyclerView bind the rows that rows reads.
     */
    private fun mountPointList(): RecyclerView =
        all(main.supportFragmentManager.fragments).first { it.javaClass.simpleName == "NtripSetupMountPointDialog" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /**
     * Reads each row's name through its view holder; the !! throws for a row that was not laid
     * out, so this depends on mountPointList's layout pass.
     */
    private fun rows(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.name).text.toString()
    }

    /** Taps [name] in the mount point picker; returns the status page it leads to. */
    private fun pick(name: String): View {
        val list = mountPointList()
        AppHost.tapRow(list, rows(list).indexOf(name))
        AppHost.idle(1000)
        // The status page the tap navigates to, after one second for the transition.
        return shown<NtripStatusDifferentialFragment>()!!.requireView()
    }

    private fun startStopButton(status: View): TextView =
        status.findViewById<View>(R.id.startStopPanel).findViewById(R.id.connectAction)

    /** Picks QUEB00CAN0 and taps Start on its status page; gives back its Start/Stop button. */
    private fun startStreaming(): TextView {
        // QUEB00CAN0 is the mount point that mountPointRequests counts, so the reconnect tests can
        // tell a second request from the first.
        val button = startStopButton(pick("QUEB00CAN0"))
        button.performClick()
        AppHost.idle(3000)
        // Fails here if three seconds of streaming delivered nothing, before a test goes on to
        // break the connection.
        assertTrue(receiver.correctionBytes.isNotEmpty())
        return button
    }

    /** Texts on screen now (shown views only). */
    private fun onScreen(view: View = main.window.decorView): List<String> = when {
        // A view that is not shown drops its whole subtree; Buttons are TextViews, so their labels
        // are collected too.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { onScreen(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts exact request lines, so each new connection to that mount point adds one.
     */
    private fun mountPointRequests() = caster.requests.count { it == "GET /QUEB00CAN0 HTTP/1.1" }

    @Test
    fun pickedMountPointStreamsTheCastersCorrectionsToTheReceiver() {
        connect("secret")
        // The picker lists the caster's mount point names in sorted order.
        assertEquals(caster.mountPoints.map { it.first }.sorted(), rows(mountPointList()))
        val status = pick("QUEB00CAN0")
        // Taken just before Start, so the chronometer's base can be checked to have been set after
        // the tap.
        val tapped = SystemClock.elapsedRealtime()
        startStopButton(status).performClick()
        AppHost.idle(6000)

        assertTrue(caster.requests.contains("GET /QUEB00CAN0 HTTP/1.1"))
        val got = receiver.correctionBytes
        // After 6 s of idle the receiver must hold at least ten copies of the caster's correction
        // block, and its first bytes must be that block unchanged.
        assertTrue("receiver got ${got.size} bytes", got.size >= 10 * caster.corrections.size)
        assertArrayEquals(caster.corrections, got.copyOfRange(0, caster.corrections.size))
        val timer = status.findViewById<Chronometer>(R.id.timerLabel)
        assertEquals(View.VISIBLE, timer.visibility)
        // the running chronometer shows the time since its base, set when the stream started
        assertTrue(timer.base >= tapped)
        assertTrue((SystemClock.elapsedRealtime() - timer.base) / 1000 >= 5)
        assertEquals(main.getString(R.string.stop_action), startStopButton(status).text.toString())
    }

    @Test
    fun correctionsHoldingTheBytesStrStillReachTheReceiver() {
        // Three leading bytes followed by the ASCII letters S, T, R, served by a second caster
        // built with this payload.
        val rtcm = byteArrayOf(0xD3.toByte(), 0x00, 0x03) + "STR".toByteArray()
        // use closes this second caster when the block ends; the shared caster stays open until
        // tearDown.
        NtripCaster("surveyor", "secret", corrections = rtcm).use { strCaster ->
            connect("secret", strCaster.host, strCaster.port.toString())
            startStopButton(pick("QUEB00CAN0")).performClick()
            AppHost.idle(3000)

            val got = receiver.correctionBytes
            assertTrue("receiver got ${got.size} bytes", got.size >= 5 * rtcm.size)
            assertArrayEquals(rtcm, got.copyOfRange(0, rtcm.size))
            // Exactly one request means three seconds of this payload passed without the app
            // connecting again.
            assertEquals(1, strCaster.requests.count { it == "GET /QUEB00CAN0 HTTP/1.1" })
        }
    }

    @Test
    fun wrongPasswordShowsTheUnauthorizedSnackbar() {
        // The picker still lists the mount points, but the stream request made with the wrong
        // password is refused.
        connect("guess")
        startStopButton(pick("MONT00CAN0")).performClick()
        AppHost.idle(1500)

        assertTrue(caster.requests.contains("GET /MONT00CAN0 HTTP/1.1"))
        assertTrue(onScreen()
            .contains(main.getString(R.string.connection_to_diff_failed_error_message_reason_unauthorized)))
        assertEquals(0, receiver.correctionBytes.size)
    }

    @Test
    fun staticGgaIsTheGgaTheCasterReceives() {
        connect("secret")
        val status = pick("MONT00CAN0")
        status.findViewById<View>(R.id.useStaticGga).performClick()
        AppHost.idle(300)
        val dialog = shown<UseStaticGgaDialog>()!!.requireView()
        // 46.25 and -71.75 are the values that every upstream GGA must carry instead of the
        // receiver's own fix.
        dialog.findViewById<EditText>(R.id.latitudeInputEditText).setText("46.25")
        dialog.findViewById<EditText>(R.id.longitudeInputEditText).setText("-71.75")
        dialog.findViewById<View>(R.id.use_static_gga_saveAction).performClick()
        AppHost.idle(300)
        startStopButton(status).performClick()
        AppHost.idle(4000)

        val gga = caster.upstream.filter { it.startsWith("\$GPGGA") }
        assertTrue("upstream: ${caster.upstream}", gga.isNotEmpty())
        // Degrees and minutes: 46.25° is 46° 15.00', giving 4615.00,N, and -71.75° is 071° 45.00'
        // west, giving 07145.00,W.
        assertTrue(gga.toString(), gga.all { it.startsWith("\$GPGGA,000001,4615.00,N,07145.00,W,") })
    }

    @Test
    fun stopEndsTheStream() {
        connect("secret")
        val status = pick("TORO00CAN0")
        startStopButton(status).performClick()
        AppHost.idle(2000)
        assertTrue(receiver.correctionBytes.isNotEmpty())

        startStopButton(status).performClick()
        AppHost.idle(1000)
        // The count is taken one second after Stop and must not grow over two more seconds.
        val received = receiver.correctionBytes.size
        AppHost.idle(2000)
        assertEquals(received, receiver.correctionBytes.size)
        assertEquals(main.getString(R.string.start_action), startStopButton(status).text.toString())
    }

    @Test
    fun emptyHostAndPortAreRequired() {
        // Connect is still tapped with both fields empty; the validation errors stop it before any
        // request reaches the caster.
        val setup = connect("secret", host = "", port = "")
        val required = main.getString(R.string.this_field_is_required)
        assertEquals(required, setup.findViewById<EditText>(R.id.ipAddress).error?.toString())
        assertEquals(required, setup.findViewById<EditText>(R.id.port).error?.toString())
        assertTrue(caster.requests.isEmpty())
    }

    @Test
    fun droppedConnectionReconnectsAndCorrectionsFlowOn() {
        connect("secret")
        val button = startStreaming()
        // dropClients cuts the live connection, and received marks the byte count at the moment of
        // the cut.
        caster.dropClients()
        val received = receiver.correctionBytes.size
        AppHost.idle(3000)

        // end of stream: the app connects again at once and asks for its mount point again
        assertEquals(2, mountPointRequests())
        // At least five more correction blocks must arrive within 3 s of the drop.
        assertTrue(receiver.correctionBytes.size >= received + 5 * caster.corrections.size)
        assertEquals(main.getString(R.string.stop_action), button.text.toString())
        assertFalse(onScreen().contains(main.getString(R.string.connection_to_diff_failed_error_message)))
    }

    @Test
    fun casterAwayShowsTheReconnectCountdownThenTheStreamResumes() {
        connect("secret")
        val button = startStreaming()
        // The caster is away for 25 s, so the 20 s of idle ends after the first try and before the
        // second.
        caster.goAway(25_000)
        // the policy's first try, 15 s after the loss, is refused
        AppHost.idle(20_000)
        // While the snackbar counts the attempts, the start/stop button reads Retry.
        assertTrue(onScreen().toString(), onScreen().contains("NTRIP issue, reconnecting in 1 out of 15 attempts"))
        assertEquals(main.getString(R.string.retry), button.text.toString())
        val received = receiver.correctionBytes.size

        // its next try, 30 s later, finds the caster back
        repeat(90) { if (receiver.correctionBytes.size < received + 5 * caster.corrections.size) AppHost.idle(500) }
        // Two requests in all, the original one and the one made after the caster returned; the
        // refused try left none.
        assertEquals(2, mountPointRequests())
        assertTrue(receiver.correctionBytes.size >= received + 5 * caster.corrections.size)
        assertEquals(main.getString(R.string.stop_action), button.text.toString())
        assertFalse(onScreen().toString(), onScreen().any { it.startsWith("NTRIP issue") })
    }

    @Test
    fun countdownActionMovesTheRetriesToTheBackground() {
        connect("secret")
        startStreaming()
        // Closing the caster outright makes the retries fail, so the countdown is still up after
        // 20 s.
        caster.close()
        AppHost.idle(20_000)
        val countdown = "NTRIP issue, reconnecting in 1 out of 15 attempts"
        assertTrue(onScreen().toString(), onScreen().contains(countdown))

        // The snackbar's action button is looked up by its id across the whole window.
        main.window.decorView.findViewById<View>(R.id.snckbar_action_btn).performClick()
        AppHost.idle(1000)
        assertTrue(onScreen().toString(), onScreen().contains(main.getString(R.string.differential_reconnect_to_background_message)))
        assertFalse(onScreen().contains(countdown))
    }

    @Test
    fun unknownHostShowsTheUnknownHostSnackbar() {
        // Names under .invalid never resolve, so the lookup fails before anything reaches the
        // caster.
        connect("secret", host = "nosuchhost.invalid")
        assertTrue(onScreen().contains(main.getString(R.string.connection_to_diff_failed_error_message_reason_unknown_host)))
        assertTrue(caster.requests.isEmpty())
    }
}
